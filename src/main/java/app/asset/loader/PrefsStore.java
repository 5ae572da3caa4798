package app.asset.loader;

import app.net.request.SdkCore;

/**
 * The key/value forms of the app's preferences: the same file as PrefixedPrefs, whose prefix+name keys with an empty
 * name are these keys. Opens it on first use with the app's context.
 */
public class PrefsStore {
    private static final PrefsStore instance = new PrefsStore();

    public static PrefsStore getInstance() {
        return instance;
    }

    public static PrefsStore getMMKV() {
        open();
        return instance;
    }

    private static void open() {
        if (PrefixedPrefs.prefs == null) {
            PrefixedPrefs.init(SdkCore.getInstance().getContext());
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        open();
        return PrefixedPrefs.getBoolean(key, "", defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        open();
        return PrefixedPrefs.getInt(key, "", defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        open();
        return PrefixedPrefs.getLong(key, "", defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        open();
        return PrefixedPrefs.getString(key, "", defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(key, "", value);
    }

    public static void putBoolean(String prefix, String name, boolean value) {
        open();
        PrefixedPrefs.putBoolean(prefix, name, value);
    }

    public static void putInt(String key, int value) {
        open();
        PrefixedPrefs.putInt(key, "", value);
    }

    public static void putLong(String key, long value) {
        open();
        PrefixedPrefs.putLong(key, "", value);
    }

    public static void putString(String key, String value) {
        open();
        PrefixedPrefs.putString(key, "", value);
    }
}
