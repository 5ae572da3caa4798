/*
 * Holds what every connection strategy needs (context, client id, mode and a callback) and leaves
 * start() to subclasses, which report a result code through the callback.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;

/**
 * A way for the SDK to reach the service app; it tells its callback once it is usable (0) or not.
 */
public abstract class BasePluginClient {
    protected final Context context;
    protected final String clientId;
    protected int clientMode;
    /**
     * Not final, because release() clears it; subclasses must check it for null before reporting.
     */
    protected ClientCallback callback;

    public BasePluginClient(Context context, String clientId, int clientMode, ClientCallback callback) {
        this.context = context;
        this.clientId = clientId;
        this.clientMode = clientMode;
        this.callback = callback;
    }

    public abstract void start();

    /** Forgets the callback: a released client reports nothing more. */
    public void release() {
        callback = null;
    }

    public interface ClientCallback {
        void onStrategyResult(int resultCode);
    }
}
