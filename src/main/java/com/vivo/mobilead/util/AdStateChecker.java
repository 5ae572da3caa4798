/*
 * Decides whether an ad may be used for ad type 1, 3, 7 or 8 by testing one bit of the exposure
 * config's max-duration value, where type n reads bit n counting from 1. The two isNotAllowed
 * entry points take the type from a view's Integer tag or from the request params and route it to
 * the matching checkTypeX method. They then invert that result, and any other type returns false.
 * When the AdInfo or its exposure config is missing, the answer defaults to true, except for some
 * sdk types on types 8 and 7, where it defaults to false.
 */
package com.vivo.mobilead.util;

import android.view.View;

import app.logging.TaggedLog;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AdStateChecker {

    /**
     * For sdk type 2 a missing config defaults to false; for other sdk types, or a null AdInfo, it
     * defaults to true.
     */
    public static boolean checkTypeEight(com.vivo.ad.model.AdInfo adInfo) {
        if (adInfo == null || adInfo.getSdkType() != 2) {
            return checkType(adInfo, 8);
        }
        return checkTypeOrDefault(adInfo, 8, false);
    }

    public static boolean checkTypeOne(com.vivo.ad.model.AdInfo adInfo) {
        return checkType(adInfo, 1);
    }

    public static boolean checkTypeThree(com.vivo.ad.model.AdInfo adInfo) {
        return checkType(adInfo, 3);
    }

    public static boolean checkTypeSeven(com.vivo.ad.model.AdInfo adInfo) {
        // Type 7 defaults to false for sdk type 4 only when a template config is present, and for
        // sdk type 9 in every case.
        boolean dualSdk = adInfo != null && adInfo.getSdkType() == 4 && adInfo.getTemplateConfig() != null;
        boolean mergedSdk = adInfo != null && adInfo.getSdkType() == 9;
        if (dualSdk || mergedSdk) {
            return checkTypeOrDefault(adInfo, 7, false);
        }
        return checkType(adInfo, 7);
    }

    /**
     * For example, bits 5 (binary 101) gives true at pos 1, false at pos 2 and true at pos 3.
     */
    public static boolean isBitSet(int bits, int pos) {
        return extractBit(bits, pos) != 0;
    }

    /**
     * Uses true as the default, so an ad without an exposure config counts as allowed.
     */
    private static boolean checkType(com.vivo.ad.model.AdInfo adInfo, int type) {
        return checkTypeOrDefault(adInfo, type, true);
    }

    private static boolean checkTypeOrDefault(com.vivo.ad.model.AdInfo adInfo, int type,
                                              boolean defaultValue) {
        if (adInfo != null) {
            com.vivo.ad.model.AdConfig mAdConfig = adInfo.getExposureConfig();
            if (mAdConfig != null) {
                // The max-duration value is read here as a bitmask of permitted ad types.
                int maxval = mAdConfig.getMaxDuration();
                return isBitSet(maxval, type);
            }
        }
        return defaultValue;
    }

    // Returns the bit of data at the 1-based position pos.
    private static int extractBit(int data, int pos) {
        // Builds a debug line of the binary form and the position on every call, whether or not
        // logging is enabled.
        String tt = Integer.toBinaryString(data) + StringDecoder.decode(new byte[]{}, 174) + pos;
        TaggedLog.logDebug(StringDecryptor.decrypt2(new byte[]{}, 87), tt);
        // Subtraction binds tighter than the shift, so this is data >> (pos - 1); with pos 8 and
        // data 128 it gives (128 >> 7) & 1 = 1.
        return (data >> pos - 1) & 1;
    }

    public static boolean isNotAllowedForView(View view, com.vivo.ad.model.AdInfo adInfo) {
        // A null view, or one whose tag is not an Integer, is never restricted.
        if (view == null || !(view.getTag() instanceof Integer)) {
            return false;
        }
        int ad_type = (Integer) view.getTag();
        boolean result;
        if (ad_type == 8) {
            result = checkTypeEight(adInfo);
        } else if (ad_type == 7) {
            result = checkTypeSeven(adInfo);
        } else if (ad_type == 1) {
            result = checkTypeOne(adInfo);
        } else if (ad_type == 3) {
            result = checkTypeThree(adInfo);
        } else {
            // Unknown types return false directly and skip the inversion below.
            return false;
        }
        // A set bit means the type is permitted, so the result is negated to answer "not allowed".
        return !result;
    }

    public static boolean isNotAllowedForModel(com.vivo.mobilead.model.AdRequestParams requestParams,
                                               com.vivo.ad.model.AdInfo adInfo) {
        // Mirrors isNotAllowedForView but takes the type from requestParams.adType, and null
        // params give false.
        if (requestParams == null) {
            return false;
        }
        int ad_type = requestParams.adType;
        boolean result;
        if (ad_type == 8) {
            result = checkTypeEight(adInfo);
        } else if (ad_type == 7) {
            result = checkTypeSeven(adInfo);
        } else if (ad_type == 1) {
            result = checkTypeOne(adInfo);
        } else if (ad_type == 3) {
            result = checkTypeThree(adInfo);
        } else {
            return false;
        }
        return !result;
    }
}
