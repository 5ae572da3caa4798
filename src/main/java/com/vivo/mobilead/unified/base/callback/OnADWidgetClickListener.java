/*
 * AdInteractionCallback extends this interface and routes onClick into its own onAdClick.
 */
package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;

/**
 * Receives a click on an ad widget with what the click was.
 */
public interface OnADWidgetClickListener {
    void onClick(View view, AdRequestParams params);
}
