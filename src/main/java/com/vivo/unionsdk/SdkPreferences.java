/*
 * Lazily created singleton over a private preferences file; reads fall back to defaults and writes
 * go through apply.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the SDK keeps between runs: the assist view position, the client token, the login extra and the uid.
 */
public class SdkPreferences {
    private static SdkPreferences instance;
    private final SharedPreferences prefs;

    private SdkPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized SdkPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new SdkPreferences(context);
        }
        return instance;
    }

    public int[] getAssistPosition() {
        // Returns a fresh array of x then y, both 0 before any position is saved.
        return new int[]{prefs.getInt("assist_x", 0), prefs.getInt("assist_y", 0)};
    }

    public void saveAssistPosition(int x, int y) {
        // Both coordinates go into one edit, so they are saved together.
        prefs.edit().putInt("assist_x", x).putInt("assist_y", y).apply();
    }

    public String getClientToken() {
        // Returns an empty string, not null, when nothing is stored; getLoginExtra does the same.
        return prefs.getString("client_token", "");
    }

    public String getLoginExtra() {
        return prefs.getString("login_extra", "");
    }

    public void saveUid(String uid) {
        prefs.edit().putString("uid", uid).apply();
    }
}
