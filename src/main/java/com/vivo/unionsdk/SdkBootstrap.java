/*
 * Only stores the context in ResourceStrings, so resource lookups work once this call returns.
 */
package com.vivo.unionsdk;

import android.content.Context;

/**
 * First step of a client's init: hands the application context to the SDK's shared parts.
 */
public class SdkBootstrap {
    public static void start(Context context) {
        ResourceStrings.init(context);
    }
}
