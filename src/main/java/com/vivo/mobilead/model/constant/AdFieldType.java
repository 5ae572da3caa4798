/*
 * Codes follow declaration order, so WIDGET_CLICK is 1 and TRIGGER is 5; inserting or reordering
 * constants shifts the codes that get reported.
 */
package com.vivo.mobilead.model.constant;

/**
 * What a click on an ad came from: a widget of the ad view, the ad itself, its download button, a gesture or an
 * interaction (shake, slide) that triggered it.
 */
public enum AdFieldType {
    WIDGET_CLICK, CLICK, DOWNLOAD, GESTURE, TRIGGER;

    /** The code reports and the ad's extra map use for this kind (1 for a widget click, ...). */
    public int getCode() {
        return ordinal() + 1;
    }
}
