/*
 * Drives the CloudWatch reporting service and the metrics monitor end to end: a real async SDK
 * client posts over HTTP to a CloudWatchStub on a local port. Each test then polls the stub's
 * recorded requests until the expected ones arrive. Stub and client are started once and shared by
 * every test, so the request list is emptied before each one. Failures are only logged, so those
 * tests read captured standard error.
 */
package com.zendebex.jmx;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import cloudwatch.CloudWatchStub;
import software.amazon.awssdk.auth.credentials.AwsBasicCredentials;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.cloudwatch.CloudWatchAsyncClient;

/**
 * EcsToCloudWatchReportingService and ServerMetricsMonitor through the real SDK client and the
 * CloudWatch stand-in in stubs/.
 */
class CloudWatchReportingTest {
    /**
     * Datum equality compares these with Map.equals, which ignores order, so the order in which
     * the stub collected the dimensions does not matter.
     */
    private static final Map<String, String> DIMENSIONS = Map.of("ClusterName", "test-cluster", "ServiceName", "test-service");
    private static CloudWatchStub stub;
    private static CloudWatchAsyncClient client;

    @BeforeAll
    static void startStub() throws Exception {
        // Port 0 lets the OS choose a free port, which getPort then reads back for the client's
        // endpoint.
        stub = new CloudWatchStub(0);
        client = client(stub.getPort());
    }

    @AfterAll
    static void stopStub() {
        client.close();
        stub.stop();
    }

    @BeforeEach
    void clearRequests() {
        stub.getRequests().clear();
    }

    @Test
    void reportMetricArrivesUnderAwsEcsWithTheTaskDimensions() throws InterruptedException {
        // The factory takes a provider of the client. Unit.PERCENT must reach the wire as the text
        // Percent.
        EcsToCloudWatchReportingService_Factory.create(() -> client).get()
                .reportMetric("HeapUtilization", 42.5, Unit.PERCENT);
        // The send completes on another thread, so the test polls instead of asserting at once.
        await(() -> stub.getRequests().size() == 1);
        assertEquals(List.of(new CloudWatchStub.Datum("AWS/ECS", "HeapUtilization", 42.5, "Percent", DIMENSIONS)),
                stub.getRequests().get(0));
    }

    @Test
    void reportMetricsSendsTheBatchAsOneRequest() throws InterruptedException {
        // Both metrics must arrive in a single PutMetricData request, in the order they were
        // added.
        EcsToCloudWatchReportingService_Factory.newEcsToCloudWatchReportingService(client)
                .reportMetrics(new Metrics().add("HeapSize", 100, Unit.MEGABYTES).add("HeapMax", 400, Unit.MEGABYTES).getMetrics());
        await(() -> stub.getRequests().size() == 1);
        assertEquals(List.of(new CloudWatchStub.Datum("AWS/ECS", "HeapSize", 100, "Megabytes", DIMENSIONS),
                        new CloudWatchStub.Datum("AWS/ECS", "HeapMax", 400, "Megabytes", DIMENSIONS)),
                stub.getRequests().get(0));
    }

    @Test
    void aFailedSendIsLoggedAndNotThrown() throws Exception {
        // Binding port 0 and then closing the socket gives a port that was just free and has
        // nothing listening, so the client's connection is refused.
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        try (CloudWatchAsyncClient deadClient = client(deadPort); StdErrCapture log = new StdErrCapture()) {
            EcsToCloudWatchReportingService service = new EcsToCloudWatchReportingService(deadClient);
            // The calls return before the send fails, and the service is expected to log the
            // failure rather than throw it.
            assertDoesNotThrow(() -> service.reportMetric("HeapSize", 1, Unit.MEGABYTES));
            assertDoesNotThrow(() -> service.reportMetrics(new Metrics().add("HeapMax", 2, Unit.MEGABYTES).getMetrics()));
            await(() -> log.text().contains("Failed to report metric \"HeapSize\"")
                    && log.text().contains("Failed to report metrics"));
        }
    }

    @Test
    void monitorSendsEachPassAndStartsOnlyOnce() throws InterruptedException {
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        try {
            // The method reference turns the reporting-service factory into the provider that the
            // monitor factory expects.
            ServerMetricsMonitor monitor = ServerMetricsMonitor_Factory.create(() -> executor,
                    EcsToCloudWatchReportingService_Factory.create(() -> client)::get).get();
            monitor.start();
            await(() -> stub.getRequests().size() == 1);
            // containsAll lets the first pass carry further metrics beyond these four.
            assertTrue(stub.getRequests().get(0).stream().map(CloudWatchStub.Datum::name).toList()
                    .containsAll(List.of("HeapSize", "HeapMax", "HeapUtilization", "ProcessCpuLoad")));
            assertThrows(IllegalStateException.class, monitor::start);

            monitor.stop();
            // After stop the monitor can be started again, and the new run sends a second request.
            monitor.start();
            await(() -> stub.getRequests().size() == 2);
            monitor.stop();
        } finally {
            executor.shutdownNow();
        }
    }

    @Test
    void monitorKeepsReportingAfterAPassThrows() throws InterruptedException {
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        AtomicInteger passes = new AtomicInteger();
        // Throws on the first pass only and adds one metric on every later pass.
        Reporter failsOnce = metrics -> {
            if (passes.getAndIncrement() == 0) {
                throw new IllegalStateException("transient");
            }
            metrics.add("HeapSize", 1, Unit.MEGABYTES);
        };
        try (StdErrCapture log = new StdErrCapture()) {
            // The monitor is never stopped here; shutting down the executor in finally ends it.
            new ServerMetricsMonitor(executor, new EcsToCloudWatchReportingService(client), List.of(failsOnce), 1).start();
            // A recorded request means a pass after the failing one still ran and sent its metric.
            await(() -> stub.getRequests().size() == 1);
            assertTrue(log.text().contains("transient"), log.text());
        } finally {
            executor.shutdownNow();
        }
    }

    /**
     * Points the SDK at the local port over plain HTTP. The fixed region and credentials keep the
     * client from looking them up in the environment.
     */
    private static CloudWatchAsyncClient client(int port) {
        return CloudWatchAsyncClient.builder()
                .endpointOverride(URI.create("http://localhost:" + port))
                .region(Region.US_EAST_1)
                .credentialsProvider(StaticCredentialsProvider.create(AwsBasicCredentials.create("test", "test")))
                .build();
    }

    /**
     * Polls every 50 ms and fails with "timed out" once 20 seconds pass without the condition
     * holding.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out");
            Thread.sleep(50);
        }
    }
}
