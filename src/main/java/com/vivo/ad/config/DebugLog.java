/*
 * Wraps Android Log so nothing is written unless enabled is set, and adds a fixed prefix to every
 * tag.
 */
package com.vivo.ad.config;

import android.util.Log;

import app.security.strings.StringDecoder;

public class DebugLog {

    public static boolean enabled = false;

    public static void logInfo(String tag, String msg) {
        if (DebugLog.enabled) {
            Log.i(StringDecoder.decode(new byte[]{}, 50) + tag, msg);
        }
    }

    public static void logError(String tag, String msg, Throwable tr) {
        if (DebugLog.enabled) {
            Log.e(StringDecoder.decode(new byte[]{}, 162) + tag, msg, tr);
        }
    }
}
