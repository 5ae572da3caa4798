/*
 * Robolectric tests that call three AdJumpUtils entry points directly. jumpByType starts the
 * landing page screen; the test then builds that activity from the intent and checks its WebView
 * loaded the ad's URL. launchInstalledApp starts a launcher activity registered for the package,
 * and openDeepLink returns true with an intent whose data ends in the link. ad(jumpKind) sets only
 * a jump kind and a landing URL.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.web.VivoADSDKWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An ad click routed by AdJumpUtils: the landing page, an installed app, a deeplink. */
@RunWith(RobolectricTestRunner.class)
public class AdJumpTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** An ad as the server sends it; the keys are hidden, so they are built with the calls AdInfo reads them with. */
    private static AdInfo ad(int jumpKind) throws Exception {
        // The same key reading and landing URL as in AdJumpRouterTest, but with no type field.
        JSONObject json = new JSONObject();
        json.put(StringDecryptor.decrypt(new byte[]{}, 39), jumpKind);
        json.put(StringDecoder.decode(new byte[]{}, 31), "http://127.0.0.1/landing.html");
        return new AdInfo(json);
    }

    @Test
    public void webPageAdOpensTheLandingPageScreenWhichLoadsTheAdsPage() throws Exception {
        // Jump kind 1 leads to the landing page screen.
        AdJumpUtils.jumpByType(app, ad(1), false, null, "", -1, 1, 1);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("no landing page screen was started", started);
        assertEquals(VivoADSDKWebView.class.getName(), started.getComponent().getClassName());
        // Building the screen from the queued intent passes the ad's data through its extras,
        // which is how the screen knows which URL to load.
        VivoADSDKWebView screen = Robolectric.buildActivity(VivoADSDKWebView.class, started).setup().get();
        assertEquals("http://127.0.0.1/landing.html", shadowOf(findWebView(screen)).getLastLoadedUrl());
    }

    /**
     * Assumes the WebView is the first child of the content frame; any other first child makes the
     * cast throw ClassCastException.
     */
    private static WebView findWebView(VivoADSDKWebView screen) {
        android.view.ViewGroup content = screen.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(0);
    }

    @Test
    public void installedAppIsLaunched() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName("com.example.game", "com.example.game.Main"));
        // Both the activity and its launcher filter are registered, so a launch intent for the
        // package can resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launch.getComponent());
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launch.getComponent(),
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});

        AdJumpUtils.launchInstalledApp(app, "com.example.game", ad(0), "model", "1", "");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the installed app was not launched", started);
        assertEquals("com.example.game", started.getComponent().getPackageName());
    }

    @Test
    public void deeplinkIsOpenedWithTheAdsLink() throws Exception {
        // No activity is registered for the "game" scheme here, and the call still returns true
        // and queues an intent.
        assertTrue(AdJumpUtils.openDeepLink(app, ad(0), "game://open", ""));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // endsWith, not equals, so anything placed before the link in the intent's data still
        // passes.
        assertTrue(started.getData().toString().endsWith("game://open"));
    }
}
