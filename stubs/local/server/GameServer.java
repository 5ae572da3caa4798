package local.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's own server (a server that cannot be had here), on 127.0.0.1. Every request is a POST of a
 * JSON object that carries the caller's "accountId"; every answer is {"code", "msg", "data"}, code 0 for success.
 * It does the simple work for real: accounts by unionId, user data, rank lists, CD-keys used once, a coin wallet
 * (a "gold" field adds coins, an "amount" field withdraws amount * 100 coins), integral points, the highest level
 * reported; what a test or the start sets in its public fields (config, rooms, surveys, orders, blacklist, words)
 * it serves as is. Each body received is kept in {@link #received} under its path. The app reaches it through the
 * url the game hands to setGameSystemUrl.
 */
public class GameServer implements AutoCloseable {

    public final JSONObject config = new JSONObject();
    public final Map<String, String> cdKeys = new HashMap<>();
    public final Map<Integer, JSONArray> rooms = new HashMap<>();
    public final Map<String, JSONObject> surveys = new HashMap<>();
    public final Map<String, JSONObject> mails = new HashMap<>();
    public final Map<String, JSONArray> unshipped = new HashMap<>();
    public final Set<String> blacklist = new HashSet<>();
    public final List<String> words = new ArrayList<>();
    public final Map<String, List<JSONObject>> received = new HashMap<>();

    private final Map<String, String> accountsByUnion = new HashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, Map<String, JSONObject>> ranks = new HashMap<>();
    private final Set<String> usedKeys = new HashSet<>();
    private final HttpServer server;

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject answer = new JSONObject();
        try {
            JSONObject body = new JSONObject(read(exchange.getRequestBody()));
            synchronized (this) {
                List<JSONObject> bodies = received.get(path);
                if (bodies == null) {
                    bodies = new ArrayList<>();
                    received.put(path, bodies);
                }
                bodies.add(body);
                answer.put("code", 0);
                answer.put("msg", "ok");
                answer.put("data", answer(path, body, answer));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        UpdateServer.send(exchange, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private JSONObject user(String accountId) throws JSONException {
        JSONObject user = users.get(accountId);
        if (user == null) {
            user = new JSONObject().put("accountId", accountId).put("coins", 0).put("integral", 0).put("level", 0)
                    .put("records", new JSONArray()).put("counts", new JSONObject()).put("data", new JSONObject());
            users.put(accountId, user);
        }
        return user;
    }

    private static void fail(JSONObject answer, int code, String msg) throws JSONException {
        answer.put("code", code).put("msg", msg);
    }

    /** The data of the answer to one request; sets the answer's code and msg where the request fails. */
    private Object answer(String path, JSONObject body, JSONObject answer) throws JSONException {
        JSONObject user = user(body.optString("accountId"));
        String family = path.substring(1, Math.max(1, path.lastIndexOf('/')));
        switch (path) {
            case "/game/login":
            case "/game/bind": {
                String union = body.optString("unionId");
                String id = accountsByUnion.get(union);
                if (id == null) {
                    id = String.valueOf(1000 + accountsByUnion.size());
                    accountsByUnion.put(union, id);
                }
                user(id).put("unionId", union).put("openId", body.optString("openId"));
                return new JSONObject().put("accountId", id).put("appKey", config.optString("appKey"));
            }
            case "/game/query":
                return user(body.optString("queryId")).getJSONObject("data");
            case "/game/report":
                user.put("level", Math.max(user.getInt("level"), body.optInt("levelNumber")));
                return user.getInt("level");
            case "/game/config":
                return config;
            case "/xyx/config":
                return config.optJSONObject("xyx") == null ? new JSONObject() : config.getJSONObject("xyx");
            case "/game/holidays":
                return config.optJSONObject("holidays") == null ? new JSONObject() : config.getJSONObject("holidays");
            case "/launch/apps":
                return config.optJSONArray("launchApps") == null ? new JSONArray() : config.getJSONArray("launchApps");
            case "/account/info":
                return user;
            case "/account/level":
                return String.valueOf(user.getInt("level"));
            case "/account/close":
                users.remove(user.getString("accountId"));
                return "";
            case "/user/report":
                user.put("data", new JSONObject(body.optString("ext", "{}")));
                return user.getJSONObject("data");
            case "/user/get":
                return user.getJSONObject("data");
            case "/user/wx":
                user.getJSONObject("data").put("openId", body.optString("openId")).put("nickname", body.optString("nickname"))
                        .put("unionId", body.optString("unionId")).put("avatar", body.optString("avatar"));
                return user.getJSONObject("data");
            case "/user/sysinfo":
                return user.getJSONObject("data").optString(body.optString("key"));
            case "/mail/config":
                return mails.containsKey(body.optString("mailNo")) ? mails.get(body.optString("mailNo")) : new JSONObject();
            case "/rank/submit":
            case "/rank/score":
            case "/rank/list":
                return rank(path, body, user);
            case "/cdkey/use":
            case "/cdkey/info": {
                String key = body.optString("key");
                if (!cdKeys.containsKey(key)) {
                    fail(answer, 1, "unknown key");
                } else if (usedKeys.contains(key)) {
                    fail(answer, 2, "key already used");
                } else {
                    if (path.equals("/cdkey/use")) {
                        usedKeys.add(key);
                    }
                    answer.put("msg", cdKeys.get(key));
                }
                return key;
            }
            case "/integral/report":
                user.put("integral", user.getInt("integral") + new JSONObject(body.optString("ext", "{}")).optInt("integral"));
                return new JSONObject().put("integral", user.getInt("integral"));
            case "/integral/get":
                return new JSONObject().put("integral", user.getInt("integral"));
            case "/hb/group":
                return rooms.containsKey(body.optInt("roomId")) ? rooms.get(body.optInt("roomId")) : new JSONArray();
            case "/hb/chat": {
                JSONArray ids = new JSONArray();
                for (Integer id : rooms.keySet()) {
                    ids.put(id);
                }
                return ids;
            }
            case "/survey/config":
            case "/survey/version":
            case "/question/config":
            case "/question/version": {
                String no = body.optString("questionNo", family);
                return surveys.containsKey(no) ? surveys.get(no) : new JSONObject().put("questionNo", no).put("state", 0);
            }
            case "/cash/money":
                wallet(path, body, user, answer);
                // the answer tells what is left, as for the config
            case "/cash/config":
                return new JSONObject().put("destAmount", config.optInt("cashDest")).put("baseValue", user.getInt("coins"));
            case "/netcash/withdrawConfig":
                return config.optJSONArray("withdraw") == null ? new JSONArray() : config.getJSONArray("withdraw");
            case "/order/unshipped":
                return unshipped.containsKey(user.getString("accountId")) ? unshipped.get(user.getString("accountId")) : new JSONArray();
            case "/blacklist":
                return new JSONObject().put("black", blacklist.contains(body.optString("keyword"))
                        || blacklist.contains(user.getString("accountId"))).put("title", config.optString("blackTitle"))
                        .put("message", config.optString("blackMessage"));
            case "/words":
                return new JSONArray(words);
            default:
                return wallet(path, body, user, answer);
        }
    }

    /** Rank lists: one entry per account and rank, its best scoreMax kept; the list comes sorted, best first. */
    private Object rank(String path, JSONObject body, JSONObject user) throws JSONException {
        String name = body.optString("rank");
        Map<String, JSONObject> list = ranks.get(name);
        if (list == null) {
            list = new HashMap<>();
            ranks.put(name, list);
        }
        String id = user.getString("accountId");
        JSONObject entry = list.get(id);
        if (path.equals("/rank/submit")) {
            int best = entry == null ? 0 : entry.getInt("scoreMax");
            entry = new JSONObject(body.toString()).put("scoreMax", Math.max(best, body.optInt("scoreMax")));
            list.put(id, entry);
        } else if (path.equals("/rank/score")) {
            entry = entry == null ? new JSONObject().put("accountId", id).put("scoreMax", 0) : entry;
            list.put(id, entry.put("data", body.optString("data")));
        }
        List<JSONObject> sorted = new ArrayList<>(list.values());
        sorted.sort((a, b) -> b.optInt("scoreMax") - a.optInt("scoreMax"));
        return new JSONArray(sorted);
    }

    /** Net cash, invite and pvp: counts each request, keeps the coin wallet and the withdrawal records. */
    private Object wallet(String path, JSONObject body, JSONObject user, JSONObject answer) throws JSONException {
        JSONObject counts = user.getJSONObject("counts");
        counts.put(path, counts.optInt(path) + 1);
        if (body.has("gold")) {
            user.put("coins", user.getInt("coins") + body.getInt("gold") * Math.max(1, body.optInt("times")));
        }
        if (body.has("amount")) {
            int cost = (int) Math.round(body.getDouble("amount") * 100);
            if (cost <= 0 || cost > user.getInt("coins")) {
                fail(answer, 1, "balance too low");
            } else {
                user.put("coins", user.getInt("coins") - cost);
                user.getJSONArray("records").put(new JSONObject().put("path", path).put("amount", body.getDouble("amount")));
            }
        }
        return user;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
