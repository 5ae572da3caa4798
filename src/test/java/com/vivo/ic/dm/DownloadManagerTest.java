/*
 * Serves a 20000-byte APK from an in-process HttpServer on loopback with Range support, starts
 * downloads through the DownloadManager singleton, and polls each DownloadInfo until its status
 * leaves the downloading states. The tests cover a full download, a missing file that ends in
 * error and is removed by cancel, and a leftover file under the same name.
 */
package com.vivo.ic.dm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * setUp fills the array with i cast to byte, so the values cycle through 256 patterns (index
     * 256 wraps to 0, and 200 becomes -56). A shifted or partial copy therefore fails the byte
     * comparison.
     */
    private static final byte[] APK = new byte[20000];

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < APK.length; i++) {
            APK[i] = (byte) i;
        }
        // Port 0 lets the OS pick a free port, which the tests read back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The context matches paths starting with "/app.apk" only, so "/missing.apk" gets
        // HttpServer's default 404.
        server.createContext("/app.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // All non-digits are stripped, so "bytes=5000-" gives 5000: the reply is a 206 with
            // 15000 bytes starting at offset 5000. Without a Range header, the reply is a 200 with
            // all 20000 bytes.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(from == 0 ? 200 : 206, APK.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK, from, APK.length - from);
            }
        });
        server.start();
        DownloadManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once, without waiting for exchanges in flight.
        server.stop(0);
    }

    /**
     * The status is polled every 20 ms for up to 10 s and returned even if still downloading; the
     * callers' isStatusSuccess or isStatusError check then fails.
     */
    private static int awaitEnd(DownloadInfo info) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (Downloads.Impl.isDownloading(info.getStatus()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return info.getStatus();
    }

    private static DownloadInfo find(long id) {
        // The whole query result is scanned and matched by id. null comes back when no row has the
        // id, which is what the cancel check relies on.
        for (DownloadInfo info : DownloadManager.getInstance().queryDownloads(null, null, null)) {
            if (info.getId() == id) {
                return info;
            }
        }
        return null;
    }

    private static long start(String url, String hint) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_URI, url);
        values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, hint);
        return DownloadManager.getInstance().start(values);
    }

    @Test
    public void startDownloadsTheFileOnAWorkerThread() throws Exception {
        long id = start("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", "app-1.apk");
        DownloadInfo info = find(id);

        assertTrue(Downloads.Impl.isStatusSuccess(awaitEnd(info)));
        assertArrayEquals(APK, Files.readAllBytes(new File(info.getFileName()).toPath()));
        assertEquals(APK.length, info.getCurrentBytes());
    }

    @Test
    public void missingFileEndsInErrorAndCancelForgetsIt() throws Exception {
        long id = start("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.apk", "app-2.apk");
        DownloadInfo info = find(id);

        assertTrue(Downloads.Impl.isStatusError(awaitEnd(info)));
        DownloadManager.getInstance().cancel(id);
        // cancel must drop the record itself, not only stop the transfer, for find to return null.
        assertNull(find(id));
    }

    /** A file that an earlier run left under the same name is replaced, not taken for a part fetched before. */
    @Test
    public void newDownloadReplacesALeftoverFileOfTheSameName() throws Exception {
        File leftover = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads"), "app-3.apk");
        leftover.getParentFile().mkdirs();
        // The three bytes are fewer than the APK. If they were taken as already fetched, the
        // request would carry Range 3 and the file would start with 9, 9, 9, which the comparison
        // below rejects.
        Files.write(leftover.toPath(), new byte[]{9, 9, 9});
        long id = start("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", "app-3.apk");

        assertTrue(Downloads.Impl.isStatusSuccess(awaitEnd(find(id))));
        assertArrayEquals(APK, Files.readAllBytes(leftover.toPath()));
    }
}
