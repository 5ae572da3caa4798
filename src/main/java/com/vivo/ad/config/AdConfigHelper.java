/*
 * Returns the token TokenProvider has cached, reading it with the context and the preferences
 * PreferenceHolder gives for that context.
 */
package com.vivo.ad.config;

import android.content.Context;

/**
 * The config id the ad request carries on the maker's phones: the cached token of {@link TokenProvider}.
 */
public class AdConfigHelper {
    public static String getConfigId(Context context) {
        return TokenProvider.getCachedToken(context, PreferenceHolder.getPreferences(context));
    }
}
