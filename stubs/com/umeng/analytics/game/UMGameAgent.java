package com.umeng.analytics.game;

import android.content.Context;

/**
 * Stand-in for Umeng's game analytics add-on (its artifact is not served by Maven Central; the common SDK with
 * UMConfigure and MobclickAgent is). It only notes that the game module was started.
 */
public class UMGameAgent {
    public static Context context;

    public static void init(Context context) {
        UMGameAgent.context = context;
    }
}
