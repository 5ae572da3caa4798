/*
 * Has two success overloads: decoded images arrive as a Bitmap, gifs as raw bytes with their file;
 * failures carry a VivoAdError.
 */
package com.vivo.mobilead.util.image.cache.listener;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * Result of an image load: a bitmap, or for a gif its bytes or file; or an error.
 */
public interface ImageLoadListener {
    void onSuccess(String url, Bitmap bitmap);

    void onSuccess(String url, byte[] bytes, File file);

    void onFail(VivoAdError error);
}
