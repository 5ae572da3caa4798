/*
 * Builds one named request fluently (newCall, then withContext and setCallback) and gives the
 * whole object to the proxy client from SdkManager when call() runs; the client reads the name,
 * context and callback back through the getters.
 */
package com.vivo.unionsdk.open.template;

import android.content.Context;

import com.vivo.unionsdk.client2.SdkManager;

/**
 * A named call to the client with its context and callback; the client picks its handler by name.
 */
public class SdkCall {
    private final String call;
    private Context context;
    private SdkCallback callback;

    private SdkCall(String call) {
        this.call = call;
    }

    public static SdkCall newCall(String call) {
        return new SdkCall(call);
    }

    public SdkCall withContext(Context context) {
        this.context = context;
        return this;
    }

    public SdkCall setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Nothing is checked here, so a context or callback that was never set reaches the client as
     * null.
     */
    public void call() {
        SdkManager.getInstance().getProxyClient().doCall(this);
    }

    public String getCall() {
        return call;
    }

    public Context getContext() {
        return context;
    }

    public SdkCallback getCallback() {
        return callback;
    }
}
