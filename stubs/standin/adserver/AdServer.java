// Stand-in for the ad service the ad SDK talks to (ad list, SDK config, event reports, materials): it cannot be
// had here, so this plain server on 127.0.0.1 answers in the shape the SDK's parsers read. The SDK finds it
// through the setting "ad.server.url" (AdSdkManager.getServerUrl), which the test or the start sets to getBaseUrl().
// The reply keys are the SDK's own hidden keys, built with the same calls its parsers use.
package standin.adserver;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdServer {
    /** A 1x1 PNG: the material every /material/ url serves. */
    private static final byte[] MATERIAL = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYPgPAAEDAQAIicLsAAAAAElFTkSuQmCC", 0);

    private final HttpServer server;
    private final AtomicInteger requestCount = new AtomicInteger();
    private volatile int status = 1;
    private volatile String message = "ok";

    private AdServer(HttpServer server) {
        this.server = server;
    }

    public static AdServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AdServer adServer = new AdServer(http);
        http.createContext("/", adServer::handle);
        http.start();
        return adServer;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The status (1 = OK) and message the ad-list and config answers carry from now on. */
    public void setStatus(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/adlist")) {
                send(exchange, "application/json", adList(form(exchange)).toString().getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/config")) {
                send(exchange, "application/json", config(form(exchange)).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/report")) {
                send(exchange, "text/plain", new byte[0]);
            } else if (path.startsWith("/material/")) {
                send(exchange, "image/png", MATERIAL);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** The ad list: two ads for the requested slot, with links back to this server. */
    private JSONObject adList(Map<String, String> form) throws JSONException {
        JSONObject reply = new JSONObject()
                .put(StringDecryptor.decrypt(new byte[]{}, 239), status)
                .put(StringDecoder.decode(new byte[]{}, 117), message);
        if (status == 1) {
            String requestId = String.valueOf(requestCount.incrementAndGet());
            JSONArray ads = new JSONArray();
            for (int i = 1; i <= 2; i++) {
                ads.put(new JSONObject()
                        .put("requestId", requestId)
                        .put(StringDecryptor.decrypt(new byte[]{}, 2), requestId + "-" + i)
                        .put(StringDecoder.decode(new byte[]{}, 211), i)
                        .put(StringDecoder.decode(new byte[]{}, 31), getBaseUrl() + "/landing/" + i)
                        .put(StringDecoder.decode(new byte[]{}, 178), getBaseUrl() + "/material/icon" + i + ".png")
                        .put(StringDecryptor.decrypt(new byte[]{}, 250),
                                "ad " + i + " for slot " + form.get(StringDecryptor.decrypt2(new byte[]{}, 66)))
                        .put(StringDecoder.decode(new byte[]{}, 184), tracking(requestId + "-" + i)));
            }
            reply.put(StringDecoder.decode(new byte[]{}, 180), ads);
        }
        return reply;
    }

    /** An ad's tracking list (show is event 2, click event 1): the urls of this server's report endpoint. */
    private JSONArray tracking(String adId) throws JSONException {
        JSONArray list = new JSONArray();
        for (int event = 1; event <= 2; event++) {
            list.put(new JSONObject().put(StringDecryptor.decrypt(new byte[]{}, 166), event)
                    .put(StringDecryptor.decrypt(new byte[]{}, 26), 1)
                    .put(StringDecoder.decode(new byte[]{}, 243), getBaseUrl() + "/report/track?ad=" + adId + "&event=" + event));
        }
        return list;
    }

    /** The SDK config: one position named after the requested one, with one ad source, and the timeouts. */
    private JSONObject config(Map<String, String> form) throws JSONException {
        JSONObject reply = new JSONObject()
                .put(StringDecoder.decode(new byte[]{}, 108), status)
                .put(StringDecryptor.decrypt(new byte[]{}, 163), message);
        if (status == 1) {
            String positionId = form.get(StringDecryptor.decrypt(new byte[]{}, 196));
            JSONObject ad = new JSONObject().put("id", 1).put("weight", 1).put("priority", 1).put("ratio", 1)
                    .put("slotId", positionId);
            JSONObject position = new JSONObject().put("id", 1).put("name", positionId).put("ads", new JSONArray().put(ad));
            reply.put(StringDecryptor.decrypt(new byte[]{}, 18), new JSONObject()
                    .put("mode", 1)
                    .put("positions", new JSONArray().put(position))
                    .put("timeouts", new JSONObject().put("2", 1500).put("5", 3000)));
        }
        return reply;
    }

    /** The url-encoded form of a POST body. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
