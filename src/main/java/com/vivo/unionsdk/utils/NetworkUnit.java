/*
 * Reads the active network from ConnectivityManager; with no manager or no active network, both
 * answers fall back to offline.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUnit {
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** The kind of the active network (its type name), or "null" when offline. */
    public static String getConnectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Offline gives the four-letter text "null", not a null reference; a connected network
        // gives its type name, such as WIFI or MOBILE.
        return info == null || !info.isConnected() ? "null" : info.getTypeName();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
