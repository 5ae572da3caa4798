/*
 * Keeps the debug panel's text fields as strings in PrefsStore, under keys that get a "debug_"
 * prefix, and keeps region as an int. It also gathers read-only device and app facts for display.
 * The getters and setters share nothing but the store, so every read goes to PrefsStore afresh.
 */
package com.game.sdk.support.tools.prefs;

import android.os.Build;

import app.asset.loader.PrefsStore;

/** The debug panel's fields, kept in the app's preferences, and the app facts it shows. */
public class Utils {
    /**
     * Every panel key gets this prefix, so setName writes "debug_name".
     */
    private static final String PREFIX = "debug_";

    /**
     * Reads any preference by its full key with the caller's default. It does not add the prefix,
     * unlike the private get and set below.
     */
    public static String getString(String key, String defaultValue) {
        return PrefsStore.getString(key, defaultValue);
    }

    /**
     * Unset panel fields read with "" as the default.
     */
    private static String get(String name) {
        return PrefsStore.getString(PREFIX + name, "");
    }

    private static void set(String name, String value) {
        PrefsStore.putString(PREFIX + name, value);
    }

    public static String getDialogInput() { return get("dialogInput"); }
    public static void setDialogInput(String value) { set("dialogInput", value); }
    public static String getName() { return get("name"); }
    public static void setName(String value) { set("name", value); }
    public static String getKind() { return get("kind"); }
    public static void setKind(String value) { set("kind", value); }
    public static String getType() { return get("type"); }
    public static void setType(String value) { set("type", value); }
    public static String getInputOne() { return get("inputOne"); }
    public static void setInputOne(String value) { set("inputOne", value); }
    public static String getCity() { return get("city"); }
    public static void setCity(String value) { set("city", value); }
    public static String getMode() { return get("mode"); }
    public static void setMode(String value) { set("mode", value); }
    public static String getLevel() { return get("level"); }
    public static void setLevel(String value) { set("level", value); }
    public static String getValue() { return get("value"); }
    public static void setValue(String value) { set("value", value); }
    public static String getAlias() { return get("alias"); }
    public static void setAlias(String value) { set("alias", value); }

    /**
     * Region is stored as an int under "debug_region" and is 0 when unset. Read and write it only
     * through these two methods, not through get and set.
     */
    public static int getRegion() {
        return PrefsStore.getInt(PREFIX + "region", 0);
    }

    public static void setRegion(int value) {
        PrefsStore.putInt(PREFIX + "region", value);
    }

    /**
     * None of the text getters below is stored. Each call reads live: version "name(code)",
     * channel, app key, ANDROID_ID, user id, OS release, model, brand, country code and language.
     */
    public static String getInfoText() { return com.sztz.agh.xxy.wqe.xxx.Utils.getVersionInfo(); }
    public static String getStatusText() { return com.sztz.agh.xxy.wqe.xxx.Utils.getChannel(); }
    public static String getSummaryText() { return com.sztz.agh.xxy.wqe.xxx.Utils.getAppKey(); }
    public static String getDetailText() { return com.sztz.agh.xxy.wqe.xxx.Utils.getDeviceId(); }
    public static String getNoteText() { return com.sztz.agh.xxy.wqe.xxx.Utils.getUserId(); }
    public static String getExtraText() { return com.sztz.agh.xxy.wqe.xxx.Utils.getOsVersion(); }
    public static String getHintText() { return Build.MODEL; }
    public static String getTagText() { return com.sztz.agh.xxy.wqe.xxx.Utils.getBrand(); }
    public static String getPrefixText() { return com.sztz.agh.xxy.wqe.xxx.Utils.getCountryCode(); }
    public static String getSuffixText() { return java.util.Locale.getDefault().getLanguage(); }
}
