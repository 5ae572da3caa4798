/*
 * Wraps the ad views' rating row as a template node's native view, so the template engine lays it
 * out and the screen sets its value.
 */
package com.vivo.mobilead.unified.base.virtual.widget;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A template's rating node: it hosts the ad views' rating row (com.vivo.ad.view.RatingView). */
public class RatingView extends NativeViewBase {
    private final com.vivo.ad.view.RatingView ratingView;

    public RatingView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        ratingView = new com.vivo.ad.view.RatingView(context.forViewConstruction());
        // Handing the row to __mNative makes it the view the engine shows for this node.
        __mNative = ratingView;
    }

    /**
     * Passes the value straight on; any range handling is the row's.
     */
    public void setRating(float rating) {
        ratingView.setRating(rating);
    }
}
