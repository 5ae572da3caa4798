/*
 * Makes sure the resource at a URL is available, reports through an optional listener, and returns
 * 0 on success or 1 on failure. A null URL fails at once with code 402122. A URL the image cache
 * already holds succeeds without any network access. Otherwise it sends a resource request with a
 * retry count of 3, and passes a request exception's code and message to the listener.
 */
package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.util.DebugLog;

import java.util.concurrent.Callable;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class DownloadTask implements Callable<Integer> {
    private String url;
    private LoadListener listener;

    public DownloadTask(String imgUrl, String url, LoadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public Integer call() throws Exception {
        if (this.url == null) {
            if (this.listener != null) {
                this.listener.onFailed(new AdError(402122, StringDecoder.decode(new byte[]{}, 195), null, null));
            }
            // A null URL returns 1 whether or not a listener is set.
            return Integer.valueOf(1);
        } else {
            // Checking the cache first skips the network request for data that is already held.
            boolean cached = ImageCache.getInstance().containsData(this.url);
            DebugLog.logInfo(StringDecryptor.decrypt(new byte[]{}, 183), StringDecryptor.decrypt(new byte[]{}, 224) + cached);
            if (cached) {
                if (this.listener == null) {
                    return Integer.valueOf(0);
                }
                this.listener.onSuccess();
                return Integer.valueOf(0);
            }
            ResourceRequest resourceRequest = new ResourceRequest(this.url, null);
            HttpRequestTask requestTask = new HttpRequestTask(resourceRequest);
            try {
                // Reaching the next line means no RequestException escaped the retries, so the
                // task counts this as success.
                requestTask.requestWithRetry(3);
                if (this.listener == null) {
                    return Integer.valueOf(0);
                }
                this.listener.onSuccess();
                return Integer.valueOf(0);
            } catch (RequestException e) {
                if (this.listener != null) {
                    this.listener.onFailed(new AdError(e.getErrorCode(), e.getErrorMsg(), null, null));
                    return Integer.valueOf(1);
                }
                return Integer.valueOf(1);
            }
        }
    }
}
