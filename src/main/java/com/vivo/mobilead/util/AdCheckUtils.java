package com.vivo.mobilead.util;

import com.vivo.ad.model.AdInfo;

/**
 * Checks on an ad's reply that decide which parts of its views are shown.
 */
public class AdCheckUtils {
    /** Whether the ad comes with its feedback options (the options column beside the dialog). */
    public static boolean isOptionsEnabled(AdInfo adInfo) {
        return adInfo != null && adInfo.getFeedbackConfig() != null;
    }
}
