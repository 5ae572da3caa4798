/*
 * Reads four limit values through the shell lookup. An unset or empty value gives "" for the label
 * and the string "0" for the rest; those are typed Object but are always Strings.
 */
package com.studio.game.support.device.util;

/** The limit fields that AnalyticsManager adds to a limited event, from the app's value store. */
public class Utils {

    public static String getLimitedLabel() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.lookup("limitedLabel", "");
    }

    public static Object getLimitedCount() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.lookup("limitedCount", "0");
    }

    public static Object getLimitedFlag() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.lookup("limitedFlag", "0");
    }

    public static Object getLimitedStamp() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.lookup("limitedStamp", "0");
    }
}
