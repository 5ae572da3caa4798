/*
 * Forwards error and info messages to Android's Log, prefixing every tag with one fixed string,
 * and returns Log's result.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import app.security.strings.StringDecryptor;

public final class SecLog {
    private static String addTag(String tag) {
        // String.valueOf turns a null tag into "null", so concat never receives null.
        return StringDecryptor.decrypt2(new byte[]{}, 96).concat(String.valueOf(tag));
    }

    public static int error(String tag, String msg) {
        return Log.e(addTag(tag), msg);
    }

    public static int info(String tag, String msg) {
        return Log.i(addTag(tag), msg);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return Log.e(addTag(tag), msg, tr);
    }
}
