/*
 * One instance is created eagerly. load reads the stored count object from PrefsStore, and onEvent
 * adds one to a name and writes the whole object back. If onEvent runs before load, its write
 * replaces the stored counts with counts that start from zero. createParams and report build plain
 * maps, and report sends its map through AnalyticsAgent.
 */
package app.analytics.tracker;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.asset.loader.PrefsStore;

/** Counts of the recorded events by name (kept in the app's preferences) and the parameters of coded reports. */
public class ReportCache {
    private static final ReportCache instance = new ReportCache();
    private static final String COUNTS_KEY = "tracker_event_counts";
    private JSONObject counts = new JSONObject();

    public static ReportCache getInstance() {
        return instance;
    }

    public synchronized void load() {
        try {
            counts = new JSONObject(PrefsStore.getString(COUNTS_KEY, "{}"));
        } catch (Exception e) {
            // Missing or unparsable storage gives empty counts.
            counts = new JSONObject();
        }
    }

    public HashMap<String, Object> createParams(int code, String category, String detail) {
        HashMap<String, Object> params = new HashMap<>();
        // The keys are fixed as code, category and detail, and the values are stored exactly as
        // passed, nulls included.
        params.put("code", code);
        params.put("category", category);
        params.put("detail", detail);
        return params;
    }

    public synchronized void onEvent(String event, Map<String, Object> params) {
        try {
            // The first event of a name stores 1; params play no part in the counting.
            counts.put(event, counts.optInt(event) + 1);
        } catch (Exception ignored) {
        }
        PrefsStore.putString(COUNTS_KEY, counts.toString());
    }

    /** Records the time (ms) spent on the app's screen in one visit. */
    public void report(int stayTime) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("duration", stayTime);
        AnalyticsAgent.getInstance().recordEvent("stay_time", params);
    }
}
