/*
 * Maps the device's active connection to an integer code: 0 when there is no context, no
 * connectivity service or no connected network, 100–102 for three non-cellular connection types,
 * and 1–5 for cellular connections graded by the telephony network type. isOffline and isOnline
 * both reduce that code to a comparison with 0. Any exception while querying is logged and gives
 * 1.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class NetworkUtil {
    public static int getNetworkType(Context context) {
        return context != null ? queryNetworkType(context) : 0;
    }

    /**
     * Falls through to 1 for a connected network whose type is none of the four checked.
     */
    private static int queryNetworkType(Context context) {
        boolean matches = false;
        try {
            ConnectivityManager cMgr = (ConnectivityManager) context.getSystemService(
                    StringDecryptor.decrypt2(new byte[]{}, 158));
            if (cMgr == null) {
                return 0;
            }
            NetworkInfo info = cMgr.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            // The checked values are ConnectivityManager connection-type constants; each
            // non-cellular type maps to its own code above 100.
            if (info.getType() == 1) {
                return 100;
            }
            if (info.getType() == 9) {
                return 101;
            }
            if (info.getType() == 7) {
                return 102;
            }
            // Only the cellular type consults TelephonyManager, whose network-type codes are
            // grouped into return codes 2 through 5.
            if (info.getType() == 0) {
                switch (((TelephonyManager) context.getSystemService(
                        StringDecryptor.decrypt2(new byte[]{}, 46))).getNetworkType()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        return 2;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return 3;
                    case 13:
                    case 18:
                    case 19:
                        return 4;
                    case 20:
                        return 5;
                    default:
                        // Unlisted telephony codes fall back to the subtype name: a
                        // case-insensitive match with any of three names gives 3, else 1; a null
                        // name throws and is caught, also yielding 1.
                        String subType = info.getSubtypeName();
                        if (subType.equalsIgnoreCase(StringDecoder.decode(
                                new byte[]{}, 157)) || subType.equalsIgnoreCase(
                                StringDecryptor.decrypt2(new byte[]{}, 22)) || subType.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 203))) {
                            matches = true;
                        }
                        if (matches) {
                            return 3;
                        }
                        return 1;
                }
            }
        } catch (Exception e) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 63), e.getMessage() + "");
        }
        return 1;
    }

    /**
     * True only when the code is 0, so an unknown connection (1) counts as online.
     */
    public static boolean isOffline(Context ctx) {
        return getNetworkType(ctx) == 0;
    }

    public static boolean isOnline(Context ctx) {
        return getNetworkType(ctx) != 0;
    }
}
