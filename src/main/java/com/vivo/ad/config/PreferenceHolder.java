/*
 * Lazily opens one SharedPreferences file in private mode and shares it across callers through
 * double-checked locking.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.security.strings.StringDecryptor;

public class PreferenceHolder {

    /**
     * volatile lets the unsynchronized first null check see a fully initialized instance.
     */
    private static volatile SharedPreferences prefs;

    @NonNull
    public static SharedPreferences getPreferences(Context context) {
        if (prefs == null) {
            synchronized (PreferenceHolder.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(StringDecryptor.decrypt2(new byte[]{}, 238), 0);
                }
            }
        }
        return prefs;
    }
}
