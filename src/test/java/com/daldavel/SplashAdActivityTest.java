/*
 * Builds everything the full-screen ad needs before its activity opens. That means a top activity
 * set in SdkCore, an ad opened through AdLayoutManager with id 21 and a test source, and a
 * NativeAd with a title and bitmap stored under that id in NativeAdProxy. The intent then carries
 * only the id. The main looper's clock is stepped to time the close button, and the close click is
 * checked to empty the ad container.
 */
package com.daldavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.xd.xm.tgxxl.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.HashMap;

import ad.banner.layout.AdLayoutManager;
import ad.banner.layout.AdParam;
import ad.banner.layout.AdSchedulerTest;
import ad.banner.layout.NativeAdProxy;
import app.ads.core.Singleton;
import app.ads.nativead.NativeAd;
import app.net.request.SdkCore;
import app.security.strings.StringDecryptor;

/**
 * The full-screen native ad: the activity shows the ad handed to it by id, counts down 15 s, and only then offers
 * the close button, which releases the ad and ends the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {

    @Test
    public void fullScreenAdClosesOnlyAfterItsCountdown() {
        // Clears Singleton's registry so that instances from earlier tests do not carry over.
        Singleton.InstanceRegistry.instances.clear();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkCore.getInstance().setTopActivity(game);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", "21");
        map.put("source", AdSchedulerTest.TestSource.class.getName());
        AdParam param = new AdParam(map);
        AdLayoutManager.getInstance().openAdInternal(param, AdLayoutManager.getInstance().createAdListener(param));
        NativeAd ad = new NativeAd(game, param);
        ad.setTitle("Full screen");
        ad.setBigBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        NativeAdProxy.getInstance().setNativeData(21, ad);

        Intent intent = new Intent(game, SplashAdActivity.class)
                .putExtra(StringDecryptor.decrypt(new byte[]{}, 134), 21);
        ActivityController<SplashAdActivity> controller = Robolectric.buildActivity(SplashAdActivity.class, intent).setup();
        SplashAdActivity screen = controller.get();
        // Runs work the activity posted during setup, so the ad view is in place before the
        // checks.
        ShadowLooper.idleMainLooper();

        ViewGroup adContainer = screen.findViewById(R.id.ad_container);
        assertEquals(1, adContainer.getChildCount());
        // The container's only child is the activity's adManager view itself.
        assertSame(screen.adManager, adContainer.getChildAt(0));
        View close = screen.findViewById(R.id.qxl);
        assertEquals(View.GONE, close.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.qa0).getVisibility());

        // The close button is still gone after 14 s and shows after one more second, so it appears
        // between 14 s and 15 s.
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertEquals(View.GONE, close.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());

        assertFalse(screen.isFinishing());
        close.performClick();
        // The click finishes the activity and removes the ad view at once, with no looper idle in
        // between.
        assertTrue(screen.isFinishing());
        assertEquals(0, adContainer.getChildCount());
        // Clears the top activity so that later tests do not find this one.
        SdkCore.getInstance().clearTopActivity(game);
    }
}
