package com.vivo.mobilead.util.image.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.image.cache.listener.ImageLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.http.LocalServer;

/** The ad SDK's image loader: a second load of an address whose first load is ending gets an answer too. */
@RunWith(RobolectricTestRunner.class)
public class AdImageLoaderTest {

    static class Answers implements ImageLoadListener {
        final List<Object> got = new ArrayList<>();

        public void onSuccess(String url, Bitmap bitmap) {
            got.add(bitmap);
        }

        public void onSuccess(String url, byte[] bytes, File file) {
            got.add(file);
        }

        public void onFail(VivoAdError error) {
            got.add(error);
        }
    }

    private static void waitFor(Answers answers) throws InterruptedException {
        for (int i = 0; i < 500 && answers.got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, answers.got.size());
    }

    @Test
    public void aLoadThatJoinsAFinishingLoadIsAnswered() throws Exception {
        AdSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        try (LocalServer server = new LocalServer()) {
            String url = server.url("/missing.png");
            ImageLoader loader = ImageLoader.getInstance();
            CountDownLatch release = new CountDownLatch(1);
            // hold the loader's own thread, where a finished load drops its task and a joining load adds itself
            ImageLoader.getHandler(loader).post(() -> {
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            });
            Answers first = new Answers();
            loader.loadImage(url, first);
            waitFor(first);

            Answers second = new Answers();
            loader.loadImage(url, second);
            Thread.sleep(300); // the second load finds the first one's task and asks to join it
            release.countDown();
            waitFor(second);
            assertTrue(second.got.get(0) instanceof VivoAdError);
        }
    }
}
