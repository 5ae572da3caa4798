/*
 * Two Robolectric tests of AdWebView in a portrait configuration. The first serves a page from
 * LocalServer and builds an AdInfo whose config names a script URL. It writes that script to the
 * cache path FileCacheUtil derives, then loads the ad and plays the WebView engine's part by
 * calling the client's callbacks in order. It checks the URL loaded, the script evaluated when the
 * page becomes visible, the finished callback passed on, and the two JavaScript interfaces. The
 * second checks that streamDownloadApp starts nothing before a touch on the view, and after one
 * launches the installed package.
 */
package com.vivo.mobilead.unified.base.view.lightcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.webkit.WebViewClient;

import app.net.http.LocalServer;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.util.FileCacheUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * The ad's H5 page as AdOverlay builds and drives its AdWebView. The overlay itself cannot be built here: its
 * colours are hidden strings, which Color.parseColor refuses as placeholders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "port")
public class AdWebViewTest {

    @Test
    public void adPageComesFromItsServerGetsTheCachedScriptAndItsInterfacesAnswer() throws Exception {
        // Try-with-resources closes the server when the test ends, including when an assertion
        // fails.
        try (LocalServer server = new LocalServer()) {
            // Only "/h5" gets a body. No body is registered for the script URL, so the script has
            // to come from the cache file written below.
            server.bodies.put("/h5", "<html><body>ad</body></html>".getBytes(StandardCharsets.UTF_8));
            // the ad as the server sends it; its keys are hidden, so they are built with the calls the models use
            JSONObject config = new JSONObject();
            // The config's second value "h5" matches the category passed to buildCachePath below,
            // so the view and the test derive the same cache file.
            config.put(StringDecoder.decode(new byte[]{}, 154), server.url("/inject.js"));
            config.put(StringDecoder.decode(new byte[]{}, 227), "h5");
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, 195), server.url("/h5?from=ad"));
            json.put(StringDecryptor.decrypt(new byte[]{}, 253), config);
            AdInfo ad = new AdInfo(json);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // the script AdConfig has FileCacheUtil preload; its download needs a hidden method name, so it is put in place
            File script = new File(FileCacheUtil.buildCachePath(activity, server.url("/inject.js"), "h5"));
            script.getParentFile().mkdirs();
            Files.write(script.toPath(), "window.adReady=1;".getBytes(StandardCharsets.UTF_8));

            AdWebView view = new AdWebView(activity);
            activity.setContentView(view);
            // The preload flag is 0 before loadAd, and the preloader reports 1 after it.
            view.setPreloadFlag(0);
            view.loadPreloadPage();
            final List<String> finished = new ArrayList<>();
            // Only onPageFinished records anything; the other callbacks stay empty so they don't
            // affect the assertions.
            view.setWebCallback(new PlayerListener() {
                public void onRefresh() {
                }

                public void onDownloadResult(int state, boolean directDownload, AdFieldType fieldType) {
                }

                public void onPageFinished(String url) {
                    finished.add(url);
                }

                public void onError() {
                }
            });
            view.setSmartH5(true);
            view.loadAd(ad, "req-1", null, 1, 2);

            // The shadow records loads and evaluated JavaScript instead of rendering, which is why
            // the test fetches the page and fires the client callbacks itself.
            ShadowWebView web = shadowOf(view);
            String url = web.getLastLoadedUrl();
            // startsWith, not equals, because the view appends parameters to the ad's URL, and the
            // next line checks one of them.
            assertTrue(url, url.startsWith(server.url("/h5?from=ad")));
            assertTrue("portrait is passed on", url.contains(StringDecryptor.decrypt2(new byte[]{}, 25)));
            // the engine's part: fetch the page, then tell the client
            assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
            WebViewClient client = web.getWebViewClient();
            // Committing the page is what makes the view evaluate the cached script. The evaluated
            // text must equal the file's bytes exactly.
            client.onPageCommitVisible(view, url);
            assertEquals("window.adReady=1;", web.getLastEvaluatedJavascript());
            // The URL given to the client comes back unchanged through the listener's
            // onPageFinished.
            client.onPageFinished(view, url);
            assertEquals(url, finished.get(0));

            // Both interfaces are looked up by the names the view registered them under on its
            // WebView.
            Preloader preloader = (Preloader) web.getJavascriptInterface(StringDecryptor.decrypt2(new byte[]{}, 233));
            assertEquals("the ad's own page is loading", 1, preloader.getFlag());
            AdWebView.JsBridge bridge = (AdWebView.JsBridge) web.getJavascriptInterface(
                    StringDecryptor.decrypt2(new byte[]{}, 60));
            // Nothing in this test sets the bridge's button text, so this is the value it reports
            // by default.
            assertEquals(StringDecoder.decode(new byte[]{}, 63), bridge.getDownloadBtnStr());
        }
    }

    @Test
    public void pageStartsTheDownloadOnlyAfterATouchAndOpensTheInstalledApp() throws Exception {
        // Registering a launcher activity for the package lets the package manager resolve a
        // launch intent for it. Without it there would be nothing for the bridge to open.
        Application app = RuntimeEnvironment.getApplication();
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main,
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        JSONObject appInfo = new JSONObject();
        // The ad carries only app info with the package name: no page URL and no server.
        appInfo.put(StringDecoder.decode(new byte[]{}, 187), "com.example.game");
        JSONObject json = new JSONObject();
        json.put(StringDecoder.decode(new byte[]{}, 130), appInfo);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdWebView view = new AdWebView(activity);
        activity.setContentView(view);
        view.loadAd(new AdInfo(json), "req-2", null, 1, 2);
        AdWebView.JsBridge bridge = (AdWebView.JsBridge) shadowOf(view).getJavascriptInterface(
                StringDecryptor.decrypt2(new byte[]{}, 60));

        // The first call comes before any touch on the view, and the test expects no activity to
        // start.
        bridge.streamDownloadApp();
        assertNull("no download before the user touched the page", shadowOf(app).getNextStartedActivity());

        // A lone ACTION_UP at (5, 5), with no down before it, is enough to count as the user's
        // touch.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        bridge.streamDownloadApp();
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity is read once.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the installed app was not opened", started);
        assertEquals("com.example.game", started.getComponent().getPackageName());
    }
}
