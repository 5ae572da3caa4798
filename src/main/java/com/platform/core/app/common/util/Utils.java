/*
 * Keeps one activity in a static field that prepareLaunch sets. launchApp and openUrl start their
 * intents from it, and both return false until it is set.
 */
package com.platform.core.app.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * What the update dialog's buttons do besides downloading: open the app's page in the store, or the update url
 * in a browser, from the activity prepared for it. Each answers whether a page was opened.
 */
public class Utils {
    /**
     * This static reference stays until the next prepareLaunch; passing null turns both launches
     * off.
     */
    private static Activity activity;

    public static void prepareLaunch(Activity from) {
        activity = from;
    }

    public static boolean launchApp(String packageName) {
        // Hands the work to openMarket, which opens the store's details page for the package and
        // returns false on any exception.
        return activity != null && com.sztz.agh.xxy.wqe.xxx.Utils.openMarket(activity, packageName);
    }

    public static boolean openUrl(String url) {
        if (activity == null || url == null) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
