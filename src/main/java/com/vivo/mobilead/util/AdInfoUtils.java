/*
 * Static helpers that read an AdInfo and pick display values from it. Each returns a neutral value
 * (empty string, -1 or false) when the AdInfo or the sub-object it needs is null. Several getters
 * prefer the template config and use the bid config only when the template config is null.
 * getMaterialType, getFirstImageUrl and getVideoUrl also require a non-empty package name before
 * they use the template config. No state is kept, so the methods can be called in any order.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class AdInfoUtils {

    /**
     * Gives true only when the AdInfo and its app info are both present and the status is
     * non-zero; a null at either level gives false instead of an exception.
     */
    public static boolean hasExtraInfo(com.vivo.ad.model.AdInfo adInfo) {
        return adInfo != null && adInfo.getAppInfo() != null && adInfo.getAppInfo().getStatus() != 0;
    }

    /**
     * Banner-type ads show the cache config's label and all others its title; a missing AdInfo or
     * cache config yields an empty string.
     */
    public static String getDisplayTitle(com.vivo.ad.model.AdInfo adInfo) {
        if (adInfo == null || adInfo.getCacheConfig() == null) return "";
        com.vivo.ad.model.AppAdInfo appInfo = adInfo.getCacheConfig();
        if (adInfo.isBannerType()) {
            return appInfo.getLabel();
        } else {
            return appInfo.getTitle();
        }
    }

    /**
     * Delegates entirely to AdDisplayHelper.getTitleText and adds no null handling of its own.
     */
    public static String getAdLabel(com.vivo.ad.model.AdInfo adInfo) {
        return AdDisplayHelper.getTitleText(adInfo);
    }

    /**
     * Reads the template config's icon URL, or the bid config's source when there is no template
     * config; a template config with an empty icon URL does not fall back to the bid config.
     */
    public static String getTruncatedSource(com.vivo.ad.model.AdInfo adInfo) {
        String source = "";
        if (adInfo != null) {
            if (adInfo.getTemplateConfig() != null) {
                source = adInfo.getTemplateConfig().getIconUrl();
            } else if (adInfo.getBidConfig() != null) {
                source = adInfo.getBidConfig().getSource();
            }

            // Values longer than 10 characters keep their first 10 and get a fixed suffix, so a
            // 14-character source loses its last 4; null, empty or short values pass through
            // unchanged.
            if (!TextUtils.isEmpty(source) && source.length() > 10) {
                source = source.substring(0, 10) + StringDecryptor.decrypt2(new byte[]{}, 179);
            }
        }
        return source;
    }

    /**
     * Stays -1 when no branch below matches.
     */
    public static int getMaterialType(com.vivo.ad.model.AdInfo adInfo) {
        int style = -1;
        if (adInfo == null) return style;

        com.vivo.ad.model.MaterialInfo materialInfo = adInfo.getTemplateConfig();
        // A template config with a non-empty package name gives 4 and takes priority over any bid
        // config.
        if (materialInfo != null && !TextUtils.isEmpty(materialInfo.getPackageName())) {
            style = 4;
        } else if (adInfo.getBidConfig() != null && adInfo.getBidConfig().getClickUrls() != null && adInfo.getBidConfig().getClickUrls().size() > 0) {
            // More than two click URLs gives 1 without looking at the type string, so three URLs
            // always yield 1.
            if (adInfo.getBidConfig().getClickUrls().size() > 2) {
                style = 1;
            } else if (!TextUtils.isEmpty(adInfo.getBidConfig().getType()) && adInfo.getBidConfig().getType().contains(StringDecryptor.decrypt2(new byte[]{}, 56))) {
                // split takes a regex, and on a non-empty string it always returns at least one
                // element, so index 0 exists; the text before the first separator is read as a
                // width.
                String widthSize = adInfo.getBidConfig().getType().split(StringDecoder.decode(new byte[]{}, 254))[0];
                int width = NumberUtil.parseInt(widthSize);
                // Widths above 240 give 2 and anything up to 240 gives 3, so 320 yields 2 and 240
                // yields 3.
                if (width > 240) {
                    style = 2;
                } else {
                    style = 3;
                }
            }
        }
        return style;
    }

    /**
     * Uses the same priority as getMaterialType: the template's landing URL when it has a package
     * name, otherwise the first click URL, otherwise an empty string.
     */
    public static String getFirstImageUrl(com.vivo.ad.model.AdInfo adInfo) {
        if (adInfo == null) return "";

        com.vivo.ad.model.MaterialInfo materialInfo = adInfo.getTemplateConfig();
        if (materialInfo != null && !TextUtils.isEmpty(materialInfo.getPackageName())) {
            return materialInfo.getLandingUrl();
        } else if (adInfo.getBidConfig() != null && adInfo.getBidConfig().getClickUrls() != null && !adInfo.getBidConfig().getClickUrls().isEmpty()) {
            return adInfo.getBidConfig().getClickUrls().get(0);
        }
        return "";
    }

    /**
     * Takes the template config's image URL, or the bid config's name only when there is no
     * template config.
     */
    public static String getSourceName(com.vivo.ad.model.AdInfo adInfo) {
        String sourceName = "";
        if (adInfo != null) {
            if (adInfo.getTemplateConfig() != null) {
                sourceName = adInfo.getTemplateConfig().getImageUrl();
            } else if (adInfo.getBidConfig() != null) {
                sourceName = adInfo.getBidConfig().getName();
            }
        }
        return sourceName;
    }

    /**
     * Reads the same fields as getTruncatedSource but does not shorten the result.
     */
    public static String getSourceKey(com.vivo.ad.model.AdInfo adInfo) {
        String sourceKey = "";
        if (adInfo != null) {
            if (adInfo.getTemplateConfig() != null) {
                sourceKey = adInfo.getTemplateConfig().getIconUrl();
            } else if (adInfo.getBidConfig() != null) {
                sourceKey = adInfo.getBidConfig().getSource();
            }
        }
        return sourceKey;
    }

    /**
     * Only a template config with a package name gives a result, which is the same landing URL
     * that getFirstImageUrl returns.
     */
    public static String getVideoUrl(com.vivo.ad.model.AdInfo adInfo) {
        if (adInfo == null) return "";

        com.vivo.ad.model.MaterialInfo materialInfo = adInfo.getTemplateConfig();
        if (materialInfo != null && !TextUtils.isEmpty(materialInfo.getPackageName())) {
            return materialInfo.getLandingUrl();
        }
        return "";
    }

    /**
     * A null AdInfo gives false, categories 2, 3 and 4 give false, and every other category, such
     * as 0 or 5, gives true.
     */
    public static boolean isStatusInactive(com.vivo.ad.model.AdInfo adInfo) {
        if (adInfo == null) return false;
        int category = adInfo.getCategory();
        if (category != 2 && category != 3 && category != 4) {
            return true;
        }
        return false;
    }
}
