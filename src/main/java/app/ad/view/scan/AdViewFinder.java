/*
 * Holds the last ad view, close button and dialog in static weak references. Each setter replaces
 * what the previous call stored, and the referenced views can still be garbage-collected once
 * their screen is gone, so a reader must expect get() to return null.
 */
package app.ad.view.scan;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import java.lang.ref.WeakReference;

import ad.banner.layout.AdParam;

/**
 * Keeps the ad view on screen and the close button of the dialog that shows it, so that they can be found again.
 */
public class AdViewFinder {
    /**
     * Starts as an empty reference rather than null, so calling get() before any setter never
     * throws and just returns null.
     */
    private static WeakReference<View> adView = new WeakReference<>(null);
    private static WeakReference<Button> closeButton = new WeakReference<>(null);
    private static WeakReference<Dialog> dialog = new WeakReference<>(null);

    public static void setAdView(View view) {
        adView = new WeakReference<>(view);
    }

    /**
     * Button and dialog are replaced together, so both always come from the same call.
     */
    public static void bindActivityButton(Button button, Dialog owner) {
        closeButton = new WeakReference<>(button);
        dialog = new WeakReference<>(owner);
    }

    /** Reports a step of an ad's app launch (2 asked, 3 installed, 4 started) in the ad layer's event record. */
    public static void reportEvent(String type, String source, String packageName, String detail, int step) {
        // source and detail are joined with no separator, followed by a space and the step; for
        // example, source "s", detail "d" and step 3 give "sd 3".
        AdParam.reportEvent(type, packageName, source + detail + " " + step);
    }
}
