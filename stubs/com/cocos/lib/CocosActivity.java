package com.cocos.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos engine's activity (the engine, its renderer and native library are not here):
 * a plain Activity that the game screen extends.
 */
public class CocosActivity extends Activity {
}
