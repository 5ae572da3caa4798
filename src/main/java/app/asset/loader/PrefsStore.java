package app.asset.loader;

import app.net.request.SdkCore;

/**
 * The key/value forms of the app's preferences: the same file as PrefsStore2, whose prefix+name keys with an empty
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
        if (PrefsStore2.prefs == null) {
            PrefsStore2.init(SdkCore.getInstance().getContext());
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        open();
        return PrefsStore2.getBoolean(key, "", defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        open();
        return PrefsStore2.getInt(key, "", defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        open();
        return PrefsStore2.getLong(key, "", defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        open();
        return PrefsStore2.getString(key, "", defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(key, "", value);
    }

    public static void putBoolean(String prefix, String name, boolean value) {
        open();
        PrefsStore2.putBoolean2(prefix, name, value);
    }

    public static void putInt(String key, int value) {
        open();
        PrefsStore2.putInt2(key, "", value);
    }

    public static void putLong(String key, long value) {
        open();
        PrefsStore2.putLong2(key, "", value);
    }

    public static void putString(String key, String value) {
        open();
        PrefsStore2.putString4(key, "", value);
    }
}
