package com.umeng.analytics.game;

import android.content.Context;

/**
 * Stand-in for Umeng's game analytics add-on (not served by Maven Central). It only notes that the game module was
 * started.
 */
public class UMGameAgent {
    public static Context context;

    public static void init(Context context) {
        // This stub only stores the context and starts no game analytics.
        UMGameAgent.context = context;
    }
}
