/*
 * Wraps the JDK's com.sun.net.httpserver server bound to port 0, so the system picks a free port
 * that url later reads back. A single context at "/" handles every path. It counts requests in
 * hits, and callers stop it through AutoCloseable.
 */
package app.net.http;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** A server on 127.0.0.1 for the tests: serves fixed bodies by path, echoes POST bodies, 404 otherwise. */
public class LocalServer implements AutoCloseable {
    /**
     * Keyed by the request path without any query. A test may fill it while requests are being
     * handled, which is why the map is concurrent.
     */
    public final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    /**
     * Counts every request, including POSTs and 404s, because the handler increments it before
     * anything else.
     */
    public final AtomicInteger hits = new AtomicInteger();
    private final HttpServer server;

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body;
            if ("POST".equals(exchange.getRequestMethod())) {
                body = readAll(exchange.getRequestBody());
            } else {
                body = bodies.get(exchange.getRequestURI().getPath());
            }
            // A length of -1 sends a 404 with no body; a 200 states the exact byte count of the
            // body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            // Closing the response stream completes the exchange, including for a 404 with nothing
            // written.
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads until the request body ends, so the echo is the whole POST body.
        in.transferTo(out);
        return out.toByteArray();
    }

    @Override
    public void close() {
        // A delay of 0 stops at once without waiting for open exchanges, after which the port
        // refuses connections.
        server.stop(0);
    }
}
