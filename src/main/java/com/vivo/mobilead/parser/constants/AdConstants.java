package com.vivo.mobilead.parser.constants;

/**
 * Constants of the ad SDK's parsing and display.
 */
public final class AdConstants {
    /** The display time, in seconds, of an ad whose data gives none. */
    public static final int defaultValue = 5;

    private AdConstants() {
    }
}
