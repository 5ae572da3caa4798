/*
 * Serves the other Utils classes with the app's parameters. Named values go through lookup into
 * ValueStore (runtime values first, then settings), and a missing or empty value becomes the
 * caller's default. Int flags are parsed from such values. Device and app facts come from
 * Settings, Build, Locale and the package manager of SdkCore's context. Time comes from
 * NetworkTimeSync, and openMarket starts a store page from an activity.
 */
package com.sztz.agh.xxy.wqe.xxx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.values.ValueStore;

import java.util.Locale;

import app.asset.loader.ChannelHelper;
import app.asset.loader.NetworkTimeSync;
import app.net.request.SdkCore;

/**
 * The app's parameters as the shell reads them: the channel, the device and the app, and the named values of the
 * app's value store (set while running, else read from the app settings).
 */
public class Utils {

    private static Context context() {
        return SdkCore.getInstance().getContext();
    }

    /**
     * Empty counts as missing: a key set to "" returns defaultValue, so an empty value can never
     * be read back.
     */
    public static String lookup(String key, String defaultValue) {
        String value = ValueStore.getValue(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * A null value removes the runtime entry, so lookup falls back to the settings again.
     */
    public static void setValue(String key, String value) {
        ValueStore.setValue(key, value);
    }

    private static int flag(String key, int defaultValue) {
        try {
            // The default goes in as a string, so an unset key parses back to it. trim lets " 1 "
            // parse as 1.
            return Integer.parseInt(lookup(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            // Non-numeric text such as "yes" also gives the default and never throws.
            return defaultValue;
        }
    }

    public static String getAppKey() {
        return lookup("appKey", "");
    }

    public static String getChannel() {
        return ChannelHelper.getChannelWithFallback(context());
    }

    public static String getUmengChannel() {
        // getChannel is computed as the default on every call, even when umengChannel is set.
        return lookup("umengChannel", getChannel());
    }

    public static String getUserId() {
        return lookup("userId", "");
    }

    public static String getCommonParamValue() {
        return lookup("commonParam", "");
    }

    public static String getOptionalParamValue() {
        return lookup("optionalParam", "");
    }

    public static String getExtraParamValue() {
        return lookup("extraParam", "");
    }

    public static String getFinalParamValue() {
        return lookup("finalParam", "");
    }

    public static String getFeatureFlags() {
        return lookup("featureFlags", "");
    }

    public static String getAppraisePackageName() {
        // When appraisePackage is unset or empty, the app's own package name is used.
        return lookup("appraisePackage", context().getPackageName());
    }

    /** Whether ads are on (0 = off). */
    public static int getAdEnabledFlag() {
        // Any unset, empty or non-numeric value gives 1, so only a stored number can change it.
        return flag("adEnabled", 1);
    }

    public static int getRestrictFlag() {
        // This flag and the two below give 0 for unset, empty or non-numeric values.
        return flag("restrictFlag", 0);
    }

    public static int getDebugFlag() {
        return flag("debugFlag", 0);
    }

    public static int getLogFlag() {
        return flag("logFlag", 0);
    }

    /** The current time, network-synced once NetworkTimeSync has synced. */
    public static long getTimeMillis() {
        return NetworkTimeSync.getInstance().getCurrentDate().getTime();
    }

    public static String getDeviceId() {
        // ANDROID_ID from the secure settings; getString returns null when the setting is absent.
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    private static PackageInfo packageInfo() {
        try {
            // Any failure, not only an unknown package, gives null, which both version getters
            // turn into "".
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersion() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public static String getVersionInfo() {
        PackageInfo info = packageInfo();
        // For example, version name 1.2 with code 12 gives "1.2(12)".
        return info == null ? "" : info.versionName + "(" + info.versionCode + ")";
    }

    public static String getDebugInfo() {
        // Version info, channel and SdkCore's debug info joined by single spaces.
        return getVersionInfo() + " " + getChannel() + " " + SdkCore.getInstance().getDebugInfo();
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // Only the outcome matters: if the lookup returns, the package counts as installed;
            // any exception means it does not.
            context().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean openMarket(Activity activity, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // NEW_TASK makes the store start in its own task, apart from the caller's.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
