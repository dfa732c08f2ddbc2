/*
 * Builds EcsToCloudWatchReportingService instances for the Dagger injector from a provider of
 * CloudWatchAsyncClient. get and provideInstance ask the provider for a client on every call and
 * build a new service each time, so any single-instance behaviour must come from the component
 * that uses this factory. create wraps a provider in a new factory, and
 * newEcsToCloudWatchReportingService skips providers and takes a client directly.
 */
package com.zendebex.jmx;

import dagger.internal.Factory;

import javax.inject.Provider;

import software.amazon.awssdk.services.cloudwatch.CloudWatchAsyncClient;

public final class EcsToCloudWatchReportingService_Factory implements Factory<EcsToCloudWatchReportingService> {
  private final Provider<CloudWatchAsyncClient> cloudWatchAsyncClientProvider;

  public EcsToCloudWatchReportingService_Factory(
      Provider<CloudWatchAsyncClient> cloudWatchAsyncClientProvider) {
    this.cloudWatchAsyncClientProvider = cloudWatchAsyncClientProvider;
  }

  @Override
  public EcsToCloudWatchReportingService get() {
    return provideInstance(cloudWatchAsyncClientProvider);
  }

  public static EcsToCloudWatchReportingService provideInstance(
      Provider<CloudWatchAsyncClient> cloudWatchAsyncClientProvider) {
    return new EcsToCloudWatchReportingService(cloudWatchAsyncClientProvider.get());
  }

  public static EcsToCloudWatchReportingService_Factory create(
      Provider<CloudWatchAsyncClient> cloudWatchAsyncClientProvider) {
    return new EcsToCloudWatchReportingService_Factory(cloudWatchAsyncClientProvider);
  }

  public static EcsToCloudWatchReportingService newEcsToCloudWatchReportingService(
      CloudWatchAsyncClient cloudWatchAsyncClient) {
    return new EcsToCloudWatchReportingService(cloudWatchAsyncClient);
  }
}
