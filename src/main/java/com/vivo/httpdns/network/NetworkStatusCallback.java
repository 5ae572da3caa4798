/*
 * Detailed network callback built on Android's Network, NetworkCapabilities and LinkProperties
 * types. Implementers must accept a null network in onAvailable, because the inherited plain
 * change notification is routed there without a network.
 */
package com.vivo.httpdns.network;

import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.List;

/**
 * 细分的网络变化回调；NetworkMonitor 只报告“网络变了”，转为一次 onAvailable(null)
 */
public interface NetworkStatusCallback extends NetworkChangeListener {

    void onAvailable(Network network);

    void onLost(Network network, boolean isNetworkAvailable);

    void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities, List<String> availableNetworkTypes);

    void onLinkPropertiesChanged(Network network, LinkProperties linkProperties);

    @Override
    default void onNetworkChanged() {
        onAvailable(null);
    }
}
