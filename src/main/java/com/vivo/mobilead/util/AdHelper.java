/*
 * Maps an ad's preload state to the report flag; a null ad gives 1.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdInfo;

/** Small facts about an ad for the ad-list report. */
public class AdHelper {

    /** 2 for a preloaded ad, 1 otherwise, as the event reports flag it. */
    public static int getAdFlag(AdInfo adInfo) {
        return adInfo != null && adInfo.isPreloaded() ? 2 : 1;
    }
}
