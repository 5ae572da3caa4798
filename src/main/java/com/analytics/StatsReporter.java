/*
 * Forwards named events to the tracker in ServiceLocator.tracker. Both trackEvent and the
 * one-argument reportEvent end in reportEvent(String, Map), which drops the event without a word
 * when no tracker is registered.
 */
package com.analytics;

import java.util.HashMap;
import java.util.Map;

import app.ads.callback.PluginTracker;
import app.log.services.ServiceLocator;

/**
 * Hands the app's stage and report events to the registered analytics tracker.
 */
public class StatsReporter {
    public static void trackEvent(String event, Map<String, String> params) {
        HashMap<String, Object> data = new HashMap<>();
        if (params != null) {
            data.putAll(params);
        }
        reportEvent(event, data);
    }

    public static void reportEvent(String event) {
        reportEvent(event, null);
    }

    public static void reportEvent(String event, Map<String, Object> params) {
        PluginTracker tracker = ServiceLocator.tracker;
        if (tracker != null) {
            // The tracker always gets a new HashMap. It is empty for null params, so it is never
            // null, and the tracker's changes never reach the caller's map.
            tracker.trackEvent(event, params == null ? new HashMap<String, Object>() : new HashMap<>(params));
        }
    }
}
