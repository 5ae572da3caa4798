package com.vivo.mobilead.util;

import com.vivo.ad.model.AdInfo;

/** Checks on an ad that decide which report fields apply. */
public class AdCheckUtils {

    /** Whether the ad downloads an app, the case the reports add the download confirmation to. */
    public static boolean isEligible(AdInfo adInfo) {
        return adInfo != null && adInfo.isAppDownload();
    }
}
