/*
 * Lazily created singleton over its own private preferences file. saveTimestamp overwrites a
 * single long with apply, so only the latest time is kept.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When the pay flow last sent the player to the service app.
 */
public class UnionPrefs {
    private static UnionPrefs instance;
    private final SharedPreferences prefs;

    private UnionPrefs(Context context) {
        // Uses the application context, so the singleton holds no activity.
        prefs = context.getApplicationContext().getSharedPreferences("union_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized UnionPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UnionPrefs(context);
        }
        return instance;
    }

    public void saveTimestamp(long time) {
        prefs.edit().putLong("timestamp", time).apply();
    }
}
