/*
 * Static Android helpers that read a manifest meta-data value as a string, hide the system bars,
 * label the active network, detect large screens, look up resource IDs by name and divide doubles
 * with decimal rounding. Several labels and names come from StringDecoder or StringDecryptor
 * lookups by number. Most helpers return an empty string or 0 instead of throwing when a lookup
 * fails or the context is null. getFallbackResourceId is built on getResourceId.
 */
package app.asset.loader;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import java.math.BigDecimal;

/**
 * 设备工具类
 */
public final class DeviceUtils {


    /**
     * 获取配置信息
     *
     * @param context
     * @param stringDecrypted
     * @return
     */
    public static String getMetaData(Context context, String stringDecrypted) {
        String resultData = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData.get(stringDecrypted) != null) {
                // Appending to "" turns any meta-data value, such as an int or a boolean, into its
                // string form. If the app declares no meta-data, metaData is null and the
                // resulting exception is caught, so the method still returns "".
                resultData += applicationInfo.metaData.get(stringDecrypted);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData;
    }

    /**
     * 启用沉浸式模式
     *
     * @param activity
     */
    public static void enableImmersiveMode(Activity activity) {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY needs API 19, and below that nothing changes. The flags
        // hide the status and navigation bars; with the sticky flag, a swipe shows the bars
        // briefly and then they hide again.
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 获取网络类型
     *
     * @param context
     * @return
     */
    public static String getNetworkType(Context context) {
        String networkType = "";
        // A null context returns "" without querying the connectivity service.
        if (context != null) {
            android.net.ConnectivityManager connectivityManager = (android.net.ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 34));
            android.net.NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // If there is no active network, or it is neither connected nor connecting, the result
            // is "".
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // The type name is lowercased before the comparison, so its case in the system
                // report does not matter.
                if (networkInfo.getTypeName().toLowerCase().equals(StringDecoder.decode(new byte[]{}, 171))) {
                    networkType = StringDecoder.decode(new byte[]{}, 122);
                } else {
                    String defaultType = StringDecryptor.decrypt(new byte[]{}, 96);
                    // For other networks the subtype chooses the label. Subtypes not listed, such
                    // as NETWORK_TYPE_GPRS or NETWORK_TYPE_EDGE, get defaultType.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            networkType = StringDecoder.decode(new byte[]{}, 147);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            networkType = StringDecryptor.decrypt(new byte[]{}, 180);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            networkType = StringDecryptor.decrypt(new byte[]{}, 0);
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            networkType = StringDecryptor.decrypt(new byte[]{}, 101);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            networkType = StringDecryptor.decrypt(new byte[]{}, 191);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            networkType = StringDecryptor.decrypt(new byte[]{}, 86);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            networkType = StringDecoder.decode(new byte[]{}, 234);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            networkType = StringDecoder.decode(new byte[]{}, 52);
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkType = StringDecoder.decode(new byte[]{}, 0);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            networkType = StringDecoder.decode(new byte[]{}, 98);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            networkType = StringDecryptor.decrypt(new byte[]{}, 213);
                            break;
                        default:
                            networkType = defaultType;
                            break;
                    }
                }
            } else {
                networkType = "";
            }
        }
        return networkType;
    }

    /**
     * 是否是大屏 - 是否是平板电脑
     *
     * @param context
     * @return
     */
    public static boolean isLargeScreen(Context context) {
        // This masks out the size bits of screenLayout and compares them with LARGE, so LARGE and
        // XLARGE both return true while SMALL and NORMAL return false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 获取资源id
     *
     * @param context
     * @param resName 资源名称
     * @param defType 资源类型
     */
    public static int getResourceId(Context context, String resName, String defType) {
        // Returns 0 for a null context, for a package the manager cannot find, or when
        // getIdentifier finds no resource with that name and type.
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            Resources resources;
            try {
                resources = pm.getResourcesForApplication(context.getPackageName());
                int id = resources.getIdentifier(resName, defType, context.getPackageName());
                return id;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 除法运算 - 精确
     *
     * @param value1   被除数
     * @param value2   除数
     * @param scale    精度
     */
    public static double safeDivide(double value1, double value2, int scale) {
        //如除不尽，则根据后面的参数决定四舍五入。
        BigDecimal bd1 = new BigDecimal(Double.toString(value1));
        // Going through Double.toString makes BigDecimal use the short decimal form, so 0.1 is
        // read as 0.1 and not as its exact binary value.
        BigDecimal bd2 = new BigDecimal(Double.toString(value2));
        // Rounds half-up to scale decimal places, so safeDivide(2, 3, 2) returns 0.67. A value2 of
        // zero throws ArithmeticException.
        return bd1.divide(bd2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 获取后备默认的资源id
     *
     * @param context
     * @return
     */
    public static int getFallbackResourceId(Context context) {
        int resourceId = 0;
        if (context != null) {
            // The resource name and type come from numbered decoder lookups, and the method
            // returns 0 if the context is null or the resource is not found.
            resourceId = DeviceUtils.getResourceId(context, StringDecoder.decode(new byte[]{}, 24), StringDecryptor.decrypt(new byte[]{}, 135));
        }
        return resourceId;
    }
}
