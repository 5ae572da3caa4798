/*
 * Sends root-check messages to Logger under the tag "RootCheck": debug goes through logDebug and
 * error through logTrace.
 */
package app.rootcheck;

import app.asset.loader.Logger;

/**
 * The root check's log.
 */
public class RootCheckLog {
    private static final String TAG = "RootCheck";

    public static void debug(String message) {
        Logger.logDebug(TAG, message);
    }

    public static void error(String message) {
        Logger.logTrace(TAG, message);
    }
}
