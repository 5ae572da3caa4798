/*
 * Reads device details from the platform: the model from Build, an id from Settings.Secure, and a
 * DeviceIdInfo built with two nulls.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.vivo.unionsdk.deviceid.DeviceIdInfo;
import com.vivo.unionsdk.open.IdInfo;

public class Device {
    public static String getProductName() {
        return Build.MODEL;
    }

    /** Games may not read the IMEI; the SDK sends the Android id in its place. */
    public static String getImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The device's id provider is not part of the game: no vaid or oaid is known. */
    public static IdInfo getDeviceAvalidIds(Context context) {
        // Both ids are null in every holder returned, so callers must cope with missing ids.
        return new DeviceIdInfo(null, null);
    }
}
