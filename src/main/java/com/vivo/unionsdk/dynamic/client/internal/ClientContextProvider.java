/*
 * Gives client modules their context by forwarding to ResourceStrings.getContext, so the result is
 * whatever ResourceStrings returns at the time of the call.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;

import com.vivo.unionsdk.ResourceStrings;

/**
 * The context that the client's modules run with: the game's application context.
 */
public class ClientContextProvider {
    public static Context getContext() {
        return ResourceStrings.getContext();
    }
}
