/*
 * Builds the views for a slide gesture and judges each touch on them. Every touch layer measures
 * the straight-line distance from where the finger went down to where it lifted. At or beyond the
 * threshold the callback's trigger runs, and below it the click runs, both with request params
 * built from the lift point. The last lift point and distance are kept in fields that all layers
 * share, so the getters report whichever layer was lifted last.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.unified.base.callback.AdInteractionCallback;
import com.vivo.mobilead.unified.base.view.interaction.InteractionCallback;
import com.vivo.mobilead.util.DensityUtil2;

/**
 * The slide interaction of an ad: a hint strip, and touch layers over the ad, where a slide longer than the
 * threshold triggers the ad and a short touch is a click. Keeps where the last touch ended and how far it went.
 */
public class InteractionHelper {
    private final Context context;
    private final AdInfo adInfo;
    private final InteractionCallback callback;
    private final float threshold;
    private double clickX;
    private double clickY;
    private double distance;

    public InteractionHelper(Context context, AdInfo adInfo, AdInteractionCallback listener, InteractionCallback callback) {
        this.context = context;
        this.adInfo = adInfo;
        this.callback = callback;
        // The threshold is 30 dp converted to pixels and stays fixed for the helper's lifetime.
        this.threshold = DensityUtil2.dp2px(context, 30);
    }

    /** The hint strip under the ad: itself a touch layer. */
    public View getView() {
        // The hint reuses the touch-layer listener, so a slide on the strip counts the same as a
        // slide over the ad.
        TextView hint = (TextView) createTouchLayer(context, callback);
        hint.setText(adInfo != null ? adInfo.getButtonText() : null);
        hint.setTextColor(Color.WHITE);
        hint.setGravity(Gravity.CENTER);
        hint.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil2.dp2px(context, 40)));
        return hint;
    }

    public View createTouchLayer(Context context, final InteractionCallback target) {
        TextView layer = new TextView(context);
        layer.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            // Each listener keeps its own down coordinates, so layers never disturb each other's
            // starting point.
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    clickX = event.getRawX();
                    clickY = event.getRawY();
                    // For example, a down at (10, 10) and an up at (40, 50) give hypot(30, 40) =
                    // 50 px, which is then compared with the threshold.
                    distance = Math.hypot(event.getX() - downX, event.getY() - downY);
                    AdRequestParams params = AdRequestParams.create((int) clickX, (int) clickY, (int) event.getX(),
                            (int) event.getY(), false, AdFieldType.GESTURE);
                    // With no target, the shared fields are still updated and the event is
                    // consumed.
                    if (target == null) {
                        return true;
                    }
                    if (distance >= threshold) {
                        target.onInteractionTrigger(params);
                    } else {
                        target.onInteractionClick(v, params);
                    }
                }
                // Returning true for every event, the down event included, is what makes the layer
                // receive the later up event.
                return true;
            }
        });
        return layer;
    }

    public double getClickX() {
        return clickX;
    }

    public double getClickY() {
        return clickY;
    }

    public double getDistance() {
        return distance;
    }
}
