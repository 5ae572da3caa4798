/*
 * Reads saved ids from the private "union_ids" preferences file, opened through the application
 * context so the store holds no activity.
 */
package com.vivo.unionsdk.ids;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device ids saved by the SDK.
 */
public class IdStore {
    private final SharedPreferences prefs;

    public IdStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_ids", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        // Returns defaultValue when the key was never saved.
        return prefs.getString(key, defaultValue);
    }
}
