/*
 * Builds ServerMetricsMonitor instances for the Dagger injector from providers of the executor and
 * the reporting service. get and provideInstance ask both providers on each call and build a new
 * monitor each time. Only the two-argument constructor is reached, so monitors built here always
 * use the default three reporters and the 10-second interval. create wraps the providers in a new
 * factory, and newServerMetricsMonitor takes the two dependencies directly.
 */
package com.zendebex.jmx;

import dagger.internal.Factory;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public final class ServerMetricsMonitor_Factory implements Factory<ServerMetricsMonitor> {
  private final Provider<ScheduledExecutorService> scheduledExecutorServiceProvider;

  private final Provider<MetricsReportingService> metricsReportingServiceProvider;

  public ServerMetricsMonitor_Factory(
      Provider<ScheduledExecutorService> scheduledExecutorServiceProvider,
      Provider<MetricsReportingService> metricsReportingServiceProvider) {
    this.scheduledExecutorServiceProvider = scheduledExecutorServiceProvider;
    this.metricsReportingServiceProvider = metricsReportingServiceProvider;
  }

  @Override
  public ServerMetricsMonitor get() {
    return provideInstance(scheduledExecutorServiceProvider, metricsReportingServiceProvider);
  }

  public static ServerMetricsMonitor provideInstance(
      Provider<ScheduledExecutorService> scheduledExecutorServiceProvider,
      Provider<MetricsReportingService> metricsReportingServiceProvider) {
    return new ServerMetricsMonitor(scheduledExecutorServiceProvider.get(), metricsReportingServiceProvider.get());
  }

  public static ServerMetricsMonitor_Factory create(
      Provider<ScheduledExecutorService> scheduledExecutorServiceProvider,
      Provider<MetricsReportingService> metricsReportingServiceProvider) {
    return new ServerMetricsMonitor_Factory(scheduledExecutorServiceProvider, metricsReportingServiceProvider);
  }

  public static ServerMetricsMonitor newServerMetricsMonitor(
      ScheduledExecutorService scheduledExecutorService,
      MetricsReportingService metricsReportingService) {
    return new ServerMetricsMonitor(scheduledExecutorService, metricsReportingService);
  }
}
