package org.cocos2dx.lib;

import com.cocos.lib.CocosJavascriptJavaBridge;

/** Stand-in for the cocos2d-x engine's script bridge: prints and keeps each script, as CocosJavascriptJavaBridge. */
public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        CocosJavascriptJavaBridge.evalString(script);
    }
}
