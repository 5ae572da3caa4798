/*
 * Splash ad callbacks: the ready view to attach, its display, the skip or time-over end, failure
 * and click.
 */
package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoSplashAdListener {
    void onAdReady(View adView);

    void onAdShow();

    void onAdSkip();

    void onAdTimeOver();

    void onAdFailed(VivoAdError error);

    void onAdClick();
}
