/*
 * start parks the ad, source string and listener in static fields and launches this activity.
 * onCreate takes them, clears the ad and listener, builds a RewardVideoView from the ad's template
 * name and binds the ad. Every lifecycle callback and the back key then go to that view, and
 * onDestroy destroys it. One handover can wait at a time: a second start before onCreate
 * overwrites the first.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.MaterialInfo;
import com.vivo.mobilead.model.AdLoaderHolder;
import com.vivo.mobilead.unified.base.view.reward.AdContainerLayout;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;

/**
 * The reward video ad's screen: the reward view (RewardVideoView) over the ad's rendered template, told this
 * Activity's lifecycle. The ad and its listener are handed over in memory, as listeners do not travel in an Intent.
 */
public class RewardVideoActivity extends Activity {
    private static AdInfo pendingAd;
    private static String pendingSourceAppend;
    private static UnifiedVivoRewardVideoAdListener pendingListener;

    private AdContainerLayout adView;

    static void start(Activity from, AdInfo adInfo, String sourceAppend, UnifiedVivoRewardVideoAdListener listener) {
        pendingAd = adInfo;
        pendingSourceAppend = sourceAppend;
        pendingListener = listener;
        // The Intent carries no extras; everything the screen needs is in the fields set above.
        from.startActivity(new Intent(from, RewardVideoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdInfo adInfo = pendingAd;
        UnifiedVivoRewardVideoAdListener listener = pendingListener;
        // Cleared at once, so a later onCreate with no new start, such as after a configuration
        // change, finds no ad and finishes.
        pendingAd = null;
        pendingListener = null;
        if (adInfo == null) {
            finish();
            return;
        }
        MaterialInfo template = adInfo.getTemplateConfig();
        // A missing template config gives the holder a null template name.
        AdLoaderHolder holder = new AdLoaderHolder(this, template == null ? null : template.getTemplateName());
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The orientation at creation picks the view's last argument: 45 in landscape, 0
        // otherwise.
        adView = new RewardVideoView(this, holder, landscape ? 45 : 0);
        adView.setRewardVideoAdListener(listener);
        // Set as content before bindData, so the view binds while already attached.
        setContentView(adView);
        // No back url and index 0; the ad source comes from the ad itself.
        adView.bindData(adInfo, null, pendingSourceAppend, adInfo.getAdSource(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adView != null) {
            adView.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back alone never finishes the activity; the view
        // decides.
        if (adView != null) {
            adView.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }
}
