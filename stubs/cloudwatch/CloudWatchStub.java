/*
 * Stand-in for Amazon CloudWatch, which can't be reached from here. It takes PutMetricData as the
 * AWS SDK sends it in the query protocol (a form-encoded POST), keeps and prints each datum, and
 * answers any other request with an error. Run it as: java stubs/cloudwatch/CloudWatchStub.java PORT
 */
package cloudwatch;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class CloudWatchStub {
    private static final String XMLNS = "http://monitoring.amazonaws.com/doc/2010-08-01/";

    public record Datum(String namespace, String name, double value, String unit, Map<String, String> dimensions) {
    }

    /** Each PutMetricData request that arrived, as its list of data. */
    private final List<List<Datum>> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public CloudWatchStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public List<List<Datum>> getRequests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * This stub checks no request signature or credentials, unlike CloudWatch, which rejects
     * requests that are not validly signed.
     */
    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        String requestId = UUID.randomUUID().toString();
        // Every action but PutMetricData gets 400 InvalidAction here, while CloudWatch serves its
        // other actions.
        if (!"POST".equals(exchange.getRequestMethod()) || !"PutMetricData".equals(form.get("Action"))) {
            respond(exchange, 400, "<ErrorResponse xmlns=\"" + XMLNS + "\"><Error><Type>Sender</Type>"
                    + "<Code>InvalidAction</Code><Message>Only PutMetricData is served here</Message></Error>"
                    + "<RequestId>" + requestId + "</RequestId></ErrorResponse>");
            return;
        }
        List<Datum> data = new ArrayList<>();
        for (int n = 1; form.containsKey("MetricData.member." + n + ".MetricName"); n++) {
            String prefix = "MetricData.member." + n + ".";
            Map<String, String> dimensions = new LinkedHashMap<>();
            for (int m = 1; form.containsKey(prefix + "Dimensions.member." + m + ".Name"); m++) {
                dimensions.put(form.get(prefix + "Dimensions.member." + m + ".Name"),
                        form.get(prefix + "Dimensions.member." + m + ".Value"));
            }
            // Only MetricName, Value, Unit and the dimensions are read, so Timestamp,
            // StorageResolution, StatisticValues, and Values with Counts are dropped, although
            // CloudWatch accepts them. A datum without a Value makes parseDouble throw instead of
            // returning a CloudWatch error response.
            Datum datum = new Datum(form.get("Namespace"), form.get(prefix + "MetricName"),
                    Double.parseDouble(form.get(prefix + "Value")), form.get(prefix + "Unit"), dimensions);
            System.out.println(datum.namespace() + " " + datum.name() + " " + datum.value() + " " + datum.unit()
                    + " " + datum.dimensions());
            data.add(datum);
        }
        requests.add(data);
        respond(exchange, 200, "<PutMetricDataResponse xmlns=\"" + XMLNS + "\"><ResponseMetadata><RequestId>"
                + requestId + "</RequestId></ResponseMetadata></PutMetricDataResponse>");
    }

    private static void respond(HttpExchange exchange, int status, String xml) throws IOException {
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        CloudWatchStub stub = new CloudWatchStub(Integer.parseInt(args[0]));
        System.out.println("CloudWatch stand-in listening on http://localhost:" + stub.getPort());
    }
}
