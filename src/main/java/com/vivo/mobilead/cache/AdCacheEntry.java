/*
 * A record of one cached ad: its id, ad time, content and update time.
 */
package com.vivo.mobilead.cache;

/**
 * A cached ad: its id, the ad's time, the ad JSON and when the entry was last updated.
 */
public class AdCacheEntry {
    public String id;
    /**
     * Boxed fields, so they can be set to null after construction even though the constructor
     * takes primitive values.
     */
    public Long adTime;
    public String content;
    public Long updateTime;

    public AdCacheEntry(String id, long adTime, String content, long updateTime) {
        this.id = id;
        this.adTime = adTime;
        this.content = content;
        this.updateTime = updateTime;
    }
}
