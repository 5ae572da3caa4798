/*
 * Gives cached access to the host app's package name, manifest meta-data and version information,
 * plus small string helpers for process and package names. Each cache is a static field that is
 * filled on the first successful lookup and then reused. getMetaData builds on getApplicationInfo,
 * and the two version getters build on getPackageInfo. Lookup failures are logged only when debug
 * logging is on.
 */
package com.vivo.httpdns.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;
import com.vivo.httpdns.log.HttpDnsLog;

public class PackageHelper {

    private static String packageName = null;
    private static Bundle metaData = null;
    private static String versionCode = null;
    private static String versionName = null;

    public static String getPackageName(Context context) {
        // The name is cached only once a non-empty value is seen; an empty result is looked up
        // again on the next call.
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    @Nullable
    public static ApplicationInfo getApplicationInfo(Context context) {
        // Not cached. GET_META_DATA is requested so the returned info carries the manifest
        // meta-data Bundle used by getMetaData. Returns null when PackageManager is null or the
        // package is not found.
        String pkgName = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                return pm.getApplicationInfo(pkgName,
                        PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(StringDecryptor.decrypt2(new byte[] {}, 41),
                        StringDecryptor.decrypt2(new byte[] {}, 76), e);
            }
        }
        return null;
    }

    @Nullable
    public static Bundle getMetaData(Context context) {

        if (context == null) {
            return null;
        }
        // Null means "not loaded", so an app whose info or meta-data is null is queried again on
        // every call.
        if (metaData == null) {
            ApplicationInfo applicationInfo = getApplicationInfo(context);
            metaData = applicationInfo != null ? applicationInfo.metaData : null;
        }
        return metaData;
    }

    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                return pm.getPackageInfo(context.getPackageName(), 0);
            }

        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(StringDecoder.decode(new byte[] {}, 85),
                        StringDecoder.decode(new byte[] {}, 48), e);
            }
        }
        return null;
    }

    public static String getVersionCode(Context context) {
        // A null context returns a fixed value without filling the cache.
        if (context == null) {
            return StringDecryptor.decrypt2(new byte[] {}, 79);
        }
        if (versionCode == null) {
            PackageInfo packageInfo = getPackageInfo(context);
            // A missing PackageInfo is cached as the string "-1", so later calls do not retry the
            // lookup.
            versionCode = String.valueOf(packageInfo != null ? packageInfo.versionCode : -1);
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return StringDecoder.decode(new byte[] {}, 112);
        }
        // Both a missing PackageInfo and an empty versionName cache the fixed fallback, so the
        // lookup runs at most once.
        if (versionName == null) {
            PackageInfo packageInfo = getPackageInfo(context);
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                versionName = packageInfo.versionName;
            } else {
                versionName = StringDecoder.decode(new byte[] {}, 255);
            }
        }
        return versionName;
    }

    private final static String nullKey = null;

    public final static String nullValue = null;

    /**
     * Splits on a fixed pattern. With at most three parts, only the last is kept, so 3 parts give
     * part 2. With more, trailing parts are joined with a fixed separator: 4 or 5 parts start at
     * index 2, keeping 2 or 3 parts, while 6 or more keep the last three, so 7 parts start at
     * index 4. A split with no parts returns the name unchanged.
     */
    private static String abbreviateName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String targetName = "";
        String[] nameParts = name.split(StringDecoder.decode(new byte[] {}, 163));
        int showLen = 3;
        int start = 0;
        int len = nameParts.length;
        if (len <= 0) {
            targetName = name;
        } else if (len <= showLen) {
            targetName = nameParts[len - 1];
        } else {
            start = len >= showLen * 2 ? len - showLen : 2;
            for (int i = start; i < len; i++) {
                targetName += nameParts[i];
                if (i != len - 1) {
                    targetName += StringDecryptor.decrypt2(new byte[] {}, 245);
                }
            }
        }
        return targetName;
    }

    /**
     * Returns an empty string when the process name is empty or equals the app's own package name.
     * With a null context, the name is abbreviated without that comparison.
     */
    public static String getAbbreviatedName(Context context, String processName) {
        if (context == null) {
            return abbreviateName(processName);
        }
        String packageName = context.getPackageName();
        if (!TextUtils.isEmpty(processName) && !packageName.equals(processName)) {
            return abbreviateName(processName);
        }
        return "";
    }

    public static String getPackageOrDefault(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return context.getPackageName();
        }
        return packageName;
    }

    public static String cleanPackageName(Context context, String packageName) {
        // An empty name or the app's own package name is cleared first, so only other package
        // names keep their text before the fixed pattern is replaced throughout.
        if (TextUtils.isEmpty(packageName) || packageName.equals(context.getPackageName())) {
            packageName = "";
        }

        return packageName.replaceAll(StringDecoder.decode(new byte[] {}, 65), StringDecoder.decode(new byte[] {}, 177));
    }
}
