/*
 * The orientation tests read the current resource configuration. The three view methods all do the
 * same thing: remove the view from its ViewGroup parent.
 */
package app.ui.toast;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Screen orientation checks and the detaching of ad views from their parents.
 */
public class DeviceOrientationChecker {

    public static boolean isPortrait(Context context) {
        // Anything other than landscape counts as portrait, including ORIENTATION_UNDEFINED.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscape(Context context) {
        return !isPortrait(context);
    }

    public static void detachView(View view) {
        // A null view, or one whose parent is not a ViewGroup, is left as it is.
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void check(View view) {
        detachView(view);
    }

    public static void lockOrientation(View view) {
        detachView(view);
    }
}
