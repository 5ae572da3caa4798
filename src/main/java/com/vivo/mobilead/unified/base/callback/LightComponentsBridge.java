/*
 * Each JavaScript call is posted to the main looper and then forwarded to the listener there, so
 * the listener never runs on the WebView's bridge thread. Calls reach the listener in the order
 * they were posted.
 */
package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The JavaScript interface of a light component's page: its calls come on a web thread and are handed to the
 * listener on the main thread.
 */
public class LightComponentsBridge {
    private final LightComponentsListener listener;
    /**
     * Bound to the main looper once at construction, so the bridge can be created on any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LightComponentsBridge(Context context, WebView webView, LightComponentsListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void click(final String data) {
        // The page's string is passed through untouched; no JSON is parsed here.
        mainHandler.post(() -> listener.onAdClick(data));
    }

    @JavascriptInterface
    public void close() {
        mainHandler.post(listener::onClose);
    }
}
