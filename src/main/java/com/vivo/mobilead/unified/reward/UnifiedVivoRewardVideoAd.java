/*
 * loadAd keeps the first video ad from UnifiedAdLoader. showAd hands an ad with a template config
 * to RewardVideoActivity, together with the listener, and forgets it. Any other ad goes into a
 * full-screen Dialog with a countdown label that ticks once a second on the main looper from
 * REWARD_SECONDS down to 0, then calls onRewardVerify. Tapping the label, or destroy, dismisses
 * the dialog; the dismiss listener then cancels pending ticks, clears the dialog and the ad, and
 * reports onAdClose.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;

/**
 * A reward ad: loads the position's ad, then shows it: an ad with a template on the reward video screen
 * (RewardVideoActivity), any other full screen with a countdown; at its end the reward is granted (onRewardVerify)
 * and the ad can be closed. Closing it earlier grants nothing.
 */
public class UnifiedVivoRewardVideoAd {
    /**
     * Countdown length: labels 15 down to 1, then the reward about 15 seconds after showAd.
     */
    static final int REWARD_SECONDS = 15;

    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    /**
     * Main-looper handler that runs the countdown; the dismiss listener removes everything on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInfo adInfo;
    private Dialog dialog;

    public UnifiedVivoRewardVideoAd(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        UnifiedAdLoader.load(params, UnifiedAdLoader.TYPE_VIDEO, 1, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(List<AdInfo> ads) {
                // Takes the first ad; a new load replaces one that is kept but not shown.
                adInfo = ads.get(0);
                listener.onAdReady();
            }

            @Override
            public void onFailed(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }

    public void showAd(Activity activity) {
        // Fails with error 40219 also while a dialog is open or when no activity is given.
        if (adInfo == null || dialog != null || activity == null) {
            listener.onAdFailed(new VivoAdError(40219, "no ad loaded"));
            return;
        }
        if (adInfo.getTemplateConfig() != null) {
            // an ad with a template plays on the reward video screen
            RewardVideoActivity.start(activity, adInfo, params.getSourceAppend(), listener);
            // Forgotten after the handover, so this object must load again before the next show.
            adInfo = null;
            return;
        }
        FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(Color.BLACK);
        layout.addView(UnifiedAdLoader.createAdView(activity, adInfo, new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }), new FrameLayout.LayoutParams(-1, -1));
        final TextView count = new TextView(activity);
        count.setTextColor(Color.WHITE);
        count.setBackgroundColor(0x99000000);
        count.setPadding(24, 8, 24, 8);
        layout.addView(count, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        // Full-screen theme without a title bar, so the ad covers the whole screen.
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Removing the pending tick means an early close never reaches onRewardVerify.
                handler.removeCallbacksAndMessages(null);
                dialog = null;
                adInfo = null;
                listener.onAdClose();
            }
        });
        // The label closes the ad at any time, not only after the countdown; an early tap grants
        // nothing.
        count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });
        dialog.show();
        listener.onAdShow();
        // The label shows 15 at once, and each tick shows one less.
        tick(count, REWARD_SECONDS);
    }

    private void tick(final TextView count, final int seconds) {
        // At 0 the label becomes the close mark x, the reward is granted once and no further tick
        // is posted; 15 posts of 1000 ms lead from 15 to 0.
        if (seconds <= 0) {
            count.setText("x");
            listener.onRewardVerify();
            return;
        }
        count.setText(String.valueOf(seconds));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(count, seconds - 1);
            }
        }, 1000L);
    }

    public void destroy() {
        // Does nothing when no dialog is open; otherwise onAdClose follows through the dismiss
        // listener.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
