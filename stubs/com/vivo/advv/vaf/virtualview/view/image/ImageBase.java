package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Stand-in for the template renderer's image node base: shows a bitmap in an ImageView. */
public class ImageBase extends NativeViewBase {
    protected final NativeImageImp imageView;

    public ImageBase(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        imageView = new NativeImageImp(context.forViewConstruction());
        __mNative = imageView;
    }

    public void setBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
