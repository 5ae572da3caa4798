package com.cocos.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cocos engine's Java-to-JavaScript bridge: there is no script engine here, so each script the
 * app hands over is printed and kept, in order.
 */
public class CocosJavascriptJavaBridge {
    public static final List<String> evaluated = new ArrayList<>();

    public static void evalString(String script) {
        // Only records and prints the script in this stub; unlike Cocos, no JavaScript is
        // evaluated.
        evaluated.add(script);
        System.out.println("evalString: " + script);
    }
}
