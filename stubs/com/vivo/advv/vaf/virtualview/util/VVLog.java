package com.vivo.advv.vaf.virtualview.util;

import android.util.Log;

/** Stand-in for the template renderer's logger: errors go to the Android log. */
public final class VVLog {
    private VVLog() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
