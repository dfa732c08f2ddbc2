/*
 * Checks, by capturing standard error, that the logging reporting service writes each metric at
 * TRACE as name, value and unit. It must write nothing for an empty list.
 */
package com.zendebex.jmx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class LoggerMetricsReportingServiceTest {
    private final LoggerMetricsReportingService service = LoggerMetricsReportingService_Factory.create().get();

    @Test
    void logsEachMetricAtTrace() {
        try (StdErrCapture log = new StdErrCapture()) {
            service.reportMetrics(new Metrics()
                    .add("HeapSize", 12.5, Unit.MEGABYTES)
                    .add("HeapUtilization", 40.0, Unit.PERCENT)
                    .getMetrics());
            assertTrue(log.text().contains("TRACE"), log.text());
            // Values print through double's string form, so 12.5 stays 12.5 and 40 prints as 40.0.
            assertTrue(log.text().contains("HeapSize: 12.5 Megabytes"), log.text());
            assertTrue(log.text().contains("HeapUtilization: 40.0 Percent"), log.text());
        }
    }

    @Test
    void emptyListLogsNothing() {
        try (StdErrCapture log = new StdErrCapture()) {
            service.reportMetrics(List.of());
            // An empty string means not even a header or summary line may be written.
            assertEquals("", log.text());
        }
    }
}
