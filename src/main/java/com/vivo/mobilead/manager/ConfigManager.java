/*
 * Turns the server reply's data object into an AdConfig and publishes it through a volatile field
 * for AdConfigManager and the other readers. The stored config is replaced only when parsing
 * finishes, so readers see either the old config or the complete new one.
 */
package com.vivo.mobilead.manager;

import com.vivo.ad.model.SlotAdSource;
import com.vivo.ad.model.AdPosition;
import com.vivo.mobilead.model.AdConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the SDK config last fetched from the server ({@code net.FetchTask} → {@code AdInfoParser}).
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    private volatile AdConfig config;

    public static ConfigManager getInstance() {
        return instance;
    }

    public AdConfig getConfig() {
        return config;
    }

    /** The config's mode as the link params carry it; empty before a config came. */
    public String getConfigValue() {
        AdConfig current = config;
        return current == null ? "" : String.valueOf(current.mode);
    }

    /** Builds the config from the reply's data object, keeps it and returns it; null data gives null. */
    public AdConfig parseConfig(JSONObject data) {
        // A null data object leaves the previously stored config in place.
        if (data == null) {
            return null;
        }
        AdConfig result = new AdConfig();
        // A missing mode or sdkFlags becomes 0, which leaves every third-party SDK disallowed. A
        // missing adFlags becomes ALL_FLAGS.
        result.mode = data.optInt("mode");
        result.sdkFlags = data.optInt("sdkFlags");
        result.adFlags = data.optInt("adFlags", AdConfig.ALL_FLAGS);
        result.positions = new ArrayList<>();
        result.adsBySlot = new HashMap<>();
        JSONArray positions = data.optJSONArray("positions");
        for (int i = 0; positions != null && i < positions.length(); i++) {
            JSONObject p = positions.optJSONObject(i);
            AdPosition position = new AdPosition();
            position.id = p.optInt("id");
            position.name = p.optString("name");
            result.positions.add(position);
            JSONArray ads = p.optJSONArray("ads");
            for (int j = 0; ads != null && j < ads.length(); j++) {
                JSONObject a = ads.optJSONObject(j);
                SlotAdSource item = new SlotAdSource();
                item.id = a.optInt("id");
                item.weight = (float) a.optDouble("weight", 0);
                item.priority = a.optInt("priority");
                item.ratio = a.optDouble("ratio", 0);
                item.slotId = a.optString("slotId");
                // Ads are grouped by slotId in the order they appear, across all positions. For
                // example, ads with slotIds s1, s2, s1 give {s1: [first, third], s2: [second]}. A
                // missing slotId groups the ad under "".
                List<SlotAdSource> items = result.adsBySlot.get(item.slotId);
                if (items == null) {
                    items = new ArrayList<>();
                    result.adsBySlot.put(item.slotId, items);
                }
                items.add(item);
            }
        }
        JSONObject timeouts = data.optJSONObject("timeouts");
        if (timeouts != null) {
            result.timeouts = new HashMap<>();
            Iterator<String> keys = timeouts.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Timeout keys must be integer strings. Any other key makes Integer.valueOf throw,
                // which ends parseConfig before the config is replaced.
                result.timeouts.put(Integer.valueOf(key), timeouts.optLong(key));
            }
        }
        // Assigned last, so an exception partway through never publishes a half-built config.
        config = result;
        return result;
    }
}
