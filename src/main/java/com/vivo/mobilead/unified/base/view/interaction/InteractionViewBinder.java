/*
 * Creates the helper's touch layer, gives it a fresh id and inserts it into the content at the
 * given index, sized to match the content. The returned id lets the caller find or position
 * against the layer later.
 */
package com.vivo.mobilead.unified.base.view.interaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.InteractionHelper;
import com.vivo.mobilead.unified.base.view.adwidget.TouchTrackingClickView;

/**
 * Lays the interaction helper's touch layer over an ad's content, so that a gesture anywhere on the content counts;
 * returns the layer's id (or -1 when the ad has no interaction).
 */
public class InteractionViewBinder {
    public static int addInteractionView(InteractionCallback callback, int index, AdInfo adInfo, Context context,
                                         TouchTrackingClickView content, InteractionHelper helper) {
        // Without content, a helper or an ad there is nothing to attach, so -1 is returned and
        // nothing is added.
        if (content == null || helper == null || adInfo == null) {
            return -1;
        }
        View layer = helper.createTouchLayer(context, callback);
        // View.generateViewId returns an id that does not collide with generated or resource ids.
        layer.setId(View.generateViewId());
        // The index sets the layer's drawing and touch order among the content's children;
        // MATCH_PARENT on both sides makes it cover the whole content.
        content.addView(layer, index, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layer.getId();
    }
}
