/*
 * Thin wrapper over a private preferences file: getString reads one key with a default, and putAll
 * writes a whole map.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The remote configuration last fetched, kept in the SDK's preferences.
 */
public class CacheStore {
    private final SharedPreferences prefs;

    public CacheStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_config", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putAll(Map<String, String> values) {
        // One editor and one apply cover all entries, so the batch is stored together; an empty
        // map changes nothing.
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
