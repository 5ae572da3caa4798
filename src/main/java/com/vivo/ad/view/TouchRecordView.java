/*
 * A touch-recording ad frame base whose only constructor takes a context.
 */
package com.vivo.ad.view;

import android.content.Context;

/**
 * A touch-recording frame of an ad (see SimpleTouchView).
 */
public abstract class TouchRecordView extends SimpleTouchView {
    public TouchRecordView(Context context) {
        super(context);
    }
}
