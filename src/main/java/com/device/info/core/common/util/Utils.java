/*
 * Both ids come from the shell Utils lookup, which gives "" when the value store has no userId or
 * advertId, or an empty one.
 */
package com.device.info.core.common.util;

/** The user and advertising ids that pay reports carry, from the app's value store. */
public class Utils {
    public static String getUserId() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getUserId();
    }

    public static String getAdvertId() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.lookup("advertId", "");
    }
}
