/*
 * Takes the hooks a client asks for, logs them, and then continues client init on the UI thread.
 */
package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Runs the rest of the client init once the hooks it asks for are in place; the built-in client needs none.
 */
public class HookInstaller {
    public static void install(Context context, String hooks, SafetyTask onInstalled) {
        LOG.d("HookInstaller", "hooks: " + hooks);
        // No hook is installed here: onInstalled always goes to ThreadUtils.runOnUiThread,
        // whatever the hooks string names.
        ThreadUtils.runOnUiThread(onInstalled);
    }
}
