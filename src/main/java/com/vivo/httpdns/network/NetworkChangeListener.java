/*
 * Single-method callback fired when the network changes, with no detail.
 */
package com.vivo.httpdns.network;

public interface NetworkChangeListener {

    void onNetworkChanged();
}
