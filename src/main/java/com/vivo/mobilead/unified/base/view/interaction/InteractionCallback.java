/*
 * InteractionViewBinder hands this callback to InteractionHelper.createTouchLayer, which reports
 * the touch layer's gestures and taps through it.
 */
package com.vivo.mobilead.unified.base.view.interaction;

import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;

/**
 * Receives what an interaction view of an ad did: a gesture that triggers the ad, or a plain click on it.
 */
public interface InteractionCallback {
    void onInteractionTrigger(AdRequestParams params);

    void onInteractionClick(View view, AdRequestParams params);
}
