package com.vivo.advv.vaf.virtualview.core;

import com.vivo.advv.vaf.framework.VafContext;

/** Stand-in for the template renderer's node that hosts a native Android view (its {@code __mNative}). */
public class NativeViewBase extends ViewBase {
    public NativeViewBase(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }
}
