/*
 * Makes a touch-recording ad frame whose minimum width and height both equal the given pixel size.
 */
package com.vivo.ad.view;

import android.content.Context;

/**
 * A touch-recording frame of an ad (see SimpleTouchView) at least the given size, in pixels, each way.
 */
public abstract class SizedTouchView extends SimpleTouchView {
    public SizedTouchView(Context context, int size) {
        super(context);
        setMinimumWidth(size);
        setMinimumHeight(size);
    }
}
