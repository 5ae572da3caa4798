/*
 * Shows one of two bitmaps in an ImageView that serves as the node's native view. The screen hands
 * both over with setStateBitmaps, then switches between them with showMuted and showUnmuted. The
 * getters only return the names the template may give for the two pictures.
 */
package com.vivo.mobilead.unified.base.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * A template's two-state image node (the mute switch): the muted or the unmuted picture. The template may name
 * the two pictures; the stand-in renderer sets no template attributes, so they stay unnamed.
 */
public class ImageStateView extends NativeViewBase {
    private final ImageView imageView;
    private String mutedImage;
    private String unmutedImage;
    private Bitmap[] bitmaps;

    public ImageStateView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        imageView = new ImageView(context.forViewConstruction());
        __mNative = imageView;
    }

    public String getMutedImage() {
        return mutedImage;
    }

    public String getUnmutedImage() {
        return unmutedImage;
    }

    /**
     * Index 0 is the muted picture and index 1 the unmuted one; the array is kept by reference.
     */
    public void setStateBitmaps(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void showMuted() {
        show(true);
    }

    public void showUnmuted() {
        show(false);
    }

    private void show(boolean muted) {
        // With no array, or one whose length is not exactly two, the current picture stays, so
        // switching before the bitmaps arrive does nothing.
        if (bitmaps != null && bitmaps.length == 2) {
            imageView.setImageBitmap(bitmaps[muted ? 0 : 1]);
        }
    }
}
