/*
 * Base for ad frames that handle their own click. The constructor makes the view its own click
 * listener. Every touch passing through records its point, so the subclass's onClick can report
 * where the user pressed.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;

/**
 * A frame of an ad that is clicked as a whole; keeps where the last touch fell, on screen and in the view.
 */
public abstract class SimpleTouchView extends FrameLayout implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int localX;
    protected int localY;
    protected OnADWidgetClickListener clickListener;

    public SimpleTouchView(Context context) {
        this(context, null, 0);
    }

    public SimpleTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only down and up are kept, so at click time the fields hold the lift point. getAction is
        // compared whole, so secondary-pointer events don't match; float coordinates are truncated
        // to whole pixels.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();
            localX = (int) ev.getX();
            localY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }
}
