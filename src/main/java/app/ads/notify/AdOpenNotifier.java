/*
 * Cannot be instantiated, keeps no state, and its one method writes a single fixed debug line.
 */
package app.ads.notify;

import app.asset.loader.Logger;

/** The scheduler reports here when an ad of the full-screen slot types has opened; the opening is logged. */
public final class AdOpenNotifier {
    private AdOpenNotifier() {
    }

    public static void notifyOpened() {
        Logger.logDebug("AdOpenNotifier", "full-screen ad opened");
    }
}
