/*
 * Null-safe check; a null ad or an absent template config gives false.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdInfo;

/**
 * Template ads: those the server sends with a template (material) block.
 */
public class TemplateAdUtils {
    public static boolean isTemplateAd(AdInfo adInfo) {
        return adInfo != null && adInfo.getTemplateConfig() != null;
    }
}
