/*
 * Static helpers that read fields from an org.json object and never throw. A null object or a
 * missing key gives the default: 0 for numbers, "" for strings, null for objects and arrays, and
 * an empty list for string arrays. The overloads without a default pass 0 on to the overloads that
 * take one.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 取 json 字段的工具，对象为空或字段缺失时返回默认值
 */
public class JsonParserUtil {

    public static int getInt(String key, JSONObject object) {
        return getInt(key, object, 0);
    }

    public static int getInt(String key, JSONObject object, int defValue) {
        return object == null ? defValue : object.optInt(key, defValue);
    }

    public static long getLong(String key, JSONObject object) {
        return getLong(key, object, 0L);
    }

    public static long getLong(String key, JSONObject object, long defValue) {
        return object == null ? defValue : object.optLong(key, defValue);
    }

    public static float getFloat(String key, JSONObject object) {
        return getFloat(key, object, 0f);
    }

    public static float getFloat(String key, JSONObject object, float defValue) {
        // The value is read as a double and narrowed, so a stored 1.1 comes back as the nearest
        // float, 1.1f.
        return object == null ? defValue : (float) object.optDouble(key, defValue);
    }

    public static String getString(String key, JSONObject object) {
        // org.json's optString gives "" for a missing key, so both a null object and a missing key
        // yield "".
        return object == null ? "" : object.optString(key);
    }

    public static JSONObject getObject(String key, JSONObject object) {
        return object == null ? null : object.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject object) {
        return object == null ? null : object.optJSONArray(key);
    }

    /**
     * Never returns null. A null object or a missing array gives an empty list, and each element
     * is read with optString, so a null element becomes "".
     */
    public static List<String> getStringArray(String key, JSONObject object) {
        List<String> list = new ArrayList<>();
        JSONArray array = getJSONArray(key, object);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
