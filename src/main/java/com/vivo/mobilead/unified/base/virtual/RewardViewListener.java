/*
 * Callbacks from interactive template nodes to the reward screen; ClickHandler raises onViewSlide
 * or onViewClick when a touch ends, passing raw and view-local coordinates.
 */
package com.vivo.mobilead.unified.base.virtual;

import com.vivo.ad.model.TouchArea;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** What a template's interactive node tells the reward screen: a tap, a slide, or a gesture it detected itself. */
public interface RewardViewListener {
    void onViewClick(ViewBase view, boolean autoDownload, String actionParam, int rawX, int rawY, int x, int y);

    /**
     * From ClickHandler, ratio is at least 0.5 and interactionType is 1 or -1.
     */
    void onViewSlide(ViewBase view, boolean autoDownload, String actionParam, int interactionType, double ratio,
                     int rawX, int rawY, int x, int y);

    void onViewTouch(ViewBase view, TouchArea touchArea, boolean autoDownload);
}
