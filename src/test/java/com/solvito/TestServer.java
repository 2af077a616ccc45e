/*
 * Each test creates a server, registers its handlers with on, and closes it through
 * try-with-resources or @After so that the next test can bind the fixed port. Handlers run on the
 * server's own thread, not the test thread, and record into requests. Tests read requests after
 * until has waited. until pumps the Robolectric main looper so that results posted by worker
 * threads reach the screens.
 */
package com.solvito;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * A test's own HTTP server on the port that the app's url_* strings name: each path answers with
 * what its function makes of the request's parameters (query and form body); the last parameters
 * of each path are kept.
 */
public class TestServer implements AutoCloseable {

    private final HttpServer server;
    public final Map<String, Map<String, String>> requests = new HashMap<>();

    public TestServer() throws Exception {
        // Because the port is fixed, only one instance can be open at a time; create throws if the
        // port is already bound. A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
        server.start();
    }

    public TestServer on(String path, Function<Map<String, String>, String> answer) {
        server.createContext(path, exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A GET carries its parameters in the query and a POST carries them in the body; when
            // a query is present, the body is ignored. For example,
            // "userId=1001&subjectParentId=1" gives {userId=1001, subjectParentId=1}.
            Map<String, String> params = parse(query == null ? body : query);
            // Replaces any earlier entry, so only the latest request to each path is kept.
            requests.put(path, params);
            byte[] reply = answer.apply(params).getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent up front as the reply's Content-Length.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        return this;
    }

    public TestServer on(String path, String answer) {
        return on(path, params -> answer);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        // Empty pairs, such as those from "a=1&&b=2" or an empty form, are skipped. A pair without
        // '=' maps to "". The split limit of 2 keeps any later '=' in the value, so "k=a=b" gives
        // k -> "a=b". Decoding turns '+' into a space.
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    @Override
    public void close() {
        // A delay of 0 stops the server at once and frees the port.
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, while worker threads do their part. */
    public static void until(BooleanSupplier condition) {
        // The deadline is checked after each pass, so a condition that already holds returns on
        // the first pass.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs whatever work is queued on the main looper, then tests the condition. The 20 ms
            // sleep gives worker threads time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
