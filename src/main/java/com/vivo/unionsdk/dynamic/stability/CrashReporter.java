/*
 * Logs SDK failures and, once init has stored an application context, also sends each one to
 * ReportUtils as a two-field map.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.deviceinfo.ReportUtils;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

/**
 * Reports the SDK's own failures.
 */
public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();
    /**
     * Null until init runs; until then report only logs.
     */
    private Context context;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context rather than the passed one, so the singleton holds no
        // activity; a null context throws here.
        this.context = context.getApplicationContext();
    }

    public void report(Throwable throwable, boolean fatal) {
        LOG.e("CrashReporter", "sdk failure, fatal=" + fatal, throwable);
        if (context != null) {
            HashMap<String, String> data = new HashMap<>();
            // Uses Throwable.toString, which gives the class name and message, or "null" for a
            // null throwable.
            data.put("crash", String.valueOf(throwable));
            data.put("fatal", String.valueOf(fatal));
            ReportUtils.reportData(data, context);
        }
    }
}
