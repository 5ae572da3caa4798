/*
 * Downloads an app ad's APK after a click routed through AdJumpRouter.handleWebAd with ad type 9.
 * serveApk runs a one-shot socket server: it sends the HTTP header for SIZE bytes and the first
 * half of the body, then waits on secondHalf before sending the rest, so a test can see the
 * download midway. Tests poll while idling the main looper for the notification, the cached APK
 * and the download list. tearDown releases the server thread, closes the socket and cancels every
 * download left in the DownloadManager singleton.
 */
package com.vivo.mobilead.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import com.vivo.ad.model.AdInfo;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.util.AdJumpRouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The APK download of an app ad that a click hands to AdJumpRouter: the download manager fetches it from a
 * server on 127.0.0.1, a notification shows its progress, and the finished APK lies in the ad cache for the
 * install step (which stops at its FileProvider authority, a hidden string).
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadTaskTest {
    private static final String PACKAGE = "com.example.app";
    /**
     * SIZE is 20480 bytes. The ad gives its size in KB, so SIZE / 1024 = 20 matches the download,
     * while 100 does not.
     */
    private static final int SIZE = 20 * 1024;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * secondHalf is released by a test or by tearDown to let the rest of the body through. served
     * counts down once all bytes have been written.
     */
    private final CountDownLatch secondHalf = new CountDownLatch(1);
    private final CountDownLatch served = new CountDownLatch(1);
    private ServerSocket server;

    /** Serves the APK's first half, then waits for the test before the rest. */
    private String serveApk() throws Exception {
        // Port 0 picks a free port; only one connection is accepted.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                InputStream in = socket.getInputStream();
                // The server waits until request bytes arrive, then reads one chunk of up to 8192
                // bytes without parsing it.
                while (in.available() == 0) {
                    Thread.sleep(10);
                }
                in.read(new byte[8192]);
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + SIZE + "\r\n\r\n").getBytes());
                // This sends 10240 zero bytes, the first half of the body.
                out.write(new byte[SIZE / 2]);
                out.flush();
                // If no release comes within 10 s, the rest is sent anyway.
                secondHalf.await(10, TimeUnit.SECONDS);
                out.write(new byte[SIZE / 2]);
                out.flush();
                served.countDown();
            } catch (Exception ignored) {
            }
        });
        thread.start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/app.apk";
    }

    @After
    public void tearDown() throws Exception {
        // The latch is released before the socket is closed, so a server thread blocked in await
        // can finish.
        secondHalf.countDown();
        server.close();
        // DownloadManager is a singleton, so records left by one test would show up in the next
        // test's queryDownloads checks.
        for (DownloadInfo info : DownloadManager.getInstance().queryDownloads(null, null, null)) {
            DownloadManager.getInstance().cancel(info.getId());
        }
    }

    /** An app ad; its keys are hidden, so they are built with the calls AdInfo and AppAdInfo read them with. */
    private static AdInfo ad(String url, String packageName, int sizeKb) throws Exception {
        // The three values are the package name, the size in KB and a market link. The keys are
        // computed at run time with the same decode calls that are written here.
        JSONObject appInfo = new JSONObject()
                .put(StringDecoder.decode(new byte[]{}, 187), packageName)
                .put(StringDecryptor.decode(new byte[]{}, 41), sizeKb)
                .put(StringDecoder.decode(new byte[]{}, 3), "market://details?id=" + packageName);
        return new AdInfo(new JSONObject()
                .put(StringDecryptor.decrypt(new byte[]{}, 92), url)
                .put(StringDecoder.decode(new byte[]{}, 130), appInfo));
    }

    private static void waitFor(String what, java.util.function.BooleanSupplier done) throws Exception {
        // The loop runs up to 500 rounds of 20 ms, about 10 s, and idles the main looper each
        // round so work posted there, such as notification updates, runs.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void clickDownloadsTheApkWithAProgressNotificationIntoTheAdCache() throws Exception {
        AdSdkManager.getInstance().init(app);
        // the SDK keeps the context it was first started with (by this test or an earlier one)
        Context context = AdSdkManager.getInstance().getContext();
        String url = serveApk();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

        // 9: a banner ad, whose click downloads the app at once
        assertEquals(5, AdJumpRouter.handleWebAd(context, ad(url, PACKAGE, SIZE / 1024), new AdRequestParams().setAdType(9)));

        // The progress notification is identified by its title, which is the ad's package name.
        waitFor("no progress notification", () -> notifications.size() == 1
                && PACKAGE.equals(notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE)));
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        // Only the first half has been served, so progress stays below the maximum of 100: 10240
        // of 20480 bytes is 50.
        assertTrue(shown.extras.getInt(Notification.EXTRA_PROGRESS) < 100);

        secondHalf.countDown();
        // The cache path is derived from the package name, and the file must reach exactly SIZE
        // bytes.
        File apk = new File(DownloadCacheUtil.buildCachePath(context, PACKAGE));
        waitFor("the APK is not in the ad cache", () -> apk.length() == SIZE);
        // Once the file is complete, both the notification and the download record must be gone.
        waitFor("the download was not closed", () -> notifications.size() == 0
                && DownloadManager.getInstance().queryDownloads(null, null, null).isEmpty());
    }

    @Test
    public void apkOfAnotherSizeThanTheAdsIsThrownAway() throws Exception {
        AdSdkManager.getInstance().init(app);
        Context context = AdSdkManager.getInstance().getContext();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // The latch is released before the click, so the server sends all 20480 bytes without
        // pausing.
        secondHalf.countDown();

        AdJumpRouter.handleWebAd(context, ad(serveApk(), "com.example.other", 100), new AdRequestParams().setAdType(9));

        // Waiting for served ensures the whole file was sent before the check that it was dropped
        // because its size does not match the ad's 100 KB.
        assertTrue(served.await(10, TimeUnit.SECONDS));
        File apk = new File(DownloadCacheUtil.buildCachePath(context, "com.example.other"));
        waitFor("the download was not dropped", () -> notifications.size() == 0
                && DownloadManager.getInstance().queryDownloads(null, null, null).isEmpty() && !apk.exists());
    }

    @Test
    public void secondClickOnADownloadingAdPausesIt() throws Exception {
        AdSdkManager.getInstance().init(app);
        Context context = AdSdkManager.getInstance().getContext();
        AdInfo ad = ad(serveApk(), "com.example.paused", SIZE / 1024);
        // Any cached APK for this package is deleted first, so a file left by an earlier run
        // cannot take the place of this download.
        DownloadCacheUtil.deleteCacheFile("com.example.paused");
        AdJumpRouter.handleWebAd(context, ad, new AdRequestParams().setAdType(9));
        // secondHalf is never released here, so after the first half the download stays running
        // with some bytes already fetched.
        waitFor("the download did not start", () -> !DownloadManager.getInstance().queryDownloads(null, null, null).isEmpty()
                && DownloadManager.getInstance().queryDownloads(null, null, null).get(0).getCurrentBytes() > 0);

        // A second click on the same ad while it is downloading must set the download to
        // STATUS_PAUSED_BY_APP.
        AdJumpRouter.handleWebAd(context, ad, new AdRequestParams().setAdType(9));

        waitFor("the download was not paused", () -> DownloadManager.getInstance().queryDownloads(null, null, null)
                .get(0).getStatus() == Downloads.Impl.STATUS_PAUSED_BY_APP);
    }
}
