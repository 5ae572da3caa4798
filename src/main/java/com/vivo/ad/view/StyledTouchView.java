/*
 * Lets touch-recording ad frames be built from code alone, or from inflated attributes and a
 * default style; both routes pass straight to the recording base.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A touch-recording frame of an ad that can be made with attributes and a style (see SimpleTouchView).
 */
public abstract class StyledTouchView extends SimpleTouchView {
    public StyledTouchView(Context context) {
        super(context);
    }

    public StyledTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
