package local.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the update source (a server that cannot be had here), on 127.0.0.1: holds the latest release of each
 * package and answers the app's check (GET /update?package=P&version=V) with flags "0" when V is current, "1" when
 * the newer release is forced, "2" otherwise, with the release's summary and the url of its package, which it
 * serves under /package/P. The app reaches it through the config value UpdateDialogHelper.UPDATE_URL.
 */
public class UpdateServer implements AutoCloseable {

    public static class Release {
        public final long versionCode;
        public final boolean forced;
        public final String summary;
        public final byte[] file;

        public Release(long versionCode, boolean forced, String summary, byte[] file) {
            this.versionCode = versionCode;
            this.forced = forced;
            this.summary = summary;
            this.file = file;
        }
    }

    public final Map<String, Release> releases = new ConcurrentHashMap<>();
    private final HttpServer server;

    public UpdateServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update", this::check);
        server.createContext("/package/", exchange -> {
            Release release = releases.get(exchange.getRequestURI().getPath().substring("/package/".length()));
            send(exchange, release == null ? null : release.file);
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/update";
    }

    private void check(HttpExchange exchange) throws IOException {
        Map<String, String> query = new ConcurrentHashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String pkg = query.getOrDefault("package", "");
        long version = Long.parseLong(query.getOrDefault("version", "0"));
        Release release = releases.get(pkg);
        JSONObject answer = new JSONObject();
        try {
            if (release == null || release.versionCode <= version) {
                answer.put("flags", "0");
            } else {
                answer.put("flags", release.forced ? "1" : "2");
                answer.put("summary", release.summary);
                answer.put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/package/" + pkg);
                answer.put("status", 0);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(exchange, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
