/*
 * Runs each reporter against a fresh Metrics pass and checks the names, units and values it adds.
 * The values come from the live JVM, so only relations and ranges are asserted.
 */
package com.zendebex.jmx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ReportersTest {
    @Test
    void heapUsageAddsSizeMaxAndUtilization() {
        Metrics pass = new Metrics();
        new ReporterHeapUsage().report(pass);
        List<Metric> metrics = pass.getMetrics();
        assertEquals(List.of("HeapSize", "HeapMax", "HeapUtilization"), metrics.stream().map(Metric::getName).toList());
        assertEquals(List.of("Megabytes", "Megabytes", "Percent"), metrics.stream().map(Metric::getUnit).toList());
        // Utilization must equal size times 100 divided by max, within 1e-9. For example, 100 MB
        // of 400 MB gives 25 percent.
        assertEquals(metrics.get(0).getValue() * 100 / metrics.get(1).getValue(), metrics.get(2).getValue(), 1e-9);
    }

    @Test
    void cpuLoadAddsProcessCpuLoadInPercent() {
        Metrics pass = new Metrics();
        new ReporterCpuLoad().report(pass);
        Metric metric = pass.getMetrics().get(0);
        assertEquals(ReporterCpuLoad.PROCESS_CPU_LOAD, metric.getName());
        assertEquals("Percent", metric.getUnit());
        // The load may be NaN as well as a percentage from 0 to 100.
        assertTrue(Double.isNaN(metric.getValue()) || metric.getValue() >= 0 && metric.getValue() <= 100,
                "load " + metric.getValue());
    }

    @Test
    void garbageCollectorLoadSetsBaselineFirstThenReports() throws InterruptedException {
        ReporterGarbageCollectorLoad reporter = new ReporterGarbageCollectorLoad();
        Metrics first = new Metrics();
        reporter.report(first);
        // The first call only records a baseline and adds no metric.
        assertTrue(first.getMetrics().isEmpty());

        // System.gc is only a hint, so the load is checked as non-negative, not as positive.
        System.gc();
        Thread.sleep(50);
        Metrics second = new Metrics();
        reporter.report(second);
        Metric metric = second.getMetrics().get(0);
        assertEquals(ReporterGarbageCollectorLoad.GARBAGE_COLLECTOR_CPU_LOAD, metric.getName());
        assertEquals("Percent", metric.getUnit());
        assertTrue(metric.getValue() >= 0, "load " + metric.getValue());
    }
}
