// Stand-in for the native library behind com.telvirix.NativeBridge (not shipped; nothing loads it). Under
// Robolectric it takes the place of NativeBridge's native methods that answer something (robolectric.properties
// names it in "shadows"); the others stay no-ops. It answers from a slot config set by the system property
// "adslot.config": a JSON object (inline, or the path of a file holding it) mapping each slot name the game opens
// to its ad (a flat JSON object, or an array of them). An ad slot exists when the config names it; the ad JSON
// comes back with "slot" set to the slot name.
package com.telvirix;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

@Implements(NativeBridge.class)
public class NativeBridgeStandIn {
    public static final String SETTING = "adslot.config";

    private static JSONObject config() {
        String setting = System.getProperty(SETTING, "").trim();
        try {
            if (setting.isEmpty()) {
                return new JSONObject();
            }
            String text = setting.startsWith("{") ? setting
                    : new String(Files.readAllBytes(Paths.get(setting)), StandardCharsets.UTF_8);
            return new JSONObject(text);
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }

    /** The slot's ads with "slot" set, or "" when the config has no such slot. */
    private static String adsOf(String slot) {
        Object ads = slot == null ? null : config().opt(slot);
        try {
            if (ads instanceof JSONObject) {
                return new JSONObject(ads.toString()).put("slot", slot).toString();
            }
            if (ads instanceof JSONArray) {
                JSONArray array = new JSONArray(ads.toString());
                for (int i = 0; i < array.length(); i++) {
                    array.getJSONObject(i).put("slot", slot);
                }
                return array.toString();
            }
        } catch (JSONException e) {
            return "";
        }
        return "";
    }

    @Implementation
    protected static boolean xHhnnABjtD(String slot) {
        return config().has(slot);
    }

    @Implementation
    protected static boolean kXrc(String slot, String request) {
        return config().has(slot);
    }

    /** Whether an ad may be shown on return to the foreground: when any slot is configured. */
    @Implementation
    protected static boolean EKKDb() {
        return config().length() > 0;
    }

    @Implementation
    protected static String WucRxe(String key) {
        return key;
    }

    /** The request JSON names the slot in one of its values. */
    @Implementation
    protected static String KeVZm(String request) {
        try {
            JSONObject json = new JSONObject(request);
            JSONObject config = config();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                Object value = json.opt(keys.next());
                if (value instanceof String && config.has((String) value)) {
                    return adsOf((String) value);
                }
            }
        } catch (JSONException e) {
            return "";
        }
        return "";
    }

    @Implementation
    protected static String UqcQoCZWjVNjPZb(String slot, int x, int y, int width, int height, int flag) {
        return adsOf(slot);
    }
}
