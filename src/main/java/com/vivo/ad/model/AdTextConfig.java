/*
 * Holds per-ad display state: the text, a style value, and two flags that callers can check and
 * set so they know whether the click and the show were already reported.
 */
package com.vivo.ad.model;

import java.io.Serializable;

/**
 * The ad's text settings: the text shown with the ad.
 */
public class AdTextConfig implements Serializable {
    private String text = "";

    public String getText() {
        return text;
    }

    // The text style the reports carry (read under several names) and whether the click and show of the ad
    // were reported already.
    private int style = -1;
    /**
     * Both flags start false until their setters run.
     */
    private boolean clickReported;
    private boolean showReported;
    // the slot id of the load that brought the ad
    private String slotId;

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public int getStyle() {
        return style;
    }

    public int getType() {
        return style;
    }

    public int getTypeCode() {
        return style;
    }

    public int getDisplayType() {
        return style;
    }

    public int getValue() {
        return style;
    }

    public boolean isClickReported() {
        return clickReported;
    }

    public void setClickReported(boolean clickReported) {
        this.clickReported = clickReported;
    }

    public boolean isShowReported() {
        return showReported;
    }

    public void setShowReported(boolean showReported) {
        this.showReported = showReported;
    }
}
