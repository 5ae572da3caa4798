/*
 * Hands each request to the worker thread as a DataLoadTask and returns at once, so results arrive
 * only through the listener.
 */
package com.vivo.unionsdk.net;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs one request to the SDK's servers on a worker thread (mode 1 fetches, else the params are posted).
 */
public class DataLoader {
    public static void load(String url, int requestMode, Map<String, String> params, DataLoadListener listener,
                            DataParser parser) {
        // Copies the params so that later changes by the caller cannot alter the request; null
        // params stay null.
        HashMap<String, String> body = params == null ? null : new HashMap<>(params);
        ThreadUtils.runOnWorkerThread(new DataLoadTask(body, requestMode, url, listener, parser));
    }
}
