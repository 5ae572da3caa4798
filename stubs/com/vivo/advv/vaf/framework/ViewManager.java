package com.vivo.advv.vaf.framework;

import android.content.res.Resources;

/** Stand-in for the template renderer's view manager: converts template units (rp, 750 to the screen width) to pixels. */
public class ViewManager {
    public int rp2px(double rp) {
        return (int) (rp * Resources.getSystem().getDisplayMetrics().widthPixels / 750);
    }
}
