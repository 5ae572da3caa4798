/*
 * Watches for network connectivity changes and, on each change, refreshes the shared NetworkState
 * before notifying the NetworkChangeListener passed to registerCallback. On Android M and above it
 * registers a ConnectivityManager.NetworkCallback: from N as the default-network callback, and
 * below N on an empty NetworkRequest. Below M it registers a BroadcastReceiver instead. The
 * callback or receiver is kept in a field, so a later call on the same branch does nothing and
 * returns false. NetworkState is also refreshed once just before registering, so it is current
 * before the first event arrives.
 */
package com.vivo.httpdns.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.util.NetworkState;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 监听网络的连接变化
 */
public class NetworkMonitor {

    private static final String tag = null;

    /**
     *  上下文
     */
    public Context context;

    /**
     * 注册网络连接的 callback
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * 注册网络连接改变的广播接收者
     */
    private BroadcastReceiver receiver;

    /**
     * The context is used for the state refreshes, the system-service lookup and receiver
     * registration, so it must be set before registerCallback runs.
     */
    public NetworkMonitor(Context context) {
        this.context = context;
    }

    /**
     * 注册网络变化的监听，已注册过则不再重复注册
     *
     * @param listener 网络变化时被通知的监听者
     * @return 本次是否注册成功
     */
    public boolean registerCallback(final NetworkChangeListener listener) {
        // This stays false both when a listener is already registered and when registration
        // throws, so a false return does not tell the two cases apart.
        boolean success = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //方法的作用是如果还没有注册过，则开始注册
            if (networkCallback == null) {
                // The field is assigned before registration, so even if registration throws it
                // stays set, and later calls skip this block and return false.
                try {
                    //创建一个网络连接的callback
                    // 根据网络状态的变化触发执行ConnectivityManager.NetworkCallback的一些回调函数
                    networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            //刷新网络状态后通知监听者
                            NetworkState.updateState(context);
                            listener.onNetworkChanged();
                        }

                        @Override
                        public void onLost(Network network) {
                            // Loss is handled exactly like availability, so the listener cannot
                            // tell which happened and has to read NetworkState itself.
                            NetworkState.updateState(context);
                            listener.onNetworkChanged();
                        }
                    };
                    // Refreshing here covers the time before the system delivers its first
                    // callback.
                    NetworkState.updateState(context);
                    // If getSystemService returns null, the register call below throws a
                    // NullPointerException, which the catch handles.
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, 58));
                    // registerDefaultNetworkCallback exists only from API 24, so older M-era
                    // devices fall back to a request-based callback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //将创建的NetworkCallback对象注册为默认网络连接
                        connectivityManager.registerDefaultNetworkCallback(networkCallback);
                    } else {
                        //创建网络连接请求
                        NetworkRequest request = new NetworkRequest.Builder().build();
                        //将创建的NetworkCallback对象注册到创建的网络连接请求上
                        connectivityManager.registerNetworkCallback(request, networkCallback);
                    }
                    // This is reached only after the register call returns without throwing.
                    success = true;
                } catch (Throwable fail) {
                    // Without debug logging the failure is swallowed silently.
                    if (HttpDnsLog.enableDebugLog) {
                        HttpDnsLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 147), fail);
                    }
                    // On failure, markOtherNetwork overrides the state set by the refresh just
                    // before registration.
                    NetworkState.markOtherNetwork();
                }
            }
        } else {
            // This guard uses a separate field from networkCallback, since only one branch runs on
            // a given device.
            if (receiver == null) {
                try {
                    receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // The context here is the receiver's parameter, which shadows the
                            // field.
                            NetworkState.updateState(context);
                            listener.onNetworkChanged();
                        }
                    };
                    NetworkState.updateState(context);
                    context.registerReceiver(receiver, new IntentFilter(StringDecoder.decode(new byte[]{}, 157)));
                    success = true;
                } catch (Throwable fail) {
                    if (HttpDnsLog.enableDebugLog) {
                        // Unlike the callback branch, this failure path leaves NetworkState as the
                        // earlier refresh set it.
                        HttpDnsLog.errorWithThrowable(StringDecryptor.decrypt(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 84), fail);
                    }
                }
            }
        }
        return success;
    }

}
