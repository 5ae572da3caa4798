/*
 * Records where each touch gesture lifts and reports that position when the resulting click
 * arrives. The view registers itself as its own click listener. onTouchEvent stores the ACTION_UP
 * coordinates in this class's four fields before delegating to the superclass. onClick packs them,
 * with false, CLICK, and NativeManager area and jump values, into AdRequestParams for the
 * OnADWidgetClickListener set through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialBaseView;

import app.security.strings.StringDecoder;

public class TouchTrackingClickView2 extends InterstitialBaseView implements View.OnClickListener, S1View {

    /**
     * All four fields start at 0, so a click with no earlier ACTION_UP, such as a programmatic
     * performClick, reports position 0,0.
     */
    private int rawX = 0;
    private int rawY = 0;
    private int localX = 0;
    private int localY = 0;

    /**
     * Holds the listener that setOnADWidgetClickListener assigns and onClick uses; while it is
     * null, clicks build params that go nowhere.
     */
    private OnADWidgetClickListener clickListener;
    @SuppressWarnings("unused")
    private String textOne = StringDecoder.decode(new byte[]{49}, 0);
    @SuppressWarnings("unused")
    private String textTwo = StringDecoder.decode(new byte[]{51}, 1);
    @SuppressWarnings("unused")
    private String textThree = StringDecoder.decode(new byte[]{20}, 32);

    public TouchTrackingClickView2(Context context) {
        super(context);
        // Without this self-registration, taps would never reach onClick.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        AdRequestParams adRequestParams = new AdRequestParams();
        try {
            // Only Exception is caught; on one, the default params built just above are forwarded
            // instead.
            adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY, false, AdFieldType.CLICK)
                    .setArea(NativeManager.getInstance().getArea(view))
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view));
        } catch (java.lang.Exception ignore) {
        }
        if (clickListener != null) {
            clickListener.onClick(view, adRequestParams);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP updates the fields, and DOWN and MOVE leave the last lifted position in
        // place.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Remember where the touch ended; reported with the following click
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            // getX and getY are relative to this view, while getRawX and getRawY are screen
            // coordinates. Each float is truncated toward zero, so 123.7 is stored as 123.
            localX = (int) event.getX();
            localY = (int) event.getY();
        }
        // Storing before this call means any click the superclass triggers for this ACTION_UP sees
        // the new coordinates.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(OnADWidgetClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
