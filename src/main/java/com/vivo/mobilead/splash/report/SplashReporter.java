/*
 * Writes a debug log line for each load step of a splash ad.
 */
package com.vivo.mobilead.splash.report;

import android.text.TextUtils;

import com.vivo.mobilead.util.DebugLog;

/**
 * The trace of a splash ad's load: each step the loader reaches is logged under the splash slot id; loads of other
 * ads carry no splash slot id and leave no trace.
 */
public class SplashReporter {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final SplashReporter instance = new SplashReporter();

    public static SplashReporter getInstance() {
        return instance;
    }

    public void record(String splashSlotId, String step) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither produces a log line.
        if (TextUtils.isEmpty(splashSlotId)) {
            return;
        }
        DebugLog.logInfo("SplashReporter", splashSlotId + " " + step);
    }
}
