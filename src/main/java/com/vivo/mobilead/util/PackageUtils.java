/*
 * Collects installed non-system package names into one string and answers per-package install
 * queries through a small access-ordered cache. A timestamp kept in a static field and mirrored to
 * PrefsManager lets callers tell whether an hour has passed since setCacheTime last ran.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.security.strings.StringDecryptor;
import com.vivo.mobilead.manager.PrefsManager;

public class PackageUtils {
    /**
     * Created lazily by isPackageInstalled and shared by every later call in the process.
     */
    private static PackageExistsCache packageCache;
    private static long cacheTime = 0;

    public static String getNonSystemPackageNames(Context context) {
        if (context == null || context.getPackageManager() == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        try {
            List<PackageInfo> list = context.getPackageManager().getInstalledPackages(5);
            if (list != null && list.size() > 0) {
                int length = 0;
                // Stops after 300 accepted packages; skipped system or unnamed entries don't count
                // toward that limit.
                for (int i = 0; i < list.size() && length < 300; i++) {
                    PackageInfo packageInfo = list.get(i);
                    // Any exception inside the loop, including one from a missing applicationInfo,
                    // ends the scan, but names already appended are still returned.
                    if (packageInfo != null &&
                            (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0 &&
                            !TextUtils.isEmpty(packageInfo.packageName)) {
                        length++;
                        // The prefix is written only before the first accepted name, so when
                        // nothing matches the result stays "".
                        if (builder.length() == 0) {
                            builder.append(StringDecryptor.decrypt(new byte[]{
                            }, 156));
                        }
                        builder.append(packageInfo.packageName).append(StringDecryptor.decrypt(new byte[]{
                        }, 238));
                    }
                }
            }
        } catch (Exception ignored) {

        }
        // replace the trailing separator
        if (builder.length() > 1) {
            builder.replace(builder.length() - 1, builder.length(), StringDecryptor.decrypt(new byte[]{
            }, 216));
        }

        return builder.toString();
    }

    public static boolean isFeatureEnabled() {
        return DeviceInfoHolder.getInstance().isApplistAllowed();
    }

    public static boolean isCacheExpired() {
        // 3600000 ms is one hour; for example, a time stored 3,600,001 ms ago counts as expired,
        // and one stored exactly 3,600,000 ms ago does not.
        return (System.currentTimeMillis() - getCacheTime()) > 3600000;
    }


    public static int isPackageInstalled(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName) && context != null) {
            if (packageCache == null) {
                packageCache = new PackageExistsCache();
            }
            return packageCache.checkInstalled(context, packageName);
        }
        // An empty name or a null context gives 0 without creating or touching the cache.
        return 0;
    }

    /**
     * LRU cache of package install state: 1 installed, 0 not installed.
     */
    public static class PackageExistsCache extends LinkedHashMap<String, Integer> {
        public PackageExistsCache() {
            // Access order is on, so removeEldestEntry always sees the least recently accessed
            // entry as the eldest.
            super(11, 1.0f, true);
        }


        public int checkInstalled(Context context, String packageNemae) {
            // A cached answer, including 0, is returned as is, so a package installed after it was
            // cached still reads as not installed until its entry is evicted.
            if (containsKey(packageNemae)) {
                return get(packageNemae);
            }
            PackageInfo packageInfo = null;
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    packageInfo = packageManager.getPackageInfo(packageNemae, 0);
                } catch (Exception ignored) {

                }
            }
            // getPackageInfo throws for an unknown package; the exception is caught, packageInfo
            // stays null, and the result is 0.
            int installed = packageInfo != null ? 1 : 0;
            put(packageNemae, installed);
            return installed;
        }

        @Override
        public boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
            // Keeps at most 10 entries: the 11th put makes the size 11, so the least recently
            // accessed entry is removed.
            return size() > 10;
        }
    }

    public static void setCacheTime(long cacheTime) {
        PackageUtils.cacheTime = cacheTime;
        // Writes through to PrefsManager so the value outlives the process; getCacheTime reads it
        // back while the static field is still 0.
        PrefsManager.getInstance().saveCacheTime(cacheTime);
    }

    private static long getCacheTime() {
        if (cacheTime != 0) {
            return cacheTime;
        }
        return PrefsManager.getInstance().getCacheTime();
    }
}
