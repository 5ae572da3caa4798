/*
 * Exercises the HttpClientManager singleton against a LocalServer on a free port. It covers a
 * synchronous GET, the string, raw-byte and HttpRequests POST paths, and then the asynchronous GET
 * and JSON POST. The asynchronous callbacks push into a blocking queue that the test polls with a
 * ten-second limit. The second test covers a 404 and a refused connection after the server has
 * been closed.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest {

    @Test
    public void getsAndPostsSyncAndAsync() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // Only GET requests are served from bodies; every POST is echoed back, which is why
            // each POST assertion expects its own request body.
            server.bodies.put("/config", "{\"code\":1}".getBytes(StandardCharsets.UTF_8));
            HttpClientManager client = HttpClientManager.getInstance();

            HttpResponse got = client.get(server.url("/config"));
            assertEquals(200, got.getCode());
            assertEquals("{\"code\":1}", got.getContent());

            assertEquals("a=1", client.postString(server.url("/post"), "a=1").getContent());
            assertEquals("raw", new String(client.postRaw(server.url("/post"), "raw".getBytes()).getBytes()));
            assertEquals("body", new HttpRequests().post(server.url("/post"), "body").getContent());

            BlockingQueue<HttpResponse> results = new ArrayBlockingQueue<>(2);
            // The callback runs off the test thread, so the queue is polled; poll returns null
            // after ten seconds, and the next line would then throw.
            client.getAsync(server.url("/config"), null, results::add, "t");
            HttpResponse asyncGet = results.poll(10, TimeUnit.SECONDS);
            assertEquals(200, asyncGet.getCode());
            assertEquals("{\"code\":1}", asyncGet.getContent());

            client.postJsonAsync(server.url("/post"), "{\"k\":2}", results::add, "t");
            assertEquals("{\"k\":2}", results.poll(10, TimeUnit.SECONDS).getContent());
        }
    }

    @Test
    public void reportsMissingPagesAndRefusedConnections() throws Exception {
        // The URL is kept past the try block so that, once close has stopped the server, the same
        // port refuses connections.
        String refused;
        try (LocalServer server = new LocalServer()) {
            assertEquals(404, HttpClientManager.getInstance().get(server.url("/none")).getCode());
            refused = server.url("/config");
        }
        BlockingQueue<HttpResponse> results = new ArrayBlockingQueue<>(1);
        // An asynchronous failure comes back through the callback carrying ERROR_CODE, not as a
        // thrown exception.
        HttpClientManager.getInstance().getAsync(refused, null, results::add, "t");
        HttpResponse failed = results.poll(10, TimeUnit.SECONDS);
        assertEquals(HttpClientManager.ERROR_CODE, failed.getCode());
        // a failed synchronous call keeps the response's initial code
        assertTrue(HttpClientManager.getInstance().get(refused).getCode() == 500);
    }
}
