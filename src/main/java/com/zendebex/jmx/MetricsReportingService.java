/*
 * Destination for metrics. Implementations supply the string-unit and list methods, while the enum
 * and Metric overloads convert their arguments and delegate to reportMetric(String, double,
 * String).
 */
package com.zendebex.jmx;

import java.util.List;

public interface MetricsReportingService {
    void reportMetric(String name, double value, String unit);

    default void reportMetric(String name, double value, Enum<?> unit) {
        reportMetric(name, value, unit.toString());
    }

    default void reportMetric(Metric metric) {
        reportMetric(metric.getName(), metric.getValue(), metric.getUnit());
    }

    void reportMetrics(List<Metric> metrics);
}
