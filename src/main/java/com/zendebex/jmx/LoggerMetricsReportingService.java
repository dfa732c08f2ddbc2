/*
 * Writes each metric as a trace-level log line of name, value and unit instead of sending it
 * anywhere, so output appears only when trace logging is enabled for this class.
 */
package com.zendebex.jmx;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class LoggerMetricsReportingService implements MetricsReportingService {
    private static final Logger logger = LoggerFactory.getLogger(LoggerMetricsReportingService.class);

    @Inject
    public LoggerMetricsReportingService() {
    }

    @Override
    public void reportMetric(String name, double value, String unit) {
        logger.trace("{}: {} {}", name, value, unit);
    }

    @Override
    public void reportMetrics(List<Metric> metrics) {
        // Each metric goes through the interface's reportMetric(Metric) default, giving one log
        // line per metric.
        for (Metric metric : metrics) {
            reportMetric(metric);
        }
    }
}
