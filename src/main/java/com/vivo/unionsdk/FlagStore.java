/*
 * Lazily created singleton over one private preferences file that holds booleans under
 * caller-chosen keys, plus a few values under fixed keys. Writes use apply, so they return before
 * the data reaches disk. getValue reports only the boolean entries.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved switches and small values: device support flags, channel info, update check time, uuid.
 */
public class FlagStore {
    private static FlagStore instance;
    private final SharedPreferences prefs;

    private FlagStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_flags", Context.MODE_PRIVATE);
    }

    public static synchronized FlagStore getInstance(Context context) {
        if (instance == null) {
            instance = new FlagStore(context);
        }
        return instance;
    }

    public boolean getFlag(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void setFlag(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** All switches set so far, as "key=value" pairs. */
    public String getValue() {
        StringBuilder sb = new StringBuilder();
        // getAll returns every entry in the file, so the string, int and long values under fixed
        // keys are read too; the type check below skips them.
        for (java.util.Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof Boolean) {
                // The separator goes before every pair except the first. With a true and b false
                // the result is a=true&b=false, in whatever order the map yields them; with no
                // flags it is an empty string.
                sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sb.toString();
    }

    public String getChannelInfo() {
        return prefs.getString("channel_info", null);
    }

    public void saveChannelInfo(String channelInfo) {
        prefs.edit().putString("channel_info", channelInfo).apply();
    }

    public int getChannelStatus() {
        // Returns 0 until a status has been saved.
        return prefs.getInt("channel_status", 0);
    }

    public void saveChannelStatus(int status) {
        prefs.edit().putInt("channel_status", status).apply();
    }

    public long getLastCheckTime() {
        // A value of 0 means no check has been recorded yet.
        return prefs.getLong("last_check_time", 0L);
    }

    public void setLastCheckTime(long time) {
        prefs.edit().putLong("last_check_time", time).apply();
    }

    public String getUuid() {
        return prefs.getString("uuid", null);
    }

    public void setUuid(String uuid) {
        prefs.edit().putString("uuid", uuid).apply();
    }
}
