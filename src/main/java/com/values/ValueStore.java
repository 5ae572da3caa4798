/*
 * Lays an in-memory map over SettingsManager. getValue returns the runtime value when one is set,
 * otherwise the raw setting. setValue with null removes the runtime value so the setting shows
 * through again.
 */
package com.values;

import java.util.concurrent.ConcurrentHashMap;

import app.settings.SettingsManager;

/** The app's runtime values by key: those set while running, else the app settings. */
public class ValueStore {
    /**
     * ConcurrentHashMap rejects null values, which is why setValue removes on null; a null key
     * throws here.
     */
    private static final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static String getValue(String key) {
        String value = values.get(key);
        return value != null ? value : SettingsManager.shared().readRaw(key);
    }

    public static void setValue(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
