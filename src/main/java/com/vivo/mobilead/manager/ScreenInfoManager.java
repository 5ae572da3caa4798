/*
 * Reads the context's display metrics and returns the longer side first, whatever the orientation.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vivo.ad.model.ScreenInfo;

/**
 * The screen size the ad request carries.
 */
public class ScreenInfoManager {
    private static final ScreenInfoManager instance = new ScreenInfoManager();

    public static ScreenInfoManager getInstance() {
        return instance;
    }

    public ScreenInfo getScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // E.g. a 1080x2400 portrait screen and a 2400x1080 landscape one both give (2400, 1080).
        return new ScreenInfo(Math.max(metrics.widthPixels, metrics.heightPixels),
                Math.min(metrics.widthPixels, metrics.heightPixels));
    }
}
