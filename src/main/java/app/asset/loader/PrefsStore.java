package app.asset.loader;

import app.net.request.SdkCore;

/**
 * Key/value preferences in PrefsStore2's file, keys without a prefix.
 */
public class PrefsStore {
    private static void ensureInit() {
        if (PrefsStore2.prefs == null) {
            PrefsStore2.init(SdkCore.getInstance().getContext());
        }
    }

    public static int getInt(String key, int def) {
        ensureInit();
        return PrefsStore2.getInt("", key, def);
    }

    public static void putInt(String key, int value) {
        ensureInit();
        PrefsStore2.putInt2("", key, value);
    }

    public static String getString(String key, String def) {
        ensureInit();
        return PrefsStore2.getString("", key, def);
    }

    public static void putString(String key, String value) {
        ensureInit();
        PrefsStore2.putString4("", key, value);
    }

    public static long getLong(String key, long def) {
        ensureInit();
        return PrefsStore2.getLong("", key, def);
    }

    public static void putLong(String key, long value) {
        ensureInit();
        PrefsStore2.putLong2("", key, value);
    }
}
