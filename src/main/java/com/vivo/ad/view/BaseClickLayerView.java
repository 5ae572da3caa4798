/*
 * A LinearLayout that is its own click listener, so subclasses only implement onClick. They pass
 * on the touch point recorded here when a click arrives.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;

/**
 * A row or column of an ad that is clicked as a whole; keeps where the last touch fell.
 */
public abstract class BaseClickLayerView extends LinearLayout implements View.OnClickListener {
    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected OnADWidgetClickListener clickListener;

    public BaseClickLayerView(Context context) {
        super(context);
        // Registering itself means onClick runs for any tap the children do not consume.
        setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recording on both down and up leaves the lift point in the fields when onClick runs
        // after the up event. Doing it before super keeps the point even when a child takes the
        // event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP) {
            clickRawX = (int) ev.getRawX();
            clickRawY = (int) ev.getRawY();
            clickX = (int) ev.getX();
            clickY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnADWidgetClickListener(OnADWidgetClickListener listener) {
        this.clickListener = listener;
    }
}
