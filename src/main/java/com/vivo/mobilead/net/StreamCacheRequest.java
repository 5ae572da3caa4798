/*
 * Parses a response into a Result holding a content length, then hands the response stream to the
 * image cache under the request URL. The length comes from a response header when one is present
 * and otherwise from the stream's currently available byte count.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.cache2.ImageCache;

import java.io.IOException;
import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * Keeps its own copy of the URL as the cache key; the static lock serializes parse across every
 * instance.
 */
public class StreamCacheRequest extends AdRequest<StreamCacheRequest.Result> {

    public static class Result {
        public long contentLength;
    }

    private static byte[] lock = new byte[0];
    private String url2;

    public StreamCacheRequest(String url, RequestResultListener listener) {
        super(1, url, listener);
        this.url2 = url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public Result parse(HttpResponse response) {
        synchronized (lock) {
            // The length stays zero when the response or its stream is null.
            Result result = new Result();

            try {
                if (response != null && response.inputStream != null) {
                    result.contentLength = response.inputStream.available();
                }
            } catch (IOException ignored) {
            }

            try {
                // 响应头有长度时以它为准(流只给出已缓冲的字节数)
                if (response != null) {
                    Map<String, String> headers = response.headers;
                    if (headers != null && headers.containsKey(StringDecoder.decode(new byte[]{}, 162))) {
                        String contentLengthStr = response.headers.get(StringDecryptor.decrypt2(new byte[]{}, 45));
                        if (!TextUtils.isEmpty(contentLengthStr)) {
                            // A header value that is not a valid long throws, is caught below, and
                            // the stream estimate is kept.
                            result.contentLength = Long.parseLong(contentLengthStr);
                        }
                    }
                }
            } catch (Exception e) {
            }

            if (response != null && response.inputStream != null) {
                // The stream is cached only after available() has been read, so the estimate is
                // taken before the cache consumes it.
                ImageCache.getInstance().putFile(url2, response.inputStream);
            }
            return result;
        }
    }
}
