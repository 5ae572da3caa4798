package com.vivo.mobilead.util;

import android.util.Log;

import app.logging.TaggedLog;
import app.security.strings.StringDecryptor;

public final class DebugLog {
    private static String tagPrefix = "";
    private static boolean enabled;

    public static void logVerbose(String tag, String message) {
        if(!DebugLog.enabled) {
            return;
        }

        TaggedLog.logDebug(DebugLog.tagPrefix + tag, message);
    }

    public static void logDebug(String tag, String message) {
        if(!DebugLog.enabled) {
            return;
        }

        TaggedLog.logError(DebugLog.tagPrefix + tag, message);
    }

    public static void logInfo(String tag, String message) {
        if(!DebugLog.enabled) {
            return;
        }

        TaggedLog.logInfo(DebugLog.tagPrefix + tag, message);
    }

    public static void logWarning(String tag, String message) {
        if(!DebugLog.enabled) {
            return;
        }

        TaggedLog.logVerbose(DebugLog.tagPrefix + tag, message);
    }

    public static void logError(String tag, String message) {
        if(!DebugLog.enabled) {
            return;
        }

        TaggedLog.logWarning(DebugLog.tagPrefix + tag, message);
    }

    public static void logVerboseWithThrowable(String tag, String message, Throwable throwable) {
        if(!DebugLog.enabled) {
            return;
        }

        TaggedLog.logDebug(DebugLog.tagPrefix + tag, message, throwable);
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        if(!DebugLog.enabled) {
            return;
        }

        TaggedLog.logError(DebugLog.tagPrefix + tag, message, throwable);
    }

    public static void logStackTrace(Throwable throwable) {
        if(!DebugLog.enabled) {
            return;
        }

        TaggedLog.logError(DebugLog.tagPrefix + StringDecryptor.decrypt2(new byte[]{}, 22), Log.getStackTraceString(throwable));
    }
}
