/*
 * getInstance wraps the given context in a new instance on every call, with no caching.
 * getScreenWidth reads the current display metrics of that context's resources on each call.
 */
package com.sztz.agh.xxy.wqe;

import android.content.Context;

/** The device's screen as a context sees it. */
public class DeviceUtil {
    private final Context context;

    private DeviceUtil(Context context) {
        this.context = context;
    }

    public static DeviceUtil getInstance(Context context) {
        return new DeviceUtil(context);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
