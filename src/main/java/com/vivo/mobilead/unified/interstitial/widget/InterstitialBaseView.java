/*
 * Abstract RelativeLayout that adds only the context constructor and a required way to receive the
 * ad's click listener.
 */
package com.vivo.mobilead.unified.interstitial.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;

/**
 * The content area of an interstitial ad; its subclass tracks touches and reports clicks to the listener.
 */
public abstract class InterstitialBaseView extends RelativeLayout {
    public InterstitialBaseView(Context context) {
        super(context);
    }

    /**
     * Each subclass decides how its touches become calls on this listener.
     */
    public abstract void setOnADWidgetClickListener(OnADWidgetClickListener listener);
}
