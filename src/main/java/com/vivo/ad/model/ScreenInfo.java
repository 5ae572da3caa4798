/*
 * An immutable pair of sizes set once by the constructor. Callers must pass the longer side first,
 * because nothing here swaps them.
 */
package com.vivo.ad.model;

/**
 * The screen's longer and shorter side in pixels.
 */
public class ScreenInfo {
    private final int maxLength;
    private final int minLength;

    public ScreenInfo(int maxLength, int minLength) {
        this.maxLength = maxLength;
        this.minLength = minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getMinLength() {
        return minLength;
    }
}
