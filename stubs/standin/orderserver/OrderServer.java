// Stand-in for the game's order-status server, which cannot be had here: a plain server on 127.0.0.1 that knows no
// paid order, so every order answers "not delivered" and the lost-order list is empty. Only a test's own call
// (markDelivered) makes it know one. The app finds it through the setting "pay.order.server"
// (OrderManager.SERVER_SETTING), which the test or the start sets to getBaseUrl().
package standin.orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class OrderServer {
    private final HttpServer server;
    private final Map<String, JSONObject> delivered = new ConcurrentHashMap<>();
    private final List<String> queries = new CopyOnWriteArrayList<>();

    private OrderServer(HttpServer server) {
        this.server = server;
    }

    public static OrderServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        OrderServer orderServer = new OrderServer(http);
        http.createContext("/", orderServer::handle);
        http.start();
        return orderServer;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** For a test: the server knows this order as paid and delivered. */
    public void markDelivered(String orderId, int amount, int payType) throws JSONException {
        delivered.put(orderId, order(orderId, true).put("amount", amount).put("payType", payType));
    }

    /** The paths asked so far, with their queries. */
    public List<String> getQueries() {
        return queries;
    }

    public void stop() {
        server.stop(0);
    }

    private static JSONObject order(String orderId, boolean isDelivered) throws JSONException {
        return new JSONObject().put("orderId", orderId).put("delivered", isDelivered);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        queries.add(path + (query == null ? "" : "?" + query));
        int code = 200;
        String body;
        try {
            if (path.equals("/order/status")) {
                String id = query != null && query.startsWith("id=")
                        ? URLDecoder.decode(query.substring(3), "UTF-8") : "";
                JSONObject known = delivered.get(id);
                body = (known != null ? known : order(id, false)).toString();
            } else if (path.equals("/order/lost")) {
                body = new JSONObject().put("orders", new JSONArray(delivered.values())).toString();
            } else {
                code = 404;
                body = "{}";
            }
        } catch (JSONException e) {
            code = 500;
            body = "{}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
