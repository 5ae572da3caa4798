/*
 * Making the holder creates the renderer context and at once asks its container service for a
 * container of the template type. release drops both references, after which getView and
 * getVafContext return null.
 */
package com.vivo.mobilead.model;

import android.content.Context;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * An ad's rendered template: the renderer's context for the screen, and the container view of the template
 * of the given type.
 */
public class AdLoaderHolder {
    private VafContext vafContext;
    private View view;

    public AdLoaderHolder(Context context, String templateType) {
        vafContext = new VafContext(context);
        view = vafContext.getContainerService().getContainer(templateType, true);
    }

    public View getView() {
        return view;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    public void release() {
        view = null;
        vafContext = null;
    }
}
