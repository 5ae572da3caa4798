/*
 * Passes radius 0 to the base, so all eight corner radii are zero and the image keeps square
 * corners.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.constant.AdFieldType;

/**
 * An ad image clicked as a whole (see BaseRatioClickView), square-cornered.
 */
public class AdWidget extends BaseRatioClickView {
    public AdWidget(Context context) {
        super(context, 0);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Builds the click params from the last recorded touch point and attaches the clicked
            // view. With no listener set, a click does nothing.
            clickListener.onClick(v, AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false,
                    AdFieldType.WIDGET_CLICK).setView(v));
        }
    }
}
