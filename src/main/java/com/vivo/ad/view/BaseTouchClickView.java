/*
 * Adds nothing to BaseClickView; subclasses still implement onClick and read its recorded touch
 * point.
 */
package com.vivo.ad.view;

import android.content.Context;

/**
 * A layer over an ad that is clicked as a whole (see BaseClickView).
 */
public abstract class BaseTouchClickView extends BaseClickView {
    public BaseTouchClickView(Context context) {
        super(context);
    }
}
