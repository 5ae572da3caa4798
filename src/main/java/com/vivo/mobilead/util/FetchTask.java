/*
 * Reads a bitmap from ImageCache and passes it with its key to the callback, both on whatever
 * thread runs this task.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.unified.base.callback.CachedImageCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Reads a cached image, sampled down by {@code thumbnailDelta}, and hands it to the callback.
 */
public class FetchTask extends SafeRunnable {
    private final String key;
    private final int thumbnailDelta;
    private final CachedImageCallback callback;

    public FetchTask(String key, int thumbnailDelta, CachedImageCallback callback) {
        this.key = key;
        this.thumbnailDelta = thumbnailDelta;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        // The callback gets whatever loadSampledBitmap returns for this key and sample delta,
        // unchecked.
        Bitmap bitmap = ImageCache.getInstance().loadSampledBitmap(key, thumbnailDelta);
        // With no callback, the load still happens and its result is dropped.
        if (callback != null) {
            callback.onResult(key, bitmap);
        }
    }
}
