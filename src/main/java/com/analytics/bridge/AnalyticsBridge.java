/*
 * Starts AnalyticsAgent and the imported StatsReporter with the context that SdkCore holds, so
 * initialize belongs after SdkCore has its context. That StatsReporter is the one in
 * app.analytics.umeng, not the one in com.analytics.
 */
package com.analytics.bridge;

import android.content.Context;

import app.analytics.umeng.StatsReporter;
import app.net.request.SdkCore;

/** Starts the SDK-side recorders that the analytics host feeds: the event recorder and the Umeng reporter. */
public class AnalyticsBridge {

    public static void initialize() {
        Context context = SdkCore.getInstance().getContext();
        app.analytics.tracker.AnalyticsAgent.getInstance().init(context);
        StatsReporter.init(context);
    }
}
