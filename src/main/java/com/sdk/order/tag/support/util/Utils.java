/*
 * Builds the pay server's notify address and gives the order's ext values and number parts, from
 * the shell Utils and SdkCore's app id.
 */
package com.sdk.order.tag.support.util;

import android.text.TextUtils;

import app.net.request.SdkCore;

/**
 * The parts of a vivo pay order that come from the app: the notify address, the two ext values and the order
 * number's infix and suffix.
 */
public class Utils {
    /** The address the pay server notifies: a base and a path joined by one '/'. */
    public static String buildNotifyUrl(String base, String path) {
        // A null or empty path returns base as it is. Past this point base must not be null.
        if (TextUtils.isEmpty(path)) {
            return base;
        }
        // Both sides have a slash, so one is dropped: "a/" and "/b" give "a/b".
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        // With exactly one slash it is kept ("a/" + "b" gives "a/b"); with none, one is added ("a"
        // + "b" gives "a/b").
        return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
    }

    public static String getPrimaryExtValue() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getChannel();
    }

    public static String getSecondaryExtValue() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getAppVersion();
    }

    public static String getOrderInfix() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getChannel();
    }

    public static String getOrderSuffix() {
        String appId = SdkCore.getInstance().getAppId();
        // The hex form of the String hashCode. A negative hash prints as eight hex digits, and a
        // null app id gives "".
        return appId == null ? "" : Integer.toHexString(appId.hashCode());
    }
}
