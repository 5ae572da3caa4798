/*
 * loadAd asks UnifiedAdLoader for one interstitial ad and keeps the first. showAd puts the ad view
 * and a close mark on a white frame inside a Dialog on the constructor's activity. The dismiss
 * listener is the one place that clears the dialog and the ad and reports onAdClose, whether the
 * close mark, destroy or the platform dismissed the dialog. Each loaded ad therefore shows once,
 * and showing again needs a new load.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;

/** An interstitial ad: loads the position's ad, then shows its picture in a dialog over the activity until closed. */
public class UnifiedVivoInterstitialAd {
    /**
     * The dialog and all its views are built on this activity.
     */
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private AdInfo adInfo;
    private Dialog dialog;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        UnifiedAdLoader.load(params, UnifiedAdLoader.TYPE_INTERSTITIAL, 1, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(List<AdInfo> ads) {
                // Keeps the first ad; reloading while one is kept replaces it.
                adInfo = ads.get(0);
                listener.onAdReady();
            }

            @Override
            public void onFailed(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }

    public void showAd() {
        // Fails with error 40219 both when no ad is kept and when a dialog is already open.
        if (adInfo == null || dialog != null) {
            listener.onAdFailed(new VivoAdError(40219, "no ad loaded"));
            return;
        }
        FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(UnifiedAdLoader.createAdView(activity, adInfo, new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }), new FrameLayout.LayoutParams(-1, -1));
        // The close mark only dismisses; the dismiss listener does the rest.
        TextView close = UnifiedAdLoader.createCloseMark(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });
        layout.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        dialog = new Dialog(activity);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Clearing the ad here makes a further showAd fail until loadAd succeeds again.
                dialog = null;
                adInfo = null;
                listener.onAdClose();
            }
        });
        dialog.show();
        listener.onAdShow();
    }

    public void destroy() {
        // Does nothing when no dialog is open; otherwise onAdClose follows through the dismiss
        // listener.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
