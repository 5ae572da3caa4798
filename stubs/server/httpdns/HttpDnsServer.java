package server.httpdns;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * Stand-in for the httpdns provider's server (config and resolve endpoints), on 127.0.0.1 only.
 * GET /config answers the config reply that f/shift/ConfigParser reads (whitelist, cache time, expiry, provider 2,
 * plain http, and this server as the resolve server); GET /resolve/{host} resolves the host with the machine's own
 * resolver and answers in the format of parser/TextIpParser (404 when the machine cannot resolve it).
 * The reply's keys and separators are the tree's hidden strings, built with the same calls the readers use.
 * Point the app at it with the setting Config.SERVER_SETTING = address().
 */
public class HttpDnsServer {

    private static final int TTL = 600;

    private final HttpServer server;
    private final JSONArray whiteList;
    private final Map<String, AtomicInteger> resolveCounts = new ConcurrentHashMap<>();

    private HttpDnsServer(HttpServer server, String[] whiteList) {
        this.server = server;
        this.whiteList = new JSONArray();
        for (String host : whiteList) {
            this.whiteList.put(host);
        }
    }

    public static HttpDnsServer start(String... whiteList) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        HttpDnsServer dnsServer = new HttpDnsServer(httpServer, whiteList);
        httpServer.createContext("/config", dnsServer::config);
        httpServer.createContext("/resolve/", dnsServer::resolve);
        httpServer.start();
        return dnsServer;
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** How many resolve requests asked for the host. */
    public int resolveCount(String host) {
        AtomicInteger count = resolveCounts.get(host);
        return count == null ? 0 : count.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void config(HttpExchange exchange) throws IOException {
        try {
            JSONObject keyInfo = new JSONObject()
                    .put(StringDecoder.decode(new byte[]{}, 194), new JSONArray().put(address()).toString());
            JSONObject appData = new JSONObject()
                    .put(StringDecryptor.decrypt2(new byte[]{}, 224), whiteList)
                    .put(StringDecryptor.decrypt2(new byte[]{}, 59), 3600)
                    .put(StringDecryptor.decrypt2(new byte[]{}, 255), 2)
                    .put(StringDecoder.decode(new byte[]{}, 206), TTL)
                    .put(StringDecryptor.decrypt2(new byte[]{}, 17), 0)
                    .put(StringDecoder.decode(new byte[]{}, 197), keyInfo);
            JSONObject reply = new JSONObject()
                    .put(StringDecoder.decode(new byte[]{}, 249), 0)
                    .put(StringDecoder.decode(new byte[]{}, 229), "1")
                    .put(StringDecryptor.decrypt2(new byte[]{}, 177), new JSONArray().put(appData));
            send(exchange, 200, reply.toString());
        } catch (JSONException e) {
            send(exchange, 500, e.toString());
        }
    }

    private void resolve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getPath().substring("/resolve/".length());
        resolveCounts.computeIfAbsent(host, h -> new AtomicInteger()).incrementAndGet();
        InetAddress[] addresses;
        try {
            addresses = InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
            send(exchange, 404, "");
            return;
        }
        StringBuilder body = new StringBuilder();
        for (InetAddress address : addresses) {
            if (body.length() > 0) {
                body.append(StringDecoder.decode(new byte[]{}, 54));
            }
            body.append(address.getHostAddress());
        }
        body.append(StringDecoder.decode(new byte[]{}, 169)).append(TTL);
        send(exchange, 200, body.toString());
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
