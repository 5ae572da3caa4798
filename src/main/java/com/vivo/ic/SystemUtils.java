/*
 * Static device-information helpers that read android.os.Build and the telephony service.
 */
package com.vivo.ic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class SystemUtils {

    /** 本包所属厂商的名字（包名的第二段） */
    private static final String MAKER = SystemUtils.class.getName().split("\\.")[1];

    public static boolean isVivoPhone() {
        // Matches when either the manufacturer or the brand equals the maker name from the
        // package, ignoring case.
        return MAKER.equalsIgnoreCase(Build.MANUFACTURER) || MAKER.equalsIgnoreCase(Build.BRAND);
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }

    /** 读不到（无权限、无电话功能）时返回空串 */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getImei();
            return imei == null ? "" : imei;
        } catch (Throwable t) {
            return "";
        }
    }
}
