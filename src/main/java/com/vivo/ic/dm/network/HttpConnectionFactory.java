/*
 * Opens URL connections through one shared instance, connecting directly when no proxy is given
 * and through the proxy otherwise; the kind argument does not change how the connection is opened.
 */
package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * 打开下载与探测用的连接；给出代理时经代理连接
 */
public class HttpConnectionFactory {

    private static final HttpConnectionFactory instance = new HttpConnectionFactory();

    public static HttpConnectionFactory getInstance() {
        return instance;
    }

    /** kind 是调用方的连接种类（探测器的 1/2），各种类打开方式相同 */
    public URLConnection openConnection(URL url, Proxy proxy, int kind) throws IOException {
        return proxy == null ? url.openConnection() : url.openConnection(proxy);
    }
}
