/*
 * Wraps the platform default SSL socket factory for one HttpsURLConnection. Only the layered
 * createSocket overload, which puts TLS over an already connected socket, is changed: it gives the
 * delegate the connection's Host request header as the peer host instead of the host it was called
 * with. The other overloads and the cipher suite lists pass straight through.
 */
package com.vivo.httpdns.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 连接解析出的 ip 时，TLS 握手的 SNI 用请求头里的原域名（Host），而不是 ip
 */
public class TlsSniSocketFactory extends SSLSocketFactory {

    private final HttpsURLConnection connection;
    /**
     * Taken once when the object is built, so a later change to the default factory is not seen by
     * this instance.
     */
    private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();

    public TlsSniSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        String peerHost = connection.getRequestProperty("Host");
        // With no Host header set on the connection, the host the caller passed is used unchanged.
        if (peerHost == null) {
            peerHost = host;
        }
        return delegate.createSocket(socket, peerHost, port, autoClose);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * These overloads open a new connection and take the host as given; no Host header
     * substitution happens on them.
     */
    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
