/*
 * Starts one AdServer for the whole class and stops it afterwards. postConfigRequest posts a form
 * body to /config and parses the JSON reply. AdInfoParser turns that reply into an AdConfig that
 * ConfigManager then holds, or throws RequestException when the server's status is an error. The
 * material test streams a file through StreamCacheRequest into ImageCache and compares it with a
 * second fetch of the same URL.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.security.strings.StringDecryptor;

import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.net.HttpResponse;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.net.StreamCacheRequest;
import com.vivo.mobilead.parser.AdInfoParser;
import com.vivo.mobilead.unified.base.messages.MessageCodes;
import com.vivo.mobilead.util.ConfigFetcher;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import standin.adserver.AdServer;

/** The ad SDK's config and material jobs against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkBaseTest {
    private static AdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static JSONObject postConfigRequest(String positionId) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.getBaseUrl() + "/config").openConnection();
        // setDoOutput makes the request a POST. The body is a single URL-encoded key=value pair
        // whose key is computed at run time.
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write((URLEncoder.encode(StringDecryptor.decrypt(new byte[]{}, 196), "UTF-8") + "="
                    + URLEncoder.encode(positionId, "UTF-8")).getBytes("UTF-8"));
        }
        // Reading the input stream after the body has been written sends the request; the reply is
        // read in full as UTF-8 JSON.
        try (InputStream in = conn.getInputStream()) {
            return new JSONObject(new String(HttpUtils.readAllBytes(in), "UTF-8"));
        }
    }

    @Test
    public void configReplyBecomesTheSdkConfigAndItsTimeouts() throws Exception {
        AdConfig config = (AdConfig) new AdInfoParser().parse(postConfigRequest("pos-7"));

        // assertSame requires ConfigManager to hold the very instance that parse returned, not a
        // copy.
        assertSame(config, ConfigManager.getInstance().getConfig());
        assertEquals("pos-7", config.positions.get(0).name);
        assertEquals(1, config.adsBySlot.get("pos-7").size());
        // Key 2 is answered from the reply with "1500", while key 9 falls back to
        // AdConfig.DEFAULT_TIMEOUT, compared as a string.
        assertEquals("1500", ConfigFetcher.getInstance().getWithTimeout(2));
        assertEquals(String.valueOf(AdConfig.DEFAULT_TIMEOUT), ConfigFetcher.getInstance().getWithTimeout(9));
    }

    @Test
    public void configServerErrorBecomesRequestException() throws Exception {
        // The server is static and shared by every test in the class. finally restores status
        // 1/"ok" even when an assertion fails, so later config requests succeed.
        server.setStatus(20002, "busy");
        try {
            new AdInfoParser().parse(postConfigRequest("pos-7"));
            fail("an error status must not give a config");
        } catch (RequestException e) {
            assertEquals(20002, e.getErrorCode());
            // The expected message comes from MessageCodes, with the server's "busy" as the
            // fallback.
            assertEquals(MessageCodes.getMessageOrDefault(20002, "busy"), e.getErrorMessage());
        } finally {
            server.setStatus(1, "ok");
        }
    }

    @Test
    public void streamedMaterialIsCachedAsAFileUnderItsUrl() throws Exception {
        ImageCache.getInstance().init(RuntimeEnvironment.getApplication());
        String url = server.getBaseUrl() + "/material/banner.png";
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        byte[] served;
        try (InputStream in = conn.getInputStream()) {
            // ImageCache is initialised first, so the parsed stream can be written to the file the
            // cache keeps under this URL.
            new StreamCacheRequest(url, null).parse(new HttpResponse(in, HttpUtils.flattenHeaders(conn.getHeaderFields())));
        }
        // A second, independent fetch gives the expected bytes, so the comparison does not depend
        // on what the first stream consumed.
        try (InputStream in = new URL(url).openStream()) {
            served = HttpUtils.readAllBytes(in);
        }

        File cached = new File(ImageCache.getInstance().getFilePath(url));
        assertTrue(cached.isFile());
        assertArrayEquals(served, Files.readAllBytes(cached.toPath()));
    }
}
