/*
 * Abstract base for interstitial and dialog content views; it only passes the context on, and
 * clicks are handled by BaseClickView.
 */
package com.vivo.mobilead.unified.interstitial.widget;

import android.content.Context;

import com.vivo.ad.view.BaseClickView;

/**
 * The content area of an interstitial or dialog ad, clicked as a whole (see BaseClickView).
 */
public abstract class BaseInterstitialClickView extends BaseClickView {
    public BaseInterstitialClickView(Context context) {
        super(context);
    }
}
