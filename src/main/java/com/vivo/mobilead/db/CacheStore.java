/*
 * Stores cached ad entries by id. The id-and-timestamp form of put() returns an entry, and
 * release() ends the store's use.
 */
package com.vivo.mobilead.db;

import com.vivo.mobilead.cache.AdCacheEntry;

/**
 * Storage of cached ads by id.
 */
public interface CacheStore {
    void save(String id, AdCacheEntry entry);

    AdCacheEntry get(String id);

    AdCacheEntry put(String id, long currentTimeMillis);

    void release();
}
