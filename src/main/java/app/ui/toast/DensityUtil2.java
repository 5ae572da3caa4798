/*
 * Static conversions: the three dp names all delegate to ViewUtils.dpToPx. px2dp divides by
 * density and rounds, and pxToSp divides by the font-scaled density. getStatusBarHeight looks up
 * the platform's status bar dimension by name.
 */
package app.ui.toast;

import android.content.Context;
import android.content.res.Resources;

import app.ui.autotext.ViewUtils;

/**
 * Density conversions and system bar sizes; the dp conversions are ViewUtils.dpToPx under the names callers use.
 */
public class DensityUtil2 {

    public static int dpToPx(Context context, float dp) {
        return ViewUtils.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int px2dp(Context context, float px) {
        // Adding 0.5 before the int cast rounds to the nearest whole number for positive values:
        // 75 px at density 2.0 is 37.5, which gives 38.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float pxToSp(Context context, float px) {
        // Not rounded; scaledDensity includes the user's font scale, so 42 px at 3.0 gives 14.0
        // sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    private static int systemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so a missing dimension reads as 0
        // px.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
