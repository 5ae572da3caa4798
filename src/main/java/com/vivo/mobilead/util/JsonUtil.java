/*
 * Two JSON helpers. One writes a key into an object and drops any error. The other turns a JSON
 * object or array into nested maps of strings, going no deeper than a depth limit.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.security.strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * A null object is skipped, and any exception from put is swallowed, so callers never see a
     * failure.
     */
    public static void putJsonValue(JSONObject jsonObject, String key, String value) {
        try {
            if (jsonObject == null) {
                return;
            }
            jsonObject.put(key, value);
        } catch (Exception e) {
            // Silently ignore JSON serialization errors
        }
    }

    /**
     * Recursion passes maxDepth - 1, so containers below the limit become empty maps. Example:
     * maxDepth 1 on {"a":{"b":1}} gives {"a": {}}. Array elements are keyed by their index as a
     * string ("0", "1", ...).
     */
    public static Map<String, Object> parseJsonToMap(String jsonString, int maxDepth) {
        HashMap<String, Object> result = new HashMap();
        if (maxDepth <= 0 || TextUtils.isEmpty(jsonString)) {
            return result;
        }
        jsonString = jsonString.trim();
        try {
            int i;
            if (jsonString.charAt(0) == '[') {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (i = 0; i < jsonArray.length(); ++i) {
                    Object element = jsonArray.get(i);
                    if (element instanceof JSONArray || element instanceof JSONObject) {
                        result.put(String.valueOf(i), parseJsonToMap(element.toString().trim(), maxDepth - 1));
                    } else {
                        // Array scalars come through getString untrimmed, while object scalars
                        // below are trimmed.
                        result.put(String.valueOf(i), jsonArray.getString(i));
                    }
                }
            } else if (jsonString.charAt(0) == '{') {
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keyIterator = jsonObject.keys();
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    Object value = jsonObject.get(key);
                    if (value instanceof JSONArray || value instanceof JSONObject) {
                        result.put(key, parseJsonToMap(value.toString().trim(), maxDepth - 1));
                    } else {
                        result.put(key, value.toString().trim());
                    }
                }
            } else {
                // Text that starts with neither '[' nor '{' is only logged; the method returns the
                // empty map.
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 8));
            }
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 79), e);
            // A parse failure returns null rather than an empty map, so callers must handle both.
            result = null;
        }
        return result;
    }
}
