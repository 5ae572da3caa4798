/*
 * Loads images from the app's assets and wraps them as Android drawables, choosing a nine-patch
 * drawable when the decoded bitmap carries a nine-patch chunk and a plain bitmap drawable
 * otherwise. loadBitmap opens the stream through openAsset, which shares one cached AssetManager,
 * decodes it and closes the stream on every path. createStateDrawable combines two drawables into
 * a pressed/normal state list.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.io.InputStream;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AssetDrawables {
    /**
     * Cached on first use from the application context and reused for every later call, whatever
     * context those calls pass.
     */
    private static AssetManager assetManager;

    /**
     * Returns null when nothing is cached yet and the context is null.
     */
    private static AssetManager getAssets2(Context context) {
        if (assetManager == null && context != null) {
            assetManager = context.getApplicationContext().getAssets();
        }
        return assetManager;
    }

    /**
     * Returns null when the bitmap cannot be loaded; a non-empty nine-patch chunk selects
     * NinePatchDrawable with zero padding, otherwise a BitmapDrawable.
     */
    public static Drawable loadDrawable(Context ctx, String assetName) {
        Bitmap bitmap = loadBitmap(ctx, assetName);
        if (bitmap != null) {
            byte[] chunk = bitmap.getNinePatchChunk();
            if (chunk == null || chunk.length <= 0) {
                DebugLog.logVerbose(StringDecryptor.decrypt2(new byte[]{}, 230), StringDecryptor.decrypt2(new byte[]{}, 110) + bitmap.getWidth() + StringDecryptor.decrypt2(new byte[]{}, 28) + bitmap.getHeight() + StringDecoder.decode(new byte[]{}, 17) + assetName);
                return new BitmapDrawable(bitmap);
            }
            DebugLog.logVerbose(StringDecryptor.decrypt2(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 70) + chunk.length + StringDecoder.decode(new byte[]{}, 181) + assetName);
            return new NinePatchDrawable(bitmap, chunk, new Rect(), null);
        }
        return null;
    }

    /**
     * Any exception from open, including a missing asset, is logged and turned into a null stream.
     */
    private static InputStream openAsset(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            return getAssets2(context).open(name);
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 196), e);
            return null;
        }
    }

    /**
     * Returns null for a null context, an empty name or any exception during open or decode.
     */
    public static Bitmap loadBitmap(Context ctx, String assetName) {
        if (ctx == null || TextUtils.isEmpty(assetName)) {
            return null;
        }
        InputStream is = null;
        try {
            is = openAsset(ctx, assetName.startsWith(StringDecryptor.decrypt2(new byte[]{}, 8)) ? assetName.substring(8) : assetName);
            Bitmap decodeStream = BitmapFactory.decodeStream(is);
            // Closing here, after decoding, releases the asset stream on the success path; a close
            // failure is only logged and the bitmap is still returned.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    DebugLog.logError(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 57) + e.getMessage());
                }
            }
            return decodeStream;
        } catch (Exception e2) {
            DebugLog.logErrorWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 126), StringDecryptor.decrypt2(new byte[]{}, 91), e2);
            if (is == null) {
                return null;
            }
            try {
                is.close();
                return null;
            } catch (Exception e3) {
                DebugLog.logError(StringDecoder.decode(new byte[]{}, 187), StringDecryptor.decrypt2(new byte[]{}, 13) + e3.getMessage());
                return null;
            }
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e4) {
                    DebugLog.logError(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 33) + e4.getMessage());
                }
            }
            throw th;
        }
    }

    /**
     * StateListDrawable picks the first entry whose states match, so the pressed drawable is
     * listed before the normal one, and the empty state set last acts as the catch-all.
     */
    public static StateListDrawable createStateDrawable(Context ctx, Drawable drawableNormal, Drawable drawablePressed) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{16842913}, drawablePressed);
        stateListDrawable.addState(new int[]{16842919}, drawablePressed);
        stateListDrawable.addState(new int[]{16842910}, drawableNormal);
        stateListDrawable.addState(new int[0], drawableNormal);
        return stateListDrawable;
    }
}
