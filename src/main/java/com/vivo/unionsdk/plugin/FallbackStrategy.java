/*
 * Reports success as soon as it starts, without binding to any service.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.os.Handler;

/**
 * The way used when the service app is missing or too old for the command mode: commands go through the command
 * bus without a bound service, so it is usable at once; the pay controller sends the player to install or update
 * the app where a flow needs it.
 */
public class FallbackStrategy extends BasePluginClient {
    public FallbackStrategy(Context context, String clientId, int clientMode, ClientCallback callback) {
        super(context, clientId, clientMode, callback);
    }

    @Override
    public void start() {
        // The result is posted to the main looper rather than called directly, so it always
        // arrives on the main thread after start() has returned; the null check covers a release()
        // that runs before the post.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStrategyResult(0);
                }
            }
        });
    }
}
