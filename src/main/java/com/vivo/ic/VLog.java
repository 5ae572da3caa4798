/*
 * Thin static wrappers that pass debug and info messages to android.util.Log unchanged.
 */
package com.vivo.ic;

import android.util.Log;

/**
 * 下载管理等模块的日志
 */
public class VLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
