/*
 * Checks ImageLoader's shared instance against a LocalServer. A first load fetches over HTTP and
 * fills the memory cache, and a second load is served without another request. Failures must reach
 * both the onFailure and the onFailure2 callback. await idles the main looper while it waits, so
 * callbacks posted there can run.
 */
package app.image.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.http.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * Records whatever one load delivers: a Bitmap on success, or the error string on failure.
     */
    static class Result implements ImageLoader.LoadCallback {
        final List<Object> got = new ArrayList<>();

        @Override
        public void onSuccess(String url, Bitmap bitmap) {
            got.add(bitmap);
        }

        @Override
        public void onFailure(String url, String error) {
            got.add(error);
        }
    }

    /** Written the other way some callers write it. */
    static class OldStyleResult implements ImageLoader.LoadCallback {
        String error;

        @Override
        public void onSuccess(String url, Bitmap bitmap) {
        }

        @Override
        public void onFailure2(String url, String error) {
            this.error = error;
        }
    }

    /**
     * Waits up to 500 rounds of 10 ms, then asserts that exactly one callback came, so a load that
     * answers twice fails.
     */
    private static Object await(Result result) throws InterruptedException {
        for (int i = 0; i < 500 && result.got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, result.got.size());
        return result.got.get(0);
    }

    /**
     * Encodes a width × height PNG with ImageIO on the JVM, to be served as the image body.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void loadsFromTheNetworkThenFromItsCache() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.bodies.put("/ad.png", png(8, 6));
            String url = server.url("/ad.png");
            ImageLoader loader = ImageLoader.sharedInstance();

            Result first = new Result();
            loader.loadWithCallback(RuntimeEnvironment.getApplication(), url, first);
            Bitmap fromNetwork = (Bitmap) await(first);
            assertEquals(8, fromNetwork.getWidth());
            // Checked before the second load, which must be served from this entry.
            assertNotNull(ImageLoader.getMemoryCache(loader).get(url));

            Result second = new Result();
            loader.loadWithCallback(RuntimeEnvironment.getApplication(), url, second);
            assertEquals(6, ((Bitmap) await(second)).getHeight());
            // The two loads together made one request, so the second load never reached the
            // server.
            assertEquals(1, server.hits.get());
        }
    }

    @Test
    public void reportsFailuresToBothCallbackShapes() throws Exception {
        String refused;
        try (LocalServer server = new LocalServer()) {
            // The server closes at the end of this block, so this URL points at a server that no
            // longer runs.
            refused = server.url("/gone.png");
        }
        Result unreachable = new Result();
        ImageLoader.sharedInstance().loadWithCallback(RuntimeEnvironment.getApplication(), refused, unreachable);
        assertEquals(String.class, await(unreachable).getClass());

        OldStyleResult old = new OldStyleResult();
        // The URL was never cached, so the memory cache misses. onFailure2 must be called before
        // this returns, since the error is checked with no waiting.
        ImageLoader.sharedInstance().loadFromMemoryCache(refused, old);
        assertNotNull(old.error);
    }
}
