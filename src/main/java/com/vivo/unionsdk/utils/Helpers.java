/*
 * Static helpers for package versions, process and window state, environment checks, APK
 * signatures and string parsing. Most of them return a fallback (-1, null, "" or the given
 * default) instead of throwing when the package manager or the parser fails.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.view.WindowManager;

import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.client2.PluginClassLoader;

import java.security.MessageDigest;

public class Helpers {
    // The device maker the SDK belongs to, as its package names it
    private static final String VENDOR = Helpers.class.getName().split("\\.")[1];

    public static int getAppVersionCode(Context context, String packageName) {
        try {
            // Any failure, such as the package not being installed, yields -1, so callers can read
            // -1 as absent.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getAppVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /** The game's version as "name_code". */
    public static String formatPackageVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName 1.2 with versionCode 12 gives "1.2_12"; a null versionName prints as
            // "null".
            return info.versionName + "_" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getCurrentProcessNameNew(Context context) {
        // From API 28 the platform call answers directly. Older versions search the running
        // processes for this pid and fall back to the package name when nothing matches or the
        // list is unavailable.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /** True when this code runs from a loaded plugin instead of the game's own classes. */
    public static boolean isDynamicEnv() {
        // The answer depends on which loader defined this class, so it tells where the SDK code
        // itself was loaded from.
        return Helpers.class.getClassLoader() instanceof PluginClassLoader;
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** True for a game, false when the SDK runs inside a system app of the device. */
    public static boolean isThirdApp() {
        Context context = ResourceStrings.getContext();
        // With no context yet the app counts as a game; otherwise FLAG_SYSTEM on the application
        // marks a system app.
        return context == null || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    public static boolean isVivoMobile() {
        // A case-insensitive match on either the manufacturer or the brand is enough.
        return VENDOR.equalsIgnoreCase(Build.MANUFACTURER) || VENDOR.equalsIgnoreCase(Build.BRAND);
    }

    /** The SHA-256 of the signing certificate of an APK file, in lower-case hex; null when it cannot be read. */
    public static String getSignatureSha256(String apkPath) {
        try {
            // An unparsable or missing APK leaves info null, and the resulting exception lands in
            // the catch, so any failure returns null. Only the first signature is hashed.
            PackageInfo info = ResourceStrings.getContext().getPackageManager()
                    .getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
        // System.exit follows killProcess as a second way to stop the process.
        System.exit(0);
    }

    public static void openByBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean stringToBoolean(String value, boolean defaultValue) {
        // Only "true", in any letter case, gives true; any other non-null text gives false, and
        // only null falls back to the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public static int stringToInt(String value, int defaultValue) {
        try {
            // Null or non-numeric text such as "12a" gives the default, because parseInt throws
            // NumberFormatException for both.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
