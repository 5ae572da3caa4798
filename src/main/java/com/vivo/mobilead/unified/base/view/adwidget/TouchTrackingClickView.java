/*
 * An interstitial click view that records its own touch coordinates instead of relying on
 * inherited ones. onTouchEvent stores the raw and local positions of each ACTION_UP, and the later
 * click reads them into widget-click request params, adding NativeManager's area and jump handler.
 * Delivery goes to a listener held in this class's own field, set through
 * setOnADWidgetClickListener. The coordinates must be written before the base touch handling runs,
 * because that handling is what leads to the click.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.widget.BaseInterstitialClickView;

import app.security.strings.StringDecoder;

public class TouchTrackingClickView extends BaseInterstitialClickView implements View.OnClickListener, S8View {

    /**
     * Set only through setOnADWidgetClickListener and read by onClick; it stays null until then.
     */
    private OnADWidgetClickListener adWidgetClickListener;
    /**
     * The four coordinate fields start at 0, so a click that arrives without a preceding
     * ACTION_UP, such as one triggered from code, reports 0 for all of them.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int rawTouchX = 0;
    private int rawTouchY = 0;
    private String viewTag = StringDecoder.decode(new byte[]{-52}, 253);
    private String viewLabel = StringDecoder.decode(new byte[]{10}, 57);
    private String viewKey = StringDecoder.decode(new byte[]{-8}, 205);

    public TouchTrackingClickView(Context context) {
        super(context);
        // Registers this view as its own click listener so that clicks reach the onClick method
        // below.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A blank fallback, passed on if building the full params throws an Exception.
        AdRequestParams adRequestParams = new AdRequestParams();
        try {
            // Uses this class's own touch fields, which hold the last ACTION_UP position. The area
            // is set before the jump handler, and the result is kept only if the whole chain
            // returns normally.
            adRequestParams = AdRequestParams.create(rawTouchX, rawTouchY, touchX, touchY, false, AdFieldType.WIDGET_CLICK)
                    .setArea(NativeManager.getInstance().getArea(view))
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view));
        } catch (Exception e) {
        }
        // Uses this class's own listener field rather than an inherited one.
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onClick(view, adRequestParams);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release point is recorded; down and move events leave the stored values
        // untouched.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The float positions are truncated by the int cast, e.g. a raw X of 120.7 is stored
            // as 120.
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        // Called after the fields are updated, so any click the base handling triggers on this UP
        // reads the new coordinates. The base result is returned unchanged.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(OnADWidgetClickListener listener) {
        // Replaces any earlier listener; passing null stops click reporting.
        this.adWidgetClickListener = listener;
    }

}
