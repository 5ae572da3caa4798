/*
 * Forwards debug and error messages to TaggedLog, but only while the static enabled flag is set.
 */
package com.vivo.mobilead.provider;

import app.logging.TaggedLog;

public class ReportLogger {
    private static volatile boolean enabled;


    /**
     * Both arguments pass unchanged to TaggedLog.
     */
    public static void logDebug(String key1, String key2) {
        if (enabled) {
            TaggedLog.logDebug(key1, key2);
        }

    }

    public static void logError(String key1, String key2) {
        if (enabled) {
            TaggedLog.logError(key1, key2);
        }
    }
}
