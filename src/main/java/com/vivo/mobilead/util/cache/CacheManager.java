/*
 * Singleton wrapper; downloadImg starts an ImageLoader load for the url and ignores its result.
 */
package com.vivo.mobilead.util.cache;

import com.vivo.mobilead.util.image.cache.ImageLoader;

/**
 * Fetches ad images ahead of their display into the image cache.
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    public void downloadImg(String url) {
        ImageLoader.getInstance().loadImage(url);
    }
}
