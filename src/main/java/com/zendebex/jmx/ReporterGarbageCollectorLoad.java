/*
 * Reports the share of elapsed time spent in garbage collection between two calls to report, as a
 * percentage. Each call reads JVM uptime and the summed collection time of all collectors, divided
 * by the processor count, and keeps both values for the next call. The first call therefore only
 * records a baseline and adds no metric.
 */
package com.zendebex.jmx;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ReporterGarbageCollectorLoad implements Reporter {
    public static final String GARBAGE_COLLECTOR_CPU_LOAD = "GarbageCollectorCpuLoad";
    private final int processorCount;
    private final List<GarbageCollectorMXBean> garbageCollectorMxBeans;
    private final RuntimeMXBean runtimeMxBean;
    /**
     * -1 marks that no sample has been taken yet.
     */
    private long lastUpTime = -1;
    private long lastGcTime = -1;

    @Inject
    public ReporterGarbageCollectorLoad() {
        this.processorCount = ManagementFactory.getOperatingSystemMXBean().getAvailableProcessors();
        this.garbageCollectorMxBeans = ManagementFactory.getGarbageCollectorMXBeans();
        this.runtimeMxBean = ManagementFactory.getRuntimeMXBean();
    }

    @Override
    public void report(Metrics metrics) {
        long currentUpTime = getUpTime();
        long currentGcTime = getTotalGarbageCollectionTime() / processorCount;
        if (lastUpTime != -1) {
            double deltaUpTime = currentUpTime - lastUpTime;
            double deltaGc = currentGcTime - lastGcTime;
            // Example: uptime goes from 10000 to 20000 ms and scaled GC time goes from 100 to 600
            // ms, giving 100 * 500 / 10000 = 5.0 percent. A GC delta of zero or less reports 0.
            double gcUsage = deltaGc > 0 ? 100 * deltaGc / deltaUpTime : 0;
            metrics.add(GARBAGE_COLLECTOR_CPU_LOAD, gcUsage, Unit.PERCENT);
        }
        lastUpTime = currentUpTime;
        lastGcTime = currentGcTime;
    }

    private long getUpTime() {
        return runtimeMxBean.getUptime();
    }

    private long getTotalGarbageCollectionTime() {
        return garbageCollectorMxBeans.stream()
                .mapToLong(GarbageCollectorMXBean::getCollectionTime)
                .sum();
    }
}
