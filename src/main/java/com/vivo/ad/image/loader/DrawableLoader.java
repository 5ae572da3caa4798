/*
 * Picks one asset name by index and loads it through AssetDrawables; null or no names gives null.
 */
package com.vivo.ad.image.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.vivo.mobilead.util.AssetDrawables;

/**
 * Loads an icon drawable from the app's assets: the name at the given index when several are given (a type past
 * the end takes the last), the single name otherwise.
 */
public final class DrawableLoader {
    private DrawableLoader() {
    }

    public static Drawable load(Context context, int type, String... names) {
        if (names == null || names.length == 0) {
            return null;
        }
        // type is clamped into range: with three names, 5 picks the last and -1 the first.
        return AssetDrawables.loadDrawable(context, names[Math.max(0, Math.min(type, names.length - 1))]);
    }
}
