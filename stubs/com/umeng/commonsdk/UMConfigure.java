package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's common SDK set-up (com.umeng.umsdk:common is on Maven Central, but its classes fail the
 * JVM's bytecode verification, so they cannot run here). It keeps the settings it is given; no Umeng server is
 * reached, so there is no Umeng device id (ZID).
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static String appKey;
    public static String channel;
    public static boolean logEnabled;
    public static boolean processEvent;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        // This stub only stores the key and channel and ignores deviceType and pushSecret, while
        // Umeng's init starts the SDK with them.
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }

    public static String getUmengZID(Context context) {
        return "";
    }
}
