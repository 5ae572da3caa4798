/*
 * Answers what the file cache holds for a material key: the file path, or its size, time and path.
 */
package com.vivo.mobilead.cache;

import android.text.TextUtils;

import com.vivo.mobilead.cache2.ImageCache;

import java.io.File;

/** What the material cache ({@link ImageCache}'s file store) holds for a material key, for the reports. */
public class AdCacheManager {
    private static final AdCacheManager instance = new AdCacheManager();

    public static AdCacheManager getInstance() {
        return instance;
    }

    /** The cached file's path, or "" when the material is not cached. */
    public String getCachePath(String key) {
        // A RuntimeException thrown by the cache lookup counts as "not cached", so callers never
        // see that exception.
        try {
            String path = ImageCache.getInstance().getFilePath(key);
            return path == null ? "" : path;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The cached file's size, time and path, or null when the material is not cached. */
    public MaterialCacheInfo getEntry(String key) {
        String path = getCachePath(key);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // A path with no file behind it also gives null, so a deleted file counts as not cached.
        return file.exists() ? new MaterialCacheInfo(file.length(), file.lastModified(), path) : null;
    }
}
