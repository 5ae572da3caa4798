/*
 * Posts a request body to the url held by the RequestBuilder and retries in a loop. Each pass
 * opens a new connection, sends the headers and body, and on HTTP 200 hands the UTF-8 reply to the
 * callback and stops. Any other status, or any exception, goes to callback.onError, which decides
 * whether to stop. withRequest must be called before send, because send reads the builder's url
 * and headers.
 */
package com.vivo.mobilead.antifraud.http;

import com.vivo.mobilead.antifraud.cell.CellStateChecker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts an anti-fraud request body and hands the reply to a {@link Callback}; a failed try is retried with the
 * callback's (possibly renewed) body until the callback says the error is handled.
 */
public final class HttpSender {
    private RequestBuilder builder;

    public HttpSender withRequest(RequestBuilder builder) {
        this.builder = builder;
        return this;
    }

    /**
     * Neither secure nor extra changes the body: secure only sets the "encrypted" header, and
     * extra is not used.
     */
    public void send(byte[] body, boolean secure, Object extra, Callback<?> callback) {
        Request request = callback.request;
        request.body = body;
        request.tag = builder.appPackage;
        // Read once, before the first try; later tries do not check airplane mode again.
        request.blocked = CellStateChecker.isRestricted();
        while (true) {
            String error;
            int status;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(builder.url).openConnection();
                // Each try can take up to 10 s to connect plus 10 s between reads, so one try can
                // last well over 20 s.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("appPackage", builder.appPackage);
                conn.setRequestProperty("appKey", builder.appKey);
                conn.setRequestProperty("sign", builder.sign);
                conn.setRequestProperty("encrypted", secure ? "1" : "0");
                try (OutputStream out = conn.getOutputStream()) {
                    // request.body is read again on every pass, so a callback that replaces it
                    // inside onError changes what the next try sends.
                    out.write(request.body);
                }
                status = conn.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[4096];
                        // Reads until read returns -1 (end of stream); the reply is decoded as
                        // UTF-8 only once it is complete.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            reply.write(buf, 0, n);
                        }
                    }
                    callback.onResponse(reply.toString("UTF-8"));
                    return;
                }
                // For any status other than 200 the reply body is not read, and the error passed
                // on is just "HTTP " plus the code.
                error = "HTTP " + status;
            } catch (Exception e) {
                error = String.valueOf(e);
                // Status 0 marks a failure that has no HTTP status: no connection, a timeout, a
                // bad url or an I/O error.
                status = 0;
            }
            // Loops until onError returns true. A callback that never returns true keeps retrying
            // for as long as the tries keep failing.
            if (callback.onError(error, status)) {
                return;
            }
        }
    }

    /** The state of one request: its body and tag, the try count and whether the radio was restricted. */
    public static final class Request {
        /**
         * Set by send to reflect airplane mode at the time of sending.
         */
        public boolean blocked;
        public int retryCount;
        public int maxRetries;
        public byte[] body;
        public String tag;
    }

    /** The reply handler; {@link #onError} counts a failed try and says whether to give up. */
    public abstract static class Callback<T> {
        /**
         * Each callback owns one Request, so a callback object should not be shared between sends;
         * otherwise the retry counts would mix.
         */
        public final Request request = new Request();

        /**
         * async is not used here; only maxRetries is kept.
         */
        public Callback(boolean async, int maxRetries) {
            request.maxRetries = maxRetries;
        }

        public abstract void onResponse(String body);

        /**
         * Counts the failure, then compares the count with the limit. With maxRetries 3, the first
         * and second failures give false (1 and 2 are below 3) and the third gives true, so there
         * are three tries in all. With maxRetries 0, the first failure stops the loop.
         */
        public boolean onError(String errorMsg, int status) {
            request.retryCount++;
            return request.retryCount >= request.maxRetries;
        }
    }
}
