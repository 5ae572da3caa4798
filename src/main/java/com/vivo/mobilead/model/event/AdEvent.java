/*
 * Each constant carries an explicit value from 1 to 7, so reordering them leaves the values
 * unchanged.
 */
package com.vivo.mobilead.model.event;

/**
 * The kind of event an ad report is for.
 */
public enum AdEvent {
    CLICK(1), SHOW(2), TRACKING(3), EXTRA(4), DOWNLOAD(5), VIDEO_START(6), VIDEO_COMPLETE(7);

    private final int value;

    AdEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
