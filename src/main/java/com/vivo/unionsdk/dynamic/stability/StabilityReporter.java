/*
 * Builds small string maps about client loading, plugin download and plugin install, and sends
 * each through ReportUtils. The overloads differ only in the keys they fill: loadState with times,
 * loadState with plugin and type, download alone, or installState with installResult and download.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.deviceinfo.ReportUtils;

import java.util.HashMap;

/**
 * Reports how loading the client and installing a plugin went.
 */
public class StabilityReporter {
    /** Durations of one SDK start, in ms. */
    public static class StabilityRecord {
        public long loadTime;
        public long initTime;
        public long totalTime;

        @Override
        public String toString() {
            // With loadTime 120, initTime 30 and totalTime 150 this gives "load=120, init=30,
            // total=150".
            return "load=" + loadTime + ", init=" + initTime + ", total=" + totalTime;
        }
    }

    /**
     * All reports leave through here, and a null context drops the report without an error.
     */
    private static void send(Context context, HashMap<String, String> data) {
        if (context != null) {
            ReportUtils.reportData(data, context);
        }
    }

    public static void report(Context context, int state, StabilityRecord record) {
        HashMap<String, String> data = new HashMap<>();
        data.put("loadState", String.valueOf(state));
        // String.valueOf stores "null" for a missing record instead of throwing.
        data.put("times", String.valueOf(record));
        send(context, data);
    }

    public static void reportLoad(Context context, int state, String packageName, int type) {
        HashMap<String, String> data = new HashMap<>();
        data.put("loadState", String.valueOf(state));
        data.put("plugin", packageName);
        data.put("type", String.valueOf(type));
        send(context, data);
    }

    public static void report(Context context, String versionCode) {
        HashMap<String, String> data = new HashMap<>();
        data.put("download", versionCode);
        send(context, data);
    }

    public static void report(Context context, int state, int result, String versionCode) {
        HashMap<String, String> data = new HashMap<>();
        data.put("installState", String.valueOf(state));
        data.put("installResult", String.valueOf(result));
        data.put("download", versionCode);
        send(context, data);
    }
}
