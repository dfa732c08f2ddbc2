/*
 * Adds the JVM process CPU load as a percentage, read from the ProcessCpuLoad attribute of the
 * operating-system MBean.
 */
package com.zendebex.jmx;

import java.lang.management.ManagementFactory;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.management.MBeanServer;
import javax.management.ObjectName;

@Singleton
public class ReporterCpuLoad implements Reporter {
    public static final String PROCESS_CPU_LOAD = "ProcessCpuLoad";

    private final MBeanServer mBeanServer;
    private final ObjectName osMxBeanName;

    @Inject
    public ReporterCpuLoad() {
        mBeanServer = ManagementFactory.getPlatformMBeanServer();
        osMxBeanName = JmxUtil.getOperatingSystemName();
    }

    @Override
    public void report(Metrics metrics) {
        metrics.add(PROCESS_CPU_LOAD, getProcessCpuLoad(), Unit.PERCENT);
    }

    private double getProcessCpuLoad() {
        double value = JmxUtil.getAttribute(mBeanServer, osMxBeanName, PROCESS_CPU_LOAD, Double.NaN);
        // The attribute is a fraction from 0 to 1 and is negative when unavailable; negatives
        // become NaN, and 0.25 reports as 25.0. A failed read also yields NaN through the default.
        return value < 0 ? Double.NaN : value * 100;
    }
}
