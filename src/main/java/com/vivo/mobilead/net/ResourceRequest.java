/*
 * parse reports success only when a body stream exists and the image cache's putData returns true;
 * in every other case it returns a Result with success false instead of throwing.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.cache2.ImageCache;

import java.util.Map;

/**
 * GET of a material; the body goes as-is into the image cache's data cache under the url.
 */
public class ResourceRequest extends AdRequest<ResourceRequest.Result> {

    public static class Result {
        /**
         * False until parse sets it.
         */
        public boolean success;
    }

    public ResourceRequest(String url, RequestResultListener listener) {
        super(1, url, listener);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public Result parse(HttpResponse response) {
        Result result = new Result();
        result.success = response != null && response.inputStream != null
                && ImageCache.getInstance().putData(getUrl(), response.inputStream);
        return result;
    }
}
