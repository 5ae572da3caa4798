/*
 * Each getter hands off to the shell Utils: ANDROID_ID, the channel with fallback, the version
 * name ("" when the package info fails), OS release and brand. Nothing is cached, so every event
 * reads them afresh.
 */
package com.shell.device.env.support.util;

/** The device and app fields that the event recorder adds to each event. */
public class Utils {

    public static String getIdentityInfo() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getDeviceId();
    }

    public static String getSourceInfo() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getChannel();
    }

    public static String getRuntimeInfo() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getAppVersion();
    }

    public static String getServiceInfo() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getOsVersion();
    }

    public static String getPlatformInfo() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getBrand();
    }
}
