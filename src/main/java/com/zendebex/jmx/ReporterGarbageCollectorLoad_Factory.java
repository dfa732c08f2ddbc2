/*
 * Builds ReporterGarbageCollectorLoad instances for the Dagger injector. Each new reporter starts
 * without a baseline, so one built by get, provideInstance or newReporterGarbageCollectorLoad adds
 * nothing on its first report; create returns the shared INSTANCE factory.
 */
package com.zendebex.jmx;

import dagger.internal.Factory;

public final class ReporterGarbageCollectorLoad_Factory implements Factory<ReporterGarbageCollectorLoad> {
  private static final ReporterGarbageCollectorLoad_Factory INSTANCE = new ReporterGarbageCollectorLoad_Factory();

  @Override
  public ReporterGarbageCollectorLoad get() {
    return provideInstance();
  }

  public static ReporterGarbageCollectorLoad provideInstance() {
    return new ReporterGarbageCollectorLoad();
  }

  public static ReporterGarbageCollectorLoad_Factory create() {
    return INSTANCE;
  }

  public static ReporterGarbageCollectorLoad newReporterGarbageCollectorLoad() {
    return new ReporterGarbageCollectorLoad();
  }
}
