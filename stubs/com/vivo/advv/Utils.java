package com.vivo.advv;

import android.content.res.Resources;

/** Stand-in for the template renderer's size helper: dp to pixels at the device's density. */
public final class Utils {
    private Utils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
