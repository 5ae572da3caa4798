/*
 * Argument guards for the ad cache store that throw a NullPointerException with no message on the
 * first null value.
 */
package com.vivo.mobilead.cache;

/**
 * Argument checks of the ad cache store.
 */
public class NullChecks {
    public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * The key is checked before the entry, so when both are null the failure comes from the key.
     */
    public static void checkKeyAndEntry(String key, AdCacheEntry entry) {
        requireNonNull(key);
        requireNonNull(entry);
    }
}
