/*
 * A RelativeLayout that is its own click listener, so subclasses only implement onClick. They read
 * the touch point that dispatchTouchEvent keeps up to date.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;

/**
 * An ad area (media, icon) laid out relative to its parts and clicked as a whole; keeps where the last touch fell.
 */
public abstract class BaseClickView extends RelativeLayout implements View.OnClickListener {
    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected OnADWidgetClickListener clickListener;

    public BaseClickView(Context context) {
        super(context);
        // Registering itself means onClick runs for any tap the children do not consume.
        setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw values are screen coordinates, while the others are relative to this view, truncated
        // to int. Up overwrites down, so a click sees where the finger lifted.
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
