package com.vivo.mobilead.unified.base;

/** An ad request's parameters, as the reports read them. */
public class AdParams {
    private String sourceAppend;
    private int splashOrientation;

    public String getSourceAppend() {
        return sourceAppend;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }
}
