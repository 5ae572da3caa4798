/*
 * Wraps android.util.Log so that every tag becomes prefix-tag, such as "SDK-FileUtils", until init
 * switches the prefix. Messages pass through String.valueOf, so a null message is logged as the
 * text null.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

/**
 * The SDK's log, with a prefix telling which side (game SDK or service app link) writes.
 */
public class LOG {
    public static boolean DEBUG = false;
    /**
     * Static and shared by every caller in the process, so the latest init call decides the prefix
     * of every later line.
     */
    private static String prefix = LopPrefix.SDK.name();

    public enum LopPrefix {
        SDK, SDKTOAPK
    }

    public static void init(LopPrefix lopPrefix) {
        // Uses the enum constant's name, so LopPrefix.SDKTOAPK produces tags like "SDKTOAPK-tag".
        prefix = lopPrefix.name();
    }

    private static String tag(String tag) {
        return prefix + "-" + tag;
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag(tag), String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(tag(tag), String.valueOf(msg), t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag(tag), String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag(tag), String.valueOf(msg), t);
    }
}
