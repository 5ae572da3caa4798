/*
 * Has a single method, so a lambda can serve as the callback.
 */
package com.vivo.mobilead.unified.base.callback;

import android.graphics.Bitmap;

/**
 * Receives an image read from the cache (null when there is none).
 */
public interface CachedImageCallback {
    void onResult(String key, Bitmap bitmap);
}
