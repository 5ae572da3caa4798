/*
 * Parses the text as a JSON object and returns the key's value through optString, turning any
 * parse exception into an empty string.
 */
package sdk.lib.base.common.util;

import org.json.JSONObject;

/** Reads one value of a JSON object as text ("" when the text is no object or lacks the key). */
public class JsonValueReader {

    public static String read(String json, String key) {
        try {
            return new JSONObject(json).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
