/*
 * Loads one splash ad through UnifiedAdLoader and builds its view: the ad fills a white
 * FrameLayout, with a skip label in the top end corner. Nothing counts down until the layout is
 * attached to a window. Attachment reports the show and starts a once-a-second countdown on the
 * main-thread handler, and detachment drops any pending ticks. finish runs at most once, whether
 * it comes from the skip click or from the count reaching zero, and tells the listener which of
 * the two ended the ad.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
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
 * A splash ad: loads the position's ad, hands its full-screen view to the listener when ready, then counts down
 * from the moment it is shown; the skip button or the end of the count closes it.
 */
public class UnifiedVivoSplashAd {
    /**
     * Countdown length in seconds: tick shows 5, 4, 3, 2, 1 on the label and finishes on the sixth
     * call, about five seconds after attach.
     */
    static final int SHOW_SECONDS = 5;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by finish and never reset, so an instance ends only once; a later tick or skip click
     * then does nothing.
     */
    private boolean finished;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        // Requests exactly one splash ad; the callback then decides between ready and failed.
        UnifiedAdLoader.load(params, UnifiedAdLoader.TYPE_SPLASH, 1, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(List<AdInfo> ads) {
                // Only the first ad is used because one was requested, so the list is expected to
                // hold at least one; the view is handed over unshown and the listener must attach
                // it.
                listener.onAdReady(createView(ads.get(0)));
            }

            @Override
            public void onFailed(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }

    private View createView(AdInfo adInfo) {
        final FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(UnifiedAdLoader.createAdView(activity, adInfo, new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }), new FrameLayout.LayoutParams(-1, -1));
        final TextView skip = new TextView(activity);
        skip.setBackgroundColor(0x99000000);
        skip.setTextColor(Color.WHITE);
        skip.setPadding(24, 12, 24, 12);
        // -2 is WRAP_CONTENT and -1 above is MATCH_PARENT; the label sits 48 px below the top and
        // 48 px in from the right.
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END);
        skipParams.setMargins(0, 48, 48, 0);
        layout.addView(skip, skipParams);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(true);
            }
        });
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Attaching again after a detach calls onAdShow again and restarts from
                // SHOW_SECONDS, unless finish already ran.
                listener.onAdShow();
                tick(skip, SHOW_SECONDS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Clears pending ticks so none runs against a removed view; the listener is not
                // told, and finished stays false.
                handler.removeCallbacksAndMessages(null);
            }
        });
        return layout;
    }

    private void tick(final TextView skip, final int seconds) {
        if (finished) {
            return;
        }
        if (seconds <= 0) {
            finish(false);
            return;
        }
        skip.setText("skip " + seconds);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(skip, seconds - 1);
            }
        }, 1000L);
    }

    private void finish(boolean skipped) {
        if (finished) {
            return;
        }
        finished = true;
        // Drops the queued tick so it never fires; the finished flag alone would also make it
        // return early.
        handler.removeCallbacksAndMessages(null);
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }
}
