/*
 * The constructor stores the stream under both body and inputStream, so they are the same object
 * and reading one consumes the other. It works out charset once from the headers.
 */
package com.vivo.mobilead.net;

import java.io.InputStream;
import java.util.Map;

/**
 * The body stream and flattened headers of a 200 answer, with the charset named by its Content-Type.
 */
public class HttpResponse {
    public final InputStream body;
    public final InputStream inputStream;
    public final Map<String, String> headers;
    public final String charset;

    public HttpResponse(InputStream inputStream, Map<String, String> headers) {
        this.body = inputStream;
        this.inputStream = inputStream;
        this.headers = headers;
        this.charset = charsetOf(headers);
    }

    /**
     * Finds a Content-Type header in any letter case and returns the trimmed text after charset=,
     * e.g. "text/html; Charset=UTF-8" gives "UTF-8". Returns null when the headers, that header or
     * the parameter is missing.
     */
    private static String charsetOf(Map<String, String> headers) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(entry.getKey()) && entry.getValue() != null) {
                for (String part : entry.getValue().split(";")) {
                    part = part.trim();
                    if (part.toLowerCase().startsWith("charset=")) {
                        return part.substring(8).trim();
                    }
                }
            }
        }
        return null;
    }
}
