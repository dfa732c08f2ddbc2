/*
 * Sends metrics to Amazon CloudWatch under the "AWS/ECS" namespace, tagging every datum with a
 * cluster name and a service name read from the environment. Both reportMetric and reportMetrics
 * build a single PutMetricDataRequest from toDatum results and hand it to the async client without
 * waiting for it. A failed send is only logged, so callers never see the error. The dimensions
 * collection is built once when the class loads and is shared by every datum.
 */
package com.zendebex.jmx;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import software.amazon.awssdk.services.cloudwatch.CloudWatchAsyncClient;
import software.amazon.awssdk.services.cloudwatch.model.Dimension;
import software.amazon.awssdk.services.cloudwatch.model.MetricDatum;
import software.amazon.awssdk.services.cloudwatch.model.PutMetricDataRequest;

import tasty.common.util.LambdaUtil;
import tasty.common.util.SysEnv;

@Singleton
public class EcsToCloudWatchReportingService implements MetricsReportingService {
    private static final Logger logger = LoggerFactory.getLogger(EcsToCloudWatchReportingService.class);
    /**
     * Read once at class load from ECS_CLUSTER_NAME and ECS_SERVICE_NAME, so changing those
     * variables later has no effect on reported data.
     */
    private static final Collection<Dimension> dimensions = Arrays.asList(
            buildDimension("ClusterName", SysEnv.getString("ECS_CLUSTER_NAME")),
            buildDimension("ServiceName", SysEnv.getString("ECS_SERVICE_NAME"))
    );
    private final CloudWatchAsyncClient client;

    @Inject
    public EcsToCloudWatchReportingService(CloudWatchAsyncClient cloudWatchAsyncClient) {
        client = cloudWatchAsyncClient;
    }

    @Override
    public void reportMetric(String name, double value, String unit) {
        PutMetricDataRequest putMetricDataRequest = PutMetricDataRequest.builder()
                .namespace("AWS/ECS")
                .metricData(toDatum(name, value, unit))
                .build();
        // The future is not awaited, so this method returns before the data is sent; exceptionally
        // logs the failure and replaces it with null.
        client.putMetricData(putMetricDataRequest)
                .exceptionally(e -> {
                    logger.error("Failed to report metric \"" + name + "\"", e);
                    return null;
                });
    }

    @Override
    public void reportMetrics(List<Metric> metrics) {
        // All metrics go out in one request, so a single failed send loses the whole batch.
        PutMetricDataRequest putMetricDataRequest = PutMetricDataRequest.builder()
                .namespace("AWS/ECS")
                .metricData(metrics.stream()
                        .map(metric -> toDatum(metric.getName(), metric.getValue(), metric.getUnit()))
                        .collect(LambdaUtil.toArrayList(metrics)))
                .build();
        client.putMetricData(putMetricDataRequest)
                .exceptionally(e -> {
                    logger.error("Failed to report metrics", e);
                    return null;
                });
    }

    /**
     * Every datum gets the same shared dimensions collection, so all data from this process
     * carries identical ClusterName and ServiceName values.
     */
    private static MetricDatum toDatum(String name, double value, String unit) {
        return MetricDatum.builder().dimensions(dimensions).metricName(name).value(value).unit(unit).build();
    }

    private static Dimension buildDimension(String name, String value) {
        return Dimension.builder().name(name).value(value).build();
    }
}
