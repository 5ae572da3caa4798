/*
 * Loads a single banner ad and builds its view: the ad's picture filling a frame, with a close
 * mark in the top end corner. Load results reach the app's listener through UnifiedAdLoader's
 * callback. A click goes to the listener before the landing page opens. Closing detaches the view
 * and clears bannerView before onAdClose runs.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;

/** A banner ad: loads the position's ad and hands the app a strip of its picture with a close mark. */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private View bannerView;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        // Asks for one banner ad; on success only the first ad in the list is used.
        UnifiedAdLoader.load(params, UnifiedAdLoader.TYPE_BANNER, 1, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(List<AdInfo> ads) {
                // Each successful load replaces bannerView, so destroy afterwards acts only on the
                // newest view.
                bannerView = createView(ads.get(0));
                listener.onAdReady(bannerView);
            }

            @Override
            public void onFailed(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }

    private View createView(AdInfo adInfo) {
        FrameLayout layout = new FrameLayout(activity);
        // -1 is MATCH_PARENT, so the picture fills the whole frame; a tap reports onAdClick, then
        // UnifiedAdLoader opens the landing page.
        layout.addView(UnifiedAdLoader.createAdView(activity, adInfo, new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }), new FrameLayout.LayoutParams(-1, -1));
        TextView close = UnifiedAdLoader.createCloseMark(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // destroy runs first, so when onAdClose fires the view is already out of its
                // parent and the field is null.
                destroy();
                listener.onAdClose();
            }
        });
        // -2 is WRAP_CONTENT, so the mark keeps its natural size, pinned to the top end corner
        // above the picture.
        layout.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The listener removes itself on the first attach, so onAdShow fires once even if
                // the app detaches and re-adds the view.
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return layout;
    }

    public void destroy() {
        // Removes the view only when its parent is a ViewGroup; a second call finds the field null
        // and just clears it again.
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }
}
