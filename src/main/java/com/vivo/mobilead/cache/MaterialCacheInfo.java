/*
 * An immutable record of one cached material file: its size, the time it was cached, and its path,
 * all fixed when it is constructed.
 */
package com.vivo.mobilead.cache;

/** A cached material file as the reports describe it: its size, when it was cached and where it is. */
public class MaterialCacheInfo {
    public final long fileSize;
    public final long cacheTime;
    public final String filePath;

    public MaterialCacheInfo(long fileSize, long cacheTime, String filePath) {
        this.fileSize = fileSize;
        this.cacheTime = cacheTime;
        this.filePath = filePath;
    }
}
