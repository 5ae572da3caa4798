/*
 * Stand-in for the page jumps into the vendor's service app (outside this project). The app is not on this machine:
 * a page it would show (login, pay, install or update prompt) closes unfinished, and the SDK hears so as the app
 * would tell it, later on the main thread.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.unionsdk.login.SdkCore;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class JumpUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void jumpToClientActivity(Activity activity, String url, String packageName, Map<String, String> extra) {
        LOG.d("JumpUtils", "service app page " + url + " for " + packageName);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                SdkCore.getInstance().onStatusChanged(-1, true);
            }
        });
    }

    public static void jumpTo(Activity activity, String target, String packageName, Map<String, String> extra) {
        LOG.d("JumpUtils", "service app target " + target + " for " + packageName);
    }

    public static void jumpTo(Activity activity, int page, String packageName, Map<String, String> extra) {
        LOG.d("JumpUtils", "service app page " + page + " for " + packageName);
    }

    public static void jumpToGameCenter(Context context, String target, String packageName, Map<String, String> extra) {
        LOG.d("JumpUtils", "game center " + target + " for " + packageName);
    }
}
