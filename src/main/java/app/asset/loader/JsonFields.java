/*
 * Null-safe JSON readers that return the default for a null object or a missing key; optString
 * also treats an explicit JSON null as missing.
 */
package app.asset.loader;

import org.json.JSONObject;

public class JsonFields {
    public static String optString(JSONObject json, String key, String def) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return def;
        }
        return json.optString(key, def);
    }

    public static int optInt(JSONObject json, String key, int def) {
        if (json == null || !json.has(key)) {
            return def;
        }
        return json.optInt(key, def);
    }
}
