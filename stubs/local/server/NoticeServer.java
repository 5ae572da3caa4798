package local.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the notice source (a server that cannot be had here), on 127.0.0.1: answers GET /notices with the
 * notices it holds, in the shape NoticeDialog.showNextNotice reads (its keys are the app's own hidden names, built
 * with the same calls). The app reaches it through the config value NoticeDialog.NOTICE_URL.
 */
public class NoticeServer implements AutoCloseable {

    public static class Notice {
        public final String tag, title, body;
        public final int priority, rule, level, total;

        /** rule: 1001 once, 1002 once a day, 1003 up to total times; level: 1 exits the app, 2 goes on. */
        public Notice(String tag, String title, String body, int priority, int rule, int level, int total) {
            this.tag = tag;
            this.title = title;
            this.body = body;
            this.priority = priority;
            this.rule = rule;
            this.level = level;
            this.total = total;
        }
    }

    public final List<Notice> notices = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public NoticeServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/notices", exchange -> {
            byte[] body;
            try {
                body = answer().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IOException(e);
            }
            UpdateServer.send(exchange, body);
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/notices";
    }

    String answer() throws Exception {
        JSONArray list = new JSONArray();
        for (Notice n : notices) {
            JSONObject entry = new JSONObject();
            entry.put(StringDecryptor.decrypt2(new byte[]{}, 75), n.tag);
            entry.put(StringDecryptor.decrypt2(new byte[]{}, 236), n.tag);
            entry.put(StringDecoder.decode(new byte[]{}, 8), n.body);
            entry.put(StringDecryptor.decrypt2(new byte[]{}, 189), n.title);
            entry.put(StringDecryptor.decrypt2(new byte[]{}, 48), String.valueOf(n.priority));
            entry.put(StringDecryptor.decrypt2(new byte[]{}, 105), String.valueOf(n.priority));
            entry.put(StringDecoder.decode(new byte[]{}, 14), String.valueOf(n.rule));
            entry.put(StringDecryptor.decrypt2(new byte[]{}, 91), String.valueOf(n.total));
            entry.put(StringDecoder.decode(new byte[]{}, 210), String.valueOf(n.level));
            list.put(entry);
        }
        JSONObject data = new JSONObject();
        data.put(StringDecoder.decode(new byte[]{}, 130), list);
        JSONObject answer = new JSONObject();
        answer.put(StringDecoder.decode(new byte[]{-93, -52, -85, -62, -84, -30, -115, -7, -112, -13, -106}, 207), 0);
        answer.put(StringDecoder.decode(new byte[]{}, 197), 0);
        answer.put(StringDecoder.decode(new byte[]{}, 106), data);
        return answer.toString();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
