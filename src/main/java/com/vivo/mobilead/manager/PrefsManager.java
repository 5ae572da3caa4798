/*
 * Stores one long under a fixed key as its decimal string and parses it back, so a save followed
 * by a read returns the same number.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.prefs.PrefsStore;

/**
 * Keeps the installed-package list's cache time in the SDK's {@link PrefsStore}.
 */
public class PrefsManager {
    private static final String CACHE_TIME = "package_cache_time";
    private static final PrefsManager instance = new PrefsManager();

    public static PrefsManager getInstance() {
        return instance;
    }

    public void saveCacheTime(long cacheTime) {
        PrefsStore.getInstance().putString(CACHE_TIME, String.valueOf(cacheTime));
    }

    public long getCacheTime() {
        try {
            // A null or unparsable stored string makes parseLong throw NumberFormatException, so
            // it reads as 0, e.g. "abc" gives 0.
            return Long.parseLong(PrefsStore.getInstance().getString(CACHE_TIME));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
