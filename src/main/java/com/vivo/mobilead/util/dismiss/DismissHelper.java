/*
 * Logs the dismissed ad's id at debug level, or null when no ad is given.
 */
package com.vivo.mobilead.util.dismiss;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.util.DebugLog;

/**
 * What follows an ad view's dismissal.
 */
public class DismissHelper {
    public static void onDismiss(AdInfo adInfo) {
        DebugLog.logDebug("DismissHelper", "ad view dismissed: " + (adInfo != null ? adInfo.getAdId() : null));
    }
}
