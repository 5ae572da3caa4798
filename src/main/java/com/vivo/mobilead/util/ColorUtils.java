/*
 * Thin wrapper over Color.parseColor, which throws on an unparseable string.
 */
package com.vivo.mobilead.util;

import android.graphics.Color;

/**
 * Colour strings of the ad views.
 */
public class ColorUtils {
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
