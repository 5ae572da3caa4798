package com.vivo.advv;

import android.content.res.Resources;

/**
 * Stand-in for the template renderer's helpers: dp to pixels at the device's density, and whether an attribute
 * value is a data-binding expression (${...}).
 */
public final class Utils {
    private Utils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }
}
