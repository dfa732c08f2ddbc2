/*
 * Builds ReporterCpuLoad instances for the Dagger injector; create returns the shared stateless
 * INSTANCE, while get, provideInstance and newReporterCpuLoad each build a new reporter.
 */
package com.zendebex.jmx;

import dagger.internal.Factory;

public final class ReporterCpuLoad_Factory implements Factory<ReporterCpuLoad> {
  private static final ReporterCpuLoad_Factory INSTANCE = new ReporterCpuLoad_Factory();

  @Override
  public ReporterCpuLoad get() {
    return provideInstance();
  }

  public static ReporterCpuLoad provideInstance() {
    return new ReporterCpuLoad();
  }

  public static ReporterCpuLoad_Factory create() {
    return INSTANCE;
  }

  public static ReporterCpuLoad newReporterCpuLoad() {
    return new ReporterCpuLoad();
  }
}
