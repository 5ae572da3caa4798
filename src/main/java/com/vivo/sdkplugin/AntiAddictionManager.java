package com.vivo.sdkplugin;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Applies what the account page says about a minor's play time: shows the notice and, when told to, ends the game.
 */
public class AntiAddictionManager {
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public void handleAntiAddiction(Context context, String message, boolean exitGame) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        if (exitGame) {
            // once the long toast has had its time on screen, so the notice is seen before the game ends
            ThreadUtils.runOnUiThread(3500L, new Runnable() {
                @Override
                public void run() {
                    Helpers.killCurrentProcess();
                }
            });
        }
    }
}
