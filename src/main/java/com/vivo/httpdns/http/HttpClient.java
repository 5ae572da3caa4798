/*
 * Sends one GET to the request's current server and turns the outcome into a DnsResponse.
 * Connection failures throw HttpException and record on the request whether they timed out.
 * Failures while reading the body go into the response instead, so a caller can still see the
 * status code.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 向请求当前的服务器发一次 GET
 */
public class HttpClient {

    private static final int TIMEOUT_MS = 5000;

    private final HttpRequest request;
    private final Config config;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;

    public HttpClient(HttpRequest request, Config config, SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        this.request = request;
        this.config = config;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    public DnsResponse execute() throws HttpException {
        String url = request.getUrl();
        // No server at the current index means no URL, so it fails before any connection is
        // opened.
        if (url == null) {
            throw new HttpException("no server for " + request.getRequestName());
        }
        HttpURLConnection connection = null;
        DnsResponse response = new DnsResponse();
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each get 5 seconds.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // The given socket factory and verifier are applied only to https connections and only
            // when non-null; otherwise the platform defaults stay.
            if (connection instanceof HttpsURLConnection) {
                if (sslSocketFactory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
                }
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                }
            }
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // getResponseCode sends the request and reads the status, so most network errors
            // surface here.
            response.code = connection.getResponseCode();
            // Cleared on success, so the flag reflects only the latest attempt.
            request.setTimeout(false);
        } catch (SocketTimeoutException e) {
            request.setTimeout(true);
            throw new HttpException(url, e);
        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
            throw new HttpException(url, e);
        }
        try {
            // Codes of 400 and above keep their body on the error stream, which may be null and
            // then gives empty text.
            InputStream in = response.code < 400 ? connection.getInputStream() : connection.getErrorStream();
            response.body = in == null ? "" : read(in);
            response.message = response.body;
            // Example: status 200 with body ok gives the detail "200 ok".
            response.detail = response.code + " " + response.body;
        } catch (IOException e) {
            response.error = new HttpException(url, e);
            response.detail = e.toString();
        } finally {
            // Runs after both read outcomes, so the connection is released on this path either
            // way.
            connection.disconnect();
        }
        return response;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoded as UTF-8, with surrounding whitespace and newlines trimmed off.
            return out.toString("UTF-8").trim();
        } finally {
            in.close();
        }
    }
}
