/*
 * loadAd asks UnifiedAdLoader for one native ad and keeps the first. showAd builds a square frame
 * holding the ad view and a close mark and adds it over the activity's content. Each instance
 * keeps one icon on screen: showing again removes the earlier one, and destroy or the close mark
 * removes it. The listener hears ready or failed after loading, then show, click and close.
 */
package com.vivo.mobilead.unified.icon;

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

/** A floating icon ad: loads the position's ad, then floats its picture at a point of an activity, with a close mark. */
public class UnifiedVivoFloatIconAd {
    /**
     * Width and height of the icon frame, in pixels.
     */
    static final int ICON_SIZE = 160;

    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private AdInfo adInfo;
    private View iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        UnifiedAdLoader.load(params, UnifiedAdLoader.TYPE_NATIVE, 1, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(List<AdInfo> ads) {
                // Takes the first ad; a later load replaces the kept one.
                adInfo = ads.get(0);
                listener.onAdReady();
            }

            @Override
            public void onFailed(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }

    /** Floats the icon with its top left corner at (x, y) of the activity's content. */
    public void showAd(Activity target, int x, int y) {
        // Without a loaded ad or a target activity, the listener gets error 40219 and nothing is
        // added.
        if (adInfo == null || target == null) {
            listener.onAdFailed(new VivoAdError(40219, "no ad loaded"));
            return;
        }
        // Removes an icon shown earlier, so only one stays attached.
        destroy();
        FrameLayout icon = new FrameLayout(target);
        icon.addView(UnifiedAdLoader.createAdView(target, adInfo, new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }), new FrameLayout.LayoutParams(-1, -1));
        TextView close = UnifiedAdLoader.createCloseMark(target, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is removed before the listener hears of the close.
                destroy();
                listener.onAdClose();
            }
        });
        icon.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ICON_SIZE, ICON_SIZE);
        // Negative coordinates are clamped to 0: (-20, 300) puts the icon at (0, 300).
        layoutParams.setMargins(Math.max(x, 0), Math.max(y, 0), 0, 0);
        // addContentView puts the frame above the activity's existing content.
        target.addContentView(icon, layoutParams);
        iconView = icon;
        // The ad stays kept after showing, so showAd can run again without a new load.
        listener.onAdShow();
    }

    public void destroy() {
        // With no icon attached this only clears the reference; the ad itself is kept.
        if (iconView != null && iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
    }
}
