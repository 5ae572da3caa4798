/*
 * A static pass-through to TaggedLog. logDebug, logDebugLine, d and debug all log at debug level;
 * trace and logTrace at verbose; log, logLine and i at info; logWarning at warning; and e at
 * error. logAll skips a null list and writes each entry at debug level under the tag "Logger".
 */
package app.asset.loader;

import app.logging.TaggedLog;

import java.util.List;

/**
 * The tree's one debug logger: every level goes through TaggedLog, so all output carries its tag prefix.
 */
public class Logger {
    public static void logDebug(String tag, String message) {
        TaggedLog.logDebug(tag, message);
    }

    public static void logDebugLine(String tag, String message) {
        TaggedLog.logDebug(tag, message);
    }

    public static void logDebugException(String tag, String message, Throwable t) {
        // The throwable goes to TaggedLog's three-argument debug call together with the message.
        TaggedLog.logDebug(tag, message, t);
    }

    public static void logTrace(String tag, String message) {
        TaggedLog.logVerbose(tag, message);
    }

    public static void logWarning(String tag, String message) {
        TaggedLog.logWarning(tag, message);
    }

    public static void logLine(String tag, String message) {
        TaggedLog.logInfo(tag, message);
    }

    public static void logAll(List<String> lines) {
        if (lines != null) {
            for (String line : lines) {
                // Entries are written one call each, in list order.
                TaggedLog.logDebug(Logger.class.getSimpleName(), line);
            }
        }
    }

    public static void d(String tag, String message) {
        logDebug(tag, message);
    }

    public static void debug(String tag, String message) {
        logDebug(tag, message);
    }

    public static void trace(String tag, String message) {
        logTrace(tag, message);
    }

    public static void log(String tag, String message) {
        logLine(tag, message);
    }

    public static void i(String tag, String message) {
        TaggedLog.logInfo(tag, message);
    }

    public static void e(String tag, String message) {
        TaggedLog.logError(tag, message);
    }
}
