/*
 * Three Robolectric tests of AdJumpRouter.handleClick, one for each kind of ad. Each builds its ad
 * JSON with ad(type) and adds fields for its case. Where needed it registers an activity and
 * intent filter so the package manager can resolve the jump. handleClick returns 1 for the
 * deeplink and installed-app cases, and 0 for the web case, which starts VivoADSDKWebView instead.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.web.VivoADSDKWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A click on an ad, routed by AdJumpRouter.handleClick by the ad's type: the app's deeplink, the installed app,
 * the landing page. (Its callers, AdWebView and RewardVideoView, are not in the build yet.)
 */
@RunWith(RobolectricTestRunner.class)
public class AdJumpRouterTest {
    /**
     * The application context. Activities started from it are queued on its shadow, where the
     * tests read them back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** An ad as the server sends it; the keys are hidden, so they are built with the calls AdInfo reads them with. */
    private static JSONObject ad(int type) throws Exception {
        JSONObject json = new JSONObject();
        json.put(StringDecoder.decode(new byte[]{}, 211), type);
        json.put(StringDecryptor.decrypt(new byte[]{}, 39), 1);
        json.put(StringDecoder.decode(new byte[]{}, 31), "http://127.0.0.1/landing.html");
        return json;
    }

    private static JSONObject app(String packageName) throws Exception {
        return new JSONObject().put(StringDecoder.decode(new byte[]{}, 187), packageName);
    }

    /**
     * The shadow package manager needs both the activity and its filter before an intent can
     * resolve to that component.
     */
    private void registerActivity(ComponentName component, IntentFilter filter) {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void deeplinkAdOpensTheAppsLink() throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("game");
        registerActivity(new ComponentName("com.example.game", "com.example.game.Link"), filter);
        JSONObject json = ad(8).put(StringDecoder.decode(new byte[]{}, 175), new JSONObject()
                .put(StringDecoder.decrypt(new byte[]{}, 79), "game://open/level")
                .put(StringDecoder.decrypt(new byte[]{}, 35), 1));
        // This case passes an Activity to handleClick, while the other two pass the Application.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // 1: the link resolved to the app and was started (Robolectric keeps no record of startActivityIfNeeded)
        assertEquals(1, AdJumpRouter.handleClick(activity, new AdInfo(json), new AdRequestParams()));
    }

    @Test
    public void appAdLaunchesTheInstalledApp() throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        registerActivity(new ComponentName("com.example.game", "com.example.game.Main"), filter);
        JSONObject json = ad(2).put(StringDecoder.decode(new byte[]{}, 130), app("com.example.game"));

        // Type 2 with the package's app info returns 1 and queues the launcher intent for the
        // registered Main activity.
        assertEquals(1, AdJumpRouter.handleClick(app, new AdInfo(json), new AdRequestParams()));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the installed app was not launched", started);
        assertEquals("com.example.game.Main", started.getComponent().getClassName());
    }

    @Test
    public void webAdOpensTheLandingPageScreen() throws Exception {
        // Type 1 without app or deeplink data returns 0, and the only intent queued is the landing
        // page screen.
        assertEquals(0, AdJumpRouter.handleClick(app, new AdInfo(ad(1)), new AdRequestParams()));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("no landing page screen was started", started);
        assertEquals(VivoADSDKWebView.class.getName(), started.getComponent().getClassName());
    }
}
