/*
 * Builds ReporterHeapUsage instances for the Dagger injector; create returns the shared stateless
 * INSTANCE, while get, provideInstance and newReporterHeapUsage each build a new reporter.
 */
package com.zendebex.jmx;

import dagger.internal.Factory;

public final class ReporterHeapUsage_Factory implements Factory<ReporterHeapUsage> {
  private static final ReporterHeapUsage_Factory INSTANCE = new ReporterHeapUsage_Factory();

  @Override
  public ReporterHeapUsage get() {
    return provideInstance();
  }

  public static ReporterHeapUsage provideInstance() {
    return new ReporterHeapUsage();
  }

  public static ReporterHeapUsage_Factory create() {
    return INSTANCE;
  }

  public static ReporterHeapUsage newReporterHeapUsage() {
    return new ReporterHeapUsage();
  }
}
