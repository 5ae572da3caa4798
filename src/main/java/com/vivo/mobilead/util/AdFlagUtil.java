/*
 * Reads the cache config's flag null-safely; a missing ad or config counts as not direct.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdInfo;

/**
 * Flags of an ad's app block.
 */
public class AdFlagUtil {
    /** Whether the app is downloaded at once, without its detail page first (flag 1). */
    public static boolean isDirectDownload(AdInfo adInfo) {
        return adInfo != null && adInfo.getCacheConfig() != null && adInfo.getCacheConfig().getFlag() == 1;
    }
}
