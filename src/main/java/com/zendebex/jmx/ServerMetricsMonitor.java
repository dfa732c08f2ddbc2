/*
 * Periodically gathers JVM metrics and forwards them to a MetricsReportingService. start schedules
 * reportMetrics on the injected executor. Each run passes one new Metrics to every reporter in
 * order and then sends the whole list in a single reportMetrics call. stop cancels the schedule,
 * after which start may be called again. scheduledReporting is the only mutable state and tells
 * whether reporting is running.
 */
package com.zendebex.jmx;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ServerMetricsMonitor {
    private static final Logger logger = LoggerFactory.getLogger(ServerMetricsMonitor.class);
    /**
     * Seconds from the end of one run to the start of the next.
     */
    public static final int DEFAULT_INTERVAL = 10;
    private final ScheduledExecutorService scheduledExecutorService;
    private final MetricsReportingService metricsReportingService;
    private final Collection<Reporter> reporters;
    private final long intervalSeconds;
    private ScheduledFuture<?> scheduledReporting;

    @Inject
    public ServerMetricsMonitor(ScheduledExecutorService scheduledExecutorService,
                                MetricsReportingService metricsReportingService) {
        // Heap, CPU and garbage-collection reporters are created here rather than injected, so
        // their singleton scope does not apply and each monitor keeps its own GC baseline.
        this(scheduledExecutorService,
                metricsReportingService,
                List.of(
                        new ReporterHeapUsage(),
                        new ReporterCpuLoad(),
                        new ReporterGarbageCollectorLoad()
                ),
                DEFAULT_INTERVAL);
    }

    public ServerMetricsMonitor(ScheduledExecutorService scheduledExecutorService,
                                MetricsReportingService metricsReportingService,
                                Collection<Reporter> reporters,
                                long intervalSeconds) {
        this.scheduledExecutorService = scheduledExecutorService;
        this.metricsReportingService = metricsReportingService;
        this.reporters = reporters;
        this.intervalSeconds = intervalSeconds;
    }

    public void start() {
        // A second start without an intervening stop throws, so the task is never scheduled twice.
        if (null != scheduledReporting) {
            throw new IllegalStateException("scheduledReporting is already defined");
        }
        // A zero initial delay reports at once. With a fixed delay, the interval counts from the
        // end of each run. A run that fails is logged, and later runs still happen.
        scheduledReporting = scheduledExecutorService.scheduleWithFixedDelay(this::reportMetrics, 0, intervalSeconds, TimeUnit.SECONDS);
    }

    /**
     * A reporter that throws ends the whole run, so metrics already collected in that run are not
     * sent.
     */
    private void reportMetrics() {
        try {
            Metrics metrics = new Metrics();
            for (Reporter reporter : reporters) {
                reporter.report(metrics);
            }
            metricsReportingService.reportMetrics(metrics.getMetrics());
        } catch (RuntimeException e) {
            logger.error("Failed to report metrics", e);
        }
    }

    public void stop() {
        if (null != scheduledReporting) {
            // cancel(true) interrupts a run that is in progress, and clearing the field lets start
            // schedule again.
            scheduledReporting.cancel(true);
            scheduledReporting = null;
        }
    }
}
