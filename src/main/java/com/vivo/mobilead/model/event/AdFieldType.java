package com.vivo.mobilead.model.event;

/** Which extra field of the ad config an event report adds; the code is its key there. */
public enum AdFieldType {
    CLICK(1), WIDGET_CLICK(2), TRIGGER(3), DOWNLOAD(4), GESTURE(5);

    private final int code;

    AdFieldType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
