package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Stand-in for the template renderer's image node: a drawable; the stand-in renderer reads no source attribute. */
public class NativeImage extends ImageBase {
    public NativeImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    public String getSrc() {
        return null;
    }

    public void setImageDrawable(Drawable drawable, boolean layout) {
        imageView.setImageDrawable(drawable);
    }
}
