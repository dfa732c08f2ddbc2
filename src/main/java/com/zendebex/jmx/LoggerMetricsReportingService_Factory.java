/*
 * Builds LoggerMetricsReportingService instances for the Dagger injector. The factory holds no
 * state, so create always returns the one shared INSTANCE, while get, provideInstance and
 * newLoggerMetricsReportingService each construct a new service.
 */
package com.zendebex.jmx;

import dagger.internal.Factory;

public final class LoggerMetricsReportingService_Factory implements Factory<LoggerMetricsReportingService> {
  private static final LoggerMetricsReportingService_Factory INSTANCE = new LoggerMetricsReportingService_Factory();

  @Override
  public LoggerMetricsReportingService get() {
    return provideInstance();
  }

  public static LoggerMetricsReportingService provideInstance() {
    return new LoggerMetricsReportingService();
  }

  public static LoggerMetricsReportingService_Factory create() {
    return INSTANCE;
  }

  public static LoggerMetricsReportingService newLoggerMetricsReportingService() {
    return new LoggerMetricsReportingService();
  }
}
