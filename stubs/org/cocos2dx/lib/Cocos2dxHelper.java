package org.cocos2dx.lib;

import com.cocos.lib.CocosHelper;

/** Stand-in for the cocos2d-x engine's helper: the GL thread is the main looper here, as for CocosHelper. */
public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        CocosHelper.runOnGameThread(runnable);
    }
}
