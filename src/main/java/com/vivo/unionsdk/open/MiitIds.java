/*
 * Forwards to Device.getDeviceAvalidIds and returns its IdInfo unchanged, with no caching or
 * checks added.
 */
package com.vivo.unionsdk.open;

import android.content.Context;

import com.vivo.unionsdk.utils.Device;

/**
 * The device ids (MIIT's scheme) that the SDK reads once a call needs them.
 */
public class MiitIds {
    public static IdInfo getDeviceAvalidIds(Context context) {
        return Device.getDeviceAvalidIds(context);
    }
}
