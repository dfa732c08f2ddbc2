/*
 * Starts the monitor with the default CloudWatch client, which takes region and credentials from
 * the environment. It lets the monitor run, then stops it.
 */
package com.zendebex.jmx;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import software.amazon.awssdk.services.cloudwatch.CloudWatchAsyncClient;

/**
 * The library's example, not a test: builds the monitor through the factories as a host service's
 * Dagger component does, lets it report to CloudWatch for some 25 seconds and shuts it down.
 */
public final class MetricsExample {
    public static void main(String[] args) throws InterruptedException {
        ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        CloudWatchAsyncClient client = CloudWatchAsyncClient.create();
        ServerMetricsMonitor monitor = ServerMetricsMonitor_Factory.create(
                () -> scheduledExecutorService,
                EcsToCloudWatchReportingService_Factory.create(() -> client)::get).get();
        monitor.start();
        Thread.sleep(25_000);
        // Shutdown runs in the reverse order of wiring: the monitor first, then the executor, then
        // the client.
        monitor.stop();
        scheduledExecutorService.shutdown();
        client.close();
    }
}
