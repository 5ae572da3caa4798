package com.vivo.mobilead.util;

import com.vivo.ad.model.AdInfo;

/** Checks on an ad that decide which report fields and links apply. */
public class AdCheckUtils {

    /** Whether the ad downloads an app, the case the reports add the download confirmation to. */
    public static boolean isEligible(AdInfo adInfo) {
        return adInfo != null && adInfo.isAppDownload();
    }

    /** Whether the ad promotes an app (types 2, 5, 6 or a banner): its links are in the app block. */
    public static boolean isSpecialType(AdInfo adInfo) {
        return adInfo != null && adInfo.getCacheConfig() != null
                && (adInfo.getType() == 2 || adInfo.getType() == 5 || adInfo.getType() == 6 || adInfo.isBannerType());
    }
}
