/*
 * Converts dp to pixels and reads system dimensions from the context's resources, or from
 * Resources.getSystem() when there is no context.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion and the system bar heights; with no context the system resources are used.
 */
public class DensityUtil2 {
    private static Resources resources(Context context) {
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 and truncates to round: 10 dp at density 2.75 is 27.5, plus 0.5 is 28.0, which
        // gives 28.
        return (int) (dp * resources(context).getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        Resources res = resources(context);
        // Looked up by name in the android package; an id of 0 means there is no such dimension,
        // and 0 px is returned.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getOrientation(Context context) {
        // Returns a Configuration orientation constant, such as portrait or landscape.
        return resources(context).getConfiguration().orientation;
    }
}
