/*
 * Forwards one named event and its values unchanged to ReportUtils.reportWithParams, adding no
 * checks or fields of its own.
 */
package com.vivo.unionsdk.deviceinfo;

import android.content.Context;

/**
 * Reports one SDK event with its values.
 */
public class EventTracker {
    public static void track(Context context, String event, String[] values) {
        ReportUtils.reportWithParams(context, event, values);
    }
}
