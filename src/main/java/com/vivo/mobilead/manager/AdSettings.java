/*
 * Reads and writes int and string settings in a private SharedPreferences file, and returns
 * defaults before AdSdkManager has a context. It also keeps the timing values the server config
 * sets in memory; the config timestamp alone controls whether caching is allowed.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad SDK's stored settings (int values by key) and the switches the server's config sets.
 */
public class AdSettings {
    private static final AdSettings instance = new AdSettings();

    /**
     * Starts at -1, so caching stays off until a positive timestamp is set.
     */
    private volatile long configTimestamp = -1;
    private volatile long pauseLength;
    private volatile long interval;

    public static AdSettings getInstance() {
        return instance;
    }

    /**
     * Returns null before init, and every accessor falls back to its default in that case.
     */
    public static SharedPreferences getPreferences() {
        Context context = AdSdkManager.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences("ad_sdk_settings", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences prefs = getPreferences();
        return prefs == null ? defaultValue : prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            // apply() writes to disk asynchronously, but the in-memory value that getInt returns
            // is updated at once.
            prefs.edit().putInt(key, value).apply();
        }
    }

    /** The IMEI the app saved for the SDK, or "" when there is none. */
    public String getImei() {
        SharedPreferences prefs = getPreferences();
        return prefs == null ? "" : prefs.getString("imei", "");
    }

    public String getSavedImei() {
        return getImei();
    }

    public int getHttpDnsSwitch() {
        return getInt("httpdns_switch", 0);
    }

    /** Whether the config allows caching ads: it does once the server's config has been received. */
    public boolean isCacheEnabled() {
        // A timestamp of 0 or any negative value, including the initial -1, keeps caching off.
        return configTimestamp > 0;
    }

    public void setConfigTimestamp(long configTimestamp) {
        this.configTimestamp = configTimestamp;
    }

    public void setPauseLength(long pauseLength) {
        this.pauseLength = pauseLength;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
