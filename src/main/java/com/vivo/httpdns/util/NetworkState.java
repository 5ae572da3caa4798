/*
 * Keeps a process-wide snapshot of the device's connectivity in static atomic fields, and offers
 * helpers that classify a NetworkInfo. updateState and updateNetworkName both read the active
 * network through getActiveNetworkInfo, then store the result of toNetworkType or
 * resolveNetworkName. The getState, getCurrentState and is* readers only look at the stored
 * integer, so they report whatever the last update wrote and stay at UNKNOWN until one runs.
 * markOtherNetwork overwrites that integer directly. The remaining helpers query TelephonyManager
 * or format values without touching the shared fields.
 */
package com.vivo.httpdns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;
import com.vivo.httpdns.log.HttpDnsLog;

public final class NetworkState {

    private static final String tag = StringDecryptor.decrypt2(new byte[] {}, 21);

    public static final int UNKNOWN = -1;
    public static final int WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_OTHER = 5;
    public static final int CONNECTED = 6;
    private static final int ERROR_DISCONNECTED = -4;
    private static final int ERROR_UNAVAILABLE = -5;

    //本地定义的子网络类型取值
    private static final int CODE_TEN = 10;
    private static final int CODE_SIXTEEN = 16;
    //网络类型为17，属于3G网络类型
    private static final int CODE_SEVENTEEN = 17;
    //网络类型为18，属于4G网络类型
    private static final int CODE_EIGHTEEN = 18;
    private static final int CODE_TWENTY = 20;

    /**
     * Holds the last value written by updateState or markOtherNetwork. Besides the public
     * constants, it can hold -4 or -5 from toNetworkType, both of which are below UNKNOWN.
     */
    private static AtomicInteger state = new AtomicInteger(UNKNOWN);
    private static AtomicReference<String> operatorName = new AtomicReference<String>(null);
    /**
     * Starts as null. After the first updateNetworkName call it is always a string, which may be
     * empty.
     */
    private static AtomicReference<String> networkName = new AtomicReference<String>(null);

    /**
     * 返回当前网络状态
     * @return int
     */
    public static int getState() {
        return state.get();
    }

    /**
     * 空实现
     *
     * @param context Context
     */
    public static void onStateChanged(Context context, boolean needReportIPList) {

    }

    /**
     * 更新网络名称
     * @param context Context
     * @param enableDebugLog boolean
     */
    public static void updateNetworkName(Context context, boolean enableDebugLog) {
        // After any call the stored name is non-null. It is an empty string when no active network
        // is found, as opposed to null before the first call.
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo != null) {
            networkName.set(resolveNetworkName(networkInfo, context, enableDebugLog));
        } else {
            networkName.set("");
        }
    }

    /**
     * 获取PhoneType，无法获取时返回UNKNOWN
     * @param context Context
     * @return int
     */
    public static int getPhoneType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(StringDecryptor.decrypt2(new byte[] {}, 56));
        // Returns UNKNOWN (-1) when the service lookup yields null.
        return telephonyManager != null ? telephonyManager.getPhoneType() : UNKNOWN;
    }

    /**
     * 更新网络状态
     * @param context Context
     */
    public static void updateState(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);

        if (networkInfo != null) {
            // A NetworkInfo that is not connected is stored as -4, not UNKNOWN. isAvailable still
            // reports false for it, because -4 is not greater than -1.
            state.set(toNetworkType(networkInfo));
        } else {
            state.set(UNKNOWN);
        }
    }

    /**
     * 网络是否是4G网络
     * @return boolean
     */
    public static boolean is4G() {
        return state.get() == NETWORK_4G;
    }

    /**
     * 网络是否connected
     * @return boolean
     */
    public static boolean isConnected() {
        return state.get() == CONNECTED;
    }

    /**
     * 网络是否可用
     * @return boolean
     */
    public static boolean isAvailable() {
        // Treats every non-negative code as available. WIFI, 2G through 4G, NETWORK_OTHER and
        // CONNECTED pass, while UNKNOWN, -4 and -5 fail.
        return state.get() > UNKNOWN;
    }

    /**
     * 当前非Wifi网络是否可用
     * @return boolean
     */
    public static boolean isNonWifiAvailable() {
        // Uses the same test as isAvailable but excludes WIFI, which also covers WiMAX. Mobile
        // codes, NETWORK_OTHER and CONNECTED pass.
        return state.get() > UNKNOWN && state.get() != WIFI;
    }

    /**
     * 网络是否是Wifi
     * @return boolean
     */
    private static boolean isWifiState() {
        return state.get() == WIFI;
    }

    /**
     * 网络是否是Wifi
     * @return boolean
     */
    public static boolean isWifi() {
        return state.get() == WIFI;
    }

    /**
     * Forces the stored type to NETWORK_OTHER regardless of the real network. The next updateState
     * call replaces it.
     */
    public static void markOtherNetwork() {
        state.set(NETWORK_OTHER);
    }

    /**
     * Returns null in three cases: the service lookup throws, it yields null, or
     * getActiveNetworkInfo throws. Failures are logged only when the global debug flag is on.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connManager = null;

        try {
            connManager = (ConnectivityManager)
                    context.getSystemService(StringDecoder.decode(new byte[] {}, 230));
        } catch (Throwable t) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(StringDecryptor.decrypt2(new byte[] {}, 111),
                        StringDecoder.decode(new byte[] {}, 173), t);
            }
        }

        if (connManager == null) {
            return null;
        }

        NetworkInfo currentNetwork = null;

        try {
            currentNetwork = connManager.getActiveNetworkInfo();
        } catch (Exception e) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.debugWithThrowable(StringDecoder.decode(new byte[] {}, 145),
                        StringDecryptor.decrypt2(new byte[] {}, 139), e);
            }
        }

        return currentNetwork;
    }

    /**
     * 返回的state的值有可能不在上文定义的静态常量中
     * @return int
     */
    public static int getCurrentState() {
        return state.get();
    }

    public static String getCarrierName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(StringDecryptor.decrypt2(new byte[] {}, 173));
        return telephonyManager != null ? telephonyManager.getNetworkOperatorName() : null;
    }

    /**
     * 返回当前网络名称
     * @return String
     */
    public static String getNetworkName() {
        return networkName.get();
    }

    /**
     * The connected check runs before the availability check, so a network that is both
     * disconnected and unavailable yields -4. WiMAX is folded into WIFI. For mobile networks the
     * subtype picks the generation. Any non-mobile type, and any unlisted mobile subtype whose
     * name matches none of the three strings, falls through to NETWORK_OTHER.
     */
    public static int toNetworkType(NetworkInfo networkInfo) {
        if (!networkInfo.isConnected()) {
            return ERROR_DISCONNECTED;
        }

        if (!networkInfo.isAvailable()) {
            return ERROR_UNAVAILABLE;
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                || networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
            return WIFI;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case CODE_SIXTEEN:
                    return NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case CODE_SEVENTEEN:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case CODE_TEN:
                    return NETWORK_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case CODE_EIGHTEEN:
                    return NETWORK_4G;
                // Subtype 20 maps to CONNECTED rather than to a generation code. That is the value
                // isConnected tests and typeToString labels separately.
                case CODE_TWENTY:
                    return CONNECTED;
                default:
                    // Unlisted subtypes are matched by name, ignoring case. A match returns 3G;
                    // otherwise the switch ends and the method returns NETWORK_OTHER.
                    String subtypeName = networkInfo.getSubtypeName();
                    if (subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 157))
                            || subtypeName.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[] {}, 136))
                            || subtypeName.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[] {}, 0))) {
                        return NETWORK_3G;
                    }
            }
        }
        return NETWORK_OTHER;
    }

    /**
     * 返回当前网络的运营商名称
     * @return String
     */
    public static String getOperatorName() {
        return operatorName.get();
    }

    /**
     * Formats an int holding an IPv4 address with the lowest byte first. For example, 0x0100007F
     * yields the octets 127, 0, 0 and 1 in that order, joined by three fixed separators. The
     * shifts are arithmetic, but the 0xFF mask keeps each octet within 0..255 even when the high
     * bit is set.
     */
    public static String ipToString(int ip) {
        return (ip & 0xFF) + StringDecoder.decode(new byte[] {}, 227) + ((ip >> 8) & 0xFF) + StringDecryptor.decrypt2(new byte[] {}, 198)
                + ((ip >> 16) & 0xFF) + StringDecryptor.decrypt2(new byte[] {}, 43) + ((ip >> 24) & 0xFF);
    }

    /**
     * 解析当前有效网络的名字
     * @param networkInfo NetworkInfo
     * @param ctx Context
     * @param enableDebugLog boolean
     * @return String
     */
    private static String resolveNetworkName(NetworkInfo networkInfo, Context ctx, boolean enableDebugLog) {
        // Any state other than CONNECTED yields an empty name before the type is examined.
        if (networkInfo.getState() != NetworkInfo.State.CONNECTED) return "";

        String netName = null;
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                // Wi-Fi starts from a fixed label. The SSID replaces it only when enableDebugLog
                // is true and both WifiManager and its connection info are present.
                netName = StringDecoder.decode(new byte[] {}, 14);
                try {
                    if (!enableDebugLog) {
                        //如果不启用调试模式，则不获取当前Wifi的具体名称
                        break;
                    }

                    // The service is taken from the application context. If it or the connection
                    // info is null, the fixed label is returned at once, skipping the info log
                    // below.
                    WifiManager wifiManager = (WifiManager)
                            ctx.getApplicationContext().getSystemService(StringDecoder.decode(new byte[] {}, 235));
                    if (wifiManager == null) return netName;

                    WifiInfo wi = wifiManager.getConnectionInfo();
                    if (wi == null) return netName;
                    netName = wi.getSSID();
                } catch (Exception e) {
                    if (HttpDnsLog.enableDebugLog) {
                        HttpDnsLog.error(StringDecoder.decode(new byte[] {}, 68),
                                StringDecryptor.decrypt2(new byte[] {}, 158) + e);
                    }
                }
                break;
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile uses a fixed label. With enableDebugLog set, it uses the extra info and
                // the subtype name joined by a separator instead.
                netName = StringDecoder.decode(new byte[] {}, 174);
                if (enableDebugLog) {
                    netName = networkInfo.getExtraInfo() + StringDecoder.decode(new byte[] {}, 155) + networkInfo.getSubtypeName();
                }
                break;
            default:
                netName = StringDecoder.decode(new byte[] {}, 4);
                break;
        }

        // This log is gated on the global flag, not on the enableDebugLog parameter, so the two
        // settings can differ.
        if (HttpDnsLog.enableDebugLog) {
            String message = StringDecryptor.decrypt2(new byte[] {}, 199) + netName;
            HttpDnsLog.info(StringDecryptor.decrypt2(new byte[] {}, 3), message);
        }

        return netName;
    }

    /**
     * 将枚举值{@link #state}的值转换为字符串
     *
     * @param type {@link #state}
     * @return String
     */
    public static String typeToString(int type) {
        // Labels the codes that can sit in state. NETWORK_OTHER, -4, -5 and any other value share
        // the default label, so they cannot be told apart from the result.
        String netName = "";
        switch (type) {
            case NetworkState.WIFI:
                netName = StringDecoder.decode(new byte[] {}, 153);
                break;
            case CONNECTED:
                netName = StringDecryptor.decrypt2(new byte[] {}, 101);
                break;
            case NetworkState.NETWORK_4G:
                netName = StringDecoder.decode(new byte[] {}, 137);
                break;
            case NetworkState.NETWORK_3G:
                netName = StringDecryptor.decrypt2(new byte[] {}, 111);
                break;
            case NetworkState.NETWORK_2G:
                netName = StringDecryptor.decrypt2(new byte[] {}, 27);
                break;
            case NetworkState.UNKNOWN:
                netName = StringDecoder.decode(new byte[] {}, 40);
                break;
            default:
                netName = StringDecoder.decode(new byte[] {}, 177);
                break;
        }

        return netName;
    }

}
