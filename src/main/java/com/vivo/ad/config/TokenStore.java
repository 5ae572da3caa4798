/*
 * Wraps one SharedPreferences instance with typed accessors for the token, its save time, and the
 * expiry and refresh intervals in seconds. When nothing is stored, the expiry getter falls back to
 * 8 hours and the refresh getter to 4 hours. Writes go through apply, so they reach disk
 * asynchronously.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class TokenStore {

    @NonNull
    private SharedPreferences prefs;

    /**
     * A null prefs argument falls back to the instance shared by PreferenceHolder.
     */
    public static TokenStore create(Context context, @Nullable SharedPreferences prefs) {
        if (prefs == null) {
            prefs = PreferenceHolder.getPreferences(context);
        }
        return new TokenStore(prefs);
    }

    private TokenStore(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    public long getRefreshInterval() {
        // Defaults to 14400 seconds when no interval has been stored.
        return getPrefs().getLong(StringDecoder.decode(new byte[]{}, 80), 4 * 60 * 60);
    }

    @Nullable
    public String getToken() {
        return getPrefs().getString(StringDecryptor.decrypt2(new byte[]{}, 177), null);
    }

    public long getTimestamp() {
        return getPrefs().getLong(StringDecoder.decode(new byte[]{}, 84), 0);
    }

    public void updateIntervals(long expiry, long interval) {
        // Non-positive values, such as the -1 that ConfigRequester uses for a missing field, leave
        // the stored value unchanged; if both are non-positive, no editor is opened.
        if (expiry <= 0 && interval <= 0) {
            return;
        }

        SharedPreferences.Editor editor = getPrefs().edit();
        if (expiry > 0) {
            editor.putLong(StringDecoder.decode(new byte[]{}, 220), expiry);
        }
        if (interval > 0) {
            editor.putLong(StringDecoder.decode(new byte[]{}, 112), interval);
        }
        editor.apply();
    }

    public void setTimestamp(long timestamp) {
        getPrefs().edit().putLong(StringDecoder.decode(new byte[]{}, 96), timestamp).apply();
    }

    public long getExpiry() {
        // Defaults to 28800 seconds when no expiry has been stored.
        return getPrefs().getLong(StringDecoder.decode(new byte[]{}, 148), 8 * 60 * 60);
    }

    public void saveToken(String token, long now) {
        // Token and time are written in one apply, so they are committed together.
        getPrefs().edit().putString(StringDecryptor.decrypt2(new byte[]{}, 24), token).putLong(StringDecryptor.decrypt2(new byte[]{}, 131), now).apply();
    }
}
