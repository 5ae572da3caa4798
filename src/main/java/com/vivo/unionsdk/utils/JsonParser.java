/*
 * Each getter returns 0, 0L, false or null both for a null object and for a missing key, so
 * callers cannot tell the two cases apart.
 */
package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/**
 * Reads a field of a JSON answer, with the type's empty value when it is missing.
 */
public class JsonParser {
    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0L : json.optLong(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    public static String getString(JSONObject json, String key) {
        // The explicit null fallback makes a missing key return null instead of the empty string
        // that optString gives by default.
        return json == null ? null : json.optString(key, null);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
