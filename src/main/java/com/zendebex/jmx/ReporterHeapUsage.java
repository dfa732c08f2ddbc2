/*
 * Adds used heap and maximum heap in megabytes, plus used heap as a percentage of the maximum, all
 * taken from one MemoryUsage snapshot.
 */
package com.zendebex.jmx;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ReporterHeapUsage implements Reporter {

    /**
     * Binary megabyte of 1048576 bytes, so 268435456 used bytes report as 256.0.
     */
    private static final double BYTES_IN_MEGABYTE = 1024.0 * 1024.0;
    public static final String HEAP_SIZE = "HeapSize";
    public static final String HEAP_MAX = "HeapMax";
    public static final String HEAP_UTILIZATION = "HeapUtilization";

    private final MemoryMXBean memoryMxBean;

    @Inject
    public ReporterHeapUsage() {
        memoryMxBean = ManagementFactory.getMemoryMXBean();
    }

    @Override
    public void report(Metrics metrics) {
        MemoryUsage heap = memoryMxBean.getHeapMemoryUsage();
        double heapSize = heap.getUsed() / BYTES_IN_MEGABYTE;
        double heapMax = heap.getMax() / BYTES_IN_MEGABYTE;
        // Example: 256 MB used of a 1024 MB maximum gives 256 * 100 / 1024 = 25.0 percent.
        double heapUtilization = heapSize * 100.0 / heapMax;
        metrics.add(HEAP_SIZE, heapSize, Unit.MEGABYTES)
                .add(HEAP_MAX, heapMax, Unit.MEGABYTES)
                .add(HEAP_UTILIZATION, heapUtilization, Unit.PERCENT);
    }
}
