package com.umeng.analytics;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng's event API (see UMConfigure for why the served SDK is not used): the events it is handed are
 * kept in {@link #events}, in order, as (name, parameters).
 */
public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();
    public static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static synchronized void onEvent(Context context, String event) {
        events.add(new AbstractMap.SimpleEntry<String, Map<String, Object>>(event, new HashMap<String, Object>()));
    }

    public static synchronized void onEventObject(Context context, String event, Map<String, Object> params) {
        // This stub keeps a copy of the parameters in memory, while Umeng's SDK queues the event
        // for upload.
        events.add(new AbstractMap.SimpleEntry<String, Map<String, Object>>(event, new HashMap<>(params)));
    }
}
