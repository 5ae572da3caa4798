/*
 * Gives touch-recording ad frames a base that is built from a context only.
 */
package com.vivo.ad.view;

import android.content.Context;

/**
 * A touch-recording frame of an ad (see SimpleTouchView).
 */
public abstract class TouchCallbackView extends SimpleTouchView {
    public TouchCallbackView(Context context) {
        super(context);
    }
}
