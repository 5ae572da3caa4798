/*
 * blurAsync runs blur on TaskExecutor's pool and posts the outcome to the main handler, so both
 * callbacks always run on the main thread. Any exception or OutOfMemoryError during the blur is
 * logged and reported as onFailure, never thrown to the caller.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

/**
 * Blurs a bitmap off the main thread (a box blur of the given radius over a copy scaled by the given factor) and
 * hands the result to the callback on the main thread.
 */
public class BitmapBlur {
    public interface BlurCallback {
        void onSuccess(Bitmap blurredBitmap);

        void onFailure();
    }

    public static void blurAsync(final Bitmap bitmap, final float scaleFactor, final int radius, final BlurCallback callback) {
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Bitmap result = null;
                try {
                    result = blur(bitmap, scaleFactor, radius);
                } catch (Exception | OutOfMemoryError e) {
                    DebugLog.logError(BitmapBlur.class.getSimpleName(), "" + e.getMessage());
                }
                // Copied into a final local so the posted runnable can read it; null here means
                // the blur threw.
                final Bitmap blurred = result;
                ThreadUtils.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (blurred != null) {
                            callback.onSuccess(blurred);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    static Bitmap blur(Bitmap source, float scaleFactor, int radius) {
        // Scaled size, at least 1 px per side: a 1000x600 source at factor 0.25 gives 250x150, and
        // a factor too small for a side still gives 1.
        int w = Math.max(1, Math.round(source.getWidth() * scaleFactor));
        int h = Math.max(1, Math.round(source.getHeight() * scaleFactor));
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Samples every step pixels, where step = max(1, radius/4). Radius 8 steps by 2,
                // giving 9 offsets per axis and 81 samples. Radius 0 samples only the pixel
                // itself.
                for (int dy = -radius; dy <= radius; dy += Math.max(1, radius / 4)) {
                    // Rows and columns are clamped to the bitmap, so samples past the border
                    // repeat the edge pixel and weight it more.
                    int yy = Math.min(h - 1, Math.max(0, y + dy));
                    for (int dx = -radius; dx <= radius; dx += Math.max(1, radius / 4)) {
                        int c = pixels[yy * w + Math.min(w - 1, Math.max(0, x + dx))];
                        // An unsigned shift keeps alpha in 0..255 for opaque pixels, whose int
                        // value is negative.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                // Integer average of each channel, truncated; each stays at most 255, so it fits
                // back in its 8 bits.
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
