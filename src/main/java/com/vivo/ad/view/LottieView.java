/*
 * The shake manager is set from outside and follows the view's window attachment: it starts when
 * the view is attached and stops when it is detached. loadAnimation reads the file and starts
 * playback at once, and stopAnimation cancels it.
 */
package com.vivo.ad.view;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * An interactive ad's Lottie animation: played from the downloaded animation file; its shake detector listens
 * while the view is on screen.
 */
public class LottieView extends LottieAnimationView {
    private int type;
    private ShakeManager shakeManager;

    public LottieView(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
    }

    public void loadAnimation(String path, String cacheKey) throws IOException {
        // A missing file throws FileNotFoundException, which is an IOException, before any
        // animation is set.
        setAnimation(new FileInputStream(path), cacheKey);
        playAnimation();
    }

    public void stopAnimation() {
        cancelAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A manager set after the view is already attached is not started until the next attach.
        if (shakeManager != null) {
            shakeManager.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shakeManager != null) {
            shakeManager.stop();
        }
    }
}
