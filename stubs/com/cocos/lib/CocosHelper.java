package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Cocos engine's helper: the "game thread" is the main looper here. */
public class CocosHelper {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void runOnGameThread(Runnable runnable) {
        // Posts the task to the main looper in this stub, unlike Cocos, which runs it on the
        // engine's game thread.
        handler.post(runnable);
    }
}
