/*
 * Derives display and status values for an ad item from the nested configs of an AdInfo: titles,
 * button labels, numeric app status codes, URLs, material fields and icons. Most methods branch on
 * the ad's kind (full screen, banner, picture, native, or getType() codes). For app ads they also
 * branch on whether the package from getCacheConfig() is installed, checked through
 * AdJumpUtils.isPackageInstalled. The label and status methods share isVivoCompatible to choose
 * between the exposure config's tag and a fallback, and some also check DownloadCacheUtil for a
 * stored package. Every method is static and the class keeps no state; many methods return an
 * empty string, -1 or null on null input instead of throwing.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.ad.image.loader.DrawableLoader;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.AdStat;
import com.vivo.ad.model.AdViewSpec;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.EventTracking;
import com.vivo.ad.model.MaterialInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.cache.DownloadCacheUtil;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.model.event.AdEvent;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.parser.constants.AdConstants;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AdDisplayHelper {

    /**
     * Native ads can override the spec text. An installed target app gives spec.getUrl().
     * Otherwise the exposure tag is used when isVivoCompatible holds and the tag is non-empty,
     * else spec.getImage(). Full screen, banner and picture ads, and any kind matching no branch,
     * keep spec.getDeepLink().
     */
    public static String getTitle(Context context, AdInfo adItemData, AdViewSpec spec) {
        // Any null argument yields an empty string rather than a spec value.
        if (context == null || adItemData == null || spec == null) {
            return "";
        }
        String text = spec.getDeepLink();
        if (adItemData.isFullScreenType() || adItemData.isBannerType() || adItemData.isPicture()) {
            text = spec.getDeepLink();
        } else if (adItemData.isNativeStyle()) {
            // Without a cache config the app counts as not installed, so the tag or image fallback
            // applies.
            AppAdInfo appInfo = adItemData.getCacheConfig();
            boolean isTargetAppInstalled = false;
            if (appInfo != null) {
                isTargetAppInstalled = AdJumpUtils.isPackageInstalled(context, appInfo.getPackageName());
            }
            if (isTargetAppInstalled || adItemData.isBannerType()) {
                if (isTargetAppInstalled) {
                    text = spec.getUrl();
                } else {
                    text = spec.getImage();
                }
            } else {
                AdConfig exposureInfo = adItemData.getExposureConfig();
                boolean isCompatible = isVivoCompatible(exposureInfo);
                // exposureInfo is checked again because isVivoCompatible returns true for a null
                // config on matching devices.
                if (isCompatible && exposureInfo != null) {
                    text = exposureInfo.getTag();
                    // An empty tag falls back to the image field so the title is not blank.
                    if (TextUtils.isEmpty(text)) {
                        text = spec.getImage();
                    }
                } else {
                    text = spec.getImage();
                }
            }
        }
        return text;
    }

    /**
     * Chooses the call-to-action label. Full screen, picture and reward ads, and ads with no cache
     * config, keep the default label from key 63. Banners split only on installation. Other ads
     * split on installation, then on the AdStat count or on the tag and the download cache.
     */
    public static String getActionText(Context context, AdInfo adItemData) {
        if (context == null || adItemData == null) {
            return "";
        }
        String text = StringDecoder.decode(new byte[]{}, 63);
        // Reward ads are excluded here but not in getAppStatusCode, so their label stays the
        // default while their status still follows the app checks.
        if (!adItemData.isFullScreenType() && !adItemData.isPicture() && !adItemData.isRewardType()) {
            AppAdInfo appInfo = adItemData.getCacheConfig();
            if (appInfo != null) {
                if (adItemData.isBannerType()) {
                    text = AdJumpUtils.isPackageInstalled(context, appInfo.getPackageName())
                            ? StringDecoder.decode(new byte[]{}, 203)
                            : StringDecoder.decode(new byte[]{}, 111);
                } else {
                    if (AdJumpUtils.isPackageInstalled(context, appInfo.getPackageName())) {
                        AdStat adStat = adItemData.getAppInfo();
                        // A count of exactly 1 selects the second label. A missing AdStat or any
                        // other count selects the first, matching status 2 versus 3 in
                        // getAppStatusCode.
                        text = adStat == null || 1 != adStat.getCount()
                                ? StringDecoder.decode(new byte[]{}, 243)
                                : StringDecoder.decode(new byte[]{}, 104);
                    } else {
                        // Default label for an uninstalled app; the tag or the cached-package
                        // label below may replace it.
                        text = StringDecoder.decode(new byte[]{}, 107);
                        AdConfig exposureInfo = adItemData.getExposureConfig();
                        boolean isCompatible = isVivoCompatible(exposureInfo);
                        // On compatible devices only a non-empty exposure tag replaces the
                        // default; the download cache is consulted only on the other path.
                        if (isCompatible) {
                            if (exposureInfo != null) {
                                String tag = exposureInfo.getTag();
                                if (!TextUtils.isEmpty(tag)) {
                                    text = tag;
                                }
                            }
                        } else {
                            String url = appInfo.getUrl2();
                            String packageName = appInfo.getPackageName();
                            // The cached-package label applies only when the app info is not
                            // visible, getUrl2() is non-empty, and DownloadCacheUtil reports a
                            // valid cache for the package and getTime(). That check uses the
                            // SDK-wide context from AdSdkManager, not the caller's.
                            if (!appInfo.isVisible() && !TextUtils.isEmpty(url) &&
                                    DownloadCacheUtil.isCacheValid(AdSdkManager.getInstance().getContext(), packageName, appInfo.getTime())) {
                                text = StringDecoder.decode(new byte[]{}, 28);
                            }
                        }
                    }
                }
            }
        }
        return text;
    }

    /**
     * Maps the ad to a numeric status: -1 for null input or a missing cache config, 3 for full
     * screen or picture, and 4 or 2 for a banner that is not installed or installed. Other ads get
     * 1 when not installed, else 2 or 3 from the AdStat count. Example: a native ad whose package
     * is installed and whose AdStat count is 1 gives 3.
     */
    public static int getAppStatusCode(Context context, AdInfo adItemData) {
        int status = -1;
        if (context == null || adItemData == null) {
            return status;
        }
        // Full screen and picture ads are tested before the cache config, so they get 3 even
        // without one.
        if (adItemData.isFullScreenType() || adItemData.isPicture()) {
            status = 3;
        } else {
            AppAdInfo appInfo = adItemData.getCacheConfig();
            // Without a cache config, every remaining ad kind keeps -1.
            if (appInfo == null) {
                return status;
            }
            // 横幅类型根据目标包名判断是否安装
            if (adItemData.isBannerType()) {
                boolean isTargetAppInstalled = AdJumpUtils.isPackageInstalled(context, appInfo.getPackageName());
                if (!isTargetAppInstalled) {
                    status = 4;
                } else {
                    status = 2;
                }
            } else {
                boolean isTargetAppInstalled = AdJumpUtils.isPackageInstalled(context, appInfo.getPackageName());
                // 如有未安装
                if (!isTargetAppInstalled) {
                    status = 1;
                } else {
                    AdStat adStat = adItemData.getAppInfo();
                    if (adStat == null || 1 != adStat.getCount()) {
                        status = 2;
                    } else {
                        status = 3;
                    }
                }
            }
        }

        return status;
    }

    /**
     * Picks a label by getType(). Types 2, 5 and 6 depend on installation and, for type 2, on the
     * app info. Type 9 depends on installation only. Type 8 and all other types get fixed labels.
     * adItemData must not be null because it is dereferenced at once.
     */
    public static String getButtonLabel(Context context, AdInfo adItemData) {

        String text;

        AppAdInfo appInfo = adItemData.getCacheConfig();
        // The short-circuit keeps a missing cache config from reaching isPackageInstalled and
        // treats it as not installed.
        boolean isTargetAppInstalled = appInfo != null && AdJumpUtils.isPackageInstalled(context, appInfo.getPackageName());
        if (adItemData.getType() == 2
                || adItemData.getType() == 5
                || adItemData.getType() == 6) {
            if (!isTargetAppInstalled) {
                text = StringDecryptor.decrypt(new byte[]{}, 89);
                AdConfig exposureInfo = adItemData.getExposureConfig();
                boolean isCompatible = isVivoCompatible(exposureInfo);
                // Same tag-with-fallback rule as getTitle, except the fallback is the fixed label
                // from key 89.
                if (isCompatible && exposureInfo != null) {
                    text = exposureInfo.getTag();
                    if (TextUtils.isEmpty(text)) {
                        text = StringDecryptor.decrypt(new byte[]{}, 89);
                    }
                }
            } else {
                // For installed apps, types 5 and 6 share the label used for unknown types (key
                // 65). Type 2 splits on whether getAppInfo() is present at all, not on its count
                // as getActionText does.
                if (adItemData.getType() == 5 || adItemData.getType() == 6) {
                    text = StringDecoder.decode(new byte[]{}, 65);
                } else if (adItemData.getAppInfo() == null) {
                    text = StringDecryptor.decrypt(new byte[]{}, 77);
                } else {
                    text = StringDecryptor.decrypt(new byte[]{}, 116);
                }
            }
        } else if (adItemData.getType() == 9) {
            if (isTargetAppInstalled) {
                text = StringDecoder.decode(new byte[]{}, 122);
            } else {
                text = StringDecryptor.decrypt(new byte[]{}, 36);
            }
        } else if (adItemData.getType() == 8) {
            text = StringDecoder.decode(new byte[]{}, 230);
        } else {
            text = StringDecoder.decode(new byte[]{}, 65);
        }

        return text;
    }

    /**
     * Reads the reward config's package name under the exposure config; any missing level leaves
     * the empty string.
     */
    public static String getMaterialUrl(AdInfo data) {
        String url = "";
        if (data == null) {
            return url;
        }

        AdConfig config = data.getExposureConfig();
        if (config != null) {
            AdAppInfo adAppInfo = config.getRewardConfig();
            if (adAppInfo != null) {
                url = adAppInfo.getPackageName();
            }
        }

        return url;
    }

    /**
     * Follows the same path as getMaterialUrl but returns the reward config's name.
     */
    public static String getMaterialText(AdInfo data) {
        String materialText = "";
        if (data == null) {
            return materialText;
        }

        AdConfig config = data.getExposureConfig();
        if (config != null) {
            AdAppInfo materialInfo = config.getRewardConfig();
            if (materialInfo != null) {
                materialText = materialInfo.getName();
            }
        }

        return materialText;
    }

    /**
     * Only full-screen ads with a style config use its amount. Every other case, including a
     * full-screen ad without one, gets AdConstants.defaultValue, so -1 comes back only for a null
     * item.
     */
    public static int getDuration(AdInfo data) {
        int duration = -1;
        if (data == null) {
            return duration;
        }

        if (data.isFullScreen() && data.getStyleConfig() != null) {
            duration = data.getStyleConfig().getAmount();
        } else {
            duration = AdConstants.defaultValue;
        }
        return duration;
    }

    /**
     * Returns the native config's code, or -1 when the item, exposure config or native config is
     * missing.
     */
    public static int getCreativeId(AdInfo data) {
        if (data != null && data.getExposureConfig() != null && data.getExposureConfig().getNativeConfig() != null) {
            return data.getExposureConfig().getNativeConfig().getCode();
        }

        return -1;
    }

    /**
     * Returns null, not an empty string, when any level is missing. getIconDrawable uses this
     * value as the creative key.
     */
    public static String getCreativeKey(AdInfo data) {
        if (data != null && data.getExposureConfig() != null && data.getExposureConfig().getNativeConfig() != null) {
            return data.getExposureConfig().getNativeConfig().getText();
        }

        return null;
    }

    /**
     * The bid config wins over the template: when a bid config exists its getUrl() is returned
     * even if empty, and the template's app name is used only without one.
     */
    public static String getImageUrl(AdInfo data) {
        String url = "";
        if (data == null) {
            return url;
        }

        if (data.getBidConfig() != null) {
            url = data.getBidConfig().getUrl();
        } else if (data.getTemplateConfig() != null) {
            url = data.getTemplateConfig().getAppName();
        }

        return url;
    }

    /**
     * Selects the URL source by type: 2, 5, 6 and banner ads read the cache config, 8 the play
     * config, 1 the bid config, and all other types the cache config. A missing config of the
     * chosen kind yields an empty string with no fallback. The item must be non-null.
     */
    public static String getLandingUrl(AdInfo perforInfo) {
        String str = "";
        if (perforInfo.getType() == 2
                || perforInfo.getType() == 5
                || perforInfo.getType() == 6 || perforInfo.isBannerType()) {
            AppAdInfo cacheConfig = perforInfo.getCacheConfig();
            if (cacheConfig != null) {
                str = cacheConfig.getUrl();
            }
        } else if (perforInfo.getType() == 8) {
            AdInfo2 playConfig = perforInfo.getPlayConfig();
            if (playConfig != null) {
                str = playConfig.getUrl();
            }
        } else if (perforInfo.getType() == 1) {
            EventTracking monitorConfig = perforInfo.getBidConfig();
            if (monitorConfig != null) {
                str = monitorConfig.getUrl();
            }
        } else {
            AppAdInfo cacheConfig2 = perforInfo.getCacheConfig();
            if (cacheConfig2 != null) {
                str = cacheConfig2.getUrl();
            }
        }
        return str;
    }

    /**
     * Types 2, 5, 6, 12 and banner ads take the cache config's description, type 8 the play
     * config's, and all others getSourceUrl(). An empty or absent description leaves the empty
     * string.
     */
    public static String getTitleText(AdInfo data) {
        String text = "";
        if (data == null) {
            return text;
        }

        if (data.getType() == 2
                || data.getType() == 5
                || data.getType() == 6 || data.getType() == 12 || data.isBannerType()) {
            AppAdInfo cacheConfig = data.getCacheConfig();
            if (cacheConfig != null && !TextUtils.isEmpty(cacheConfig.getDescription())) {
                text = cacheConfig.getDescription();
            }
        } else if (data.getType() == 8) {
            AdInfo2 playConfig = data.getPlayConfig();
            if (playConfig != null && !TextUtils.isEmpty(playConfig.getDescription())) {
                text = playConfig.getDescription();
            }
        } else {
            text = data.getSourceUrl();
        }
        return text;
    }

    /**
     * The item must be non-null; a missing cache config gives an empty string.
     */
    public static String getPackageName(AdInfo data) {
        String title = "";
        AppAdInfo app = data.getCacheConfig();
        if (app != null) {
            title = app.getPackageName();
        }
        return title;
    }

    /**
     * The first entry of the bid config's click URL list is used when that list is non-empty. An
     * empty or absent list falls through to the template's package name, even when a bid config
     * exists.
     */
    public static String getFirstImageUrl(AdInfo data) {
        String url = "";
        if (data == null) {
            return url;
        }

        if (data.getBidConfig() != null && data.getBidConfig().getClickUrls() != null && !data.getBidConfig().getClickUrls().isEmpty()) {
            url = data.getBidConfig().getClickUrls().get(0);
        } else if (data.getTemplateConfig() != null) {
            url = data.getTemplateConfig().getPackageName();
        }

        return url;
    }

    /**
     * When AdCheckUtils.isSpecialType holds, the cache config is read without a null check.
     * Otherwise the bid config's URL wins over the template's image URL.
     */
    public static String getClickUrl(AdInfo data) {
        String url = "";
        if (data == null) {
            return url;
        }

        if (AdCheckUtils.isSpecialType(data)) {
            url = data.getCacheConfig().getUrl();
        } else if (data.getBidConfig() != null) {
            url = data.getBidConfig().getUrl();
        } else if (data.getTemplateConfig() != null) {
            url = data.getTemplateConfig().getImageUrl();
        }

        return url;
    }

    /**
     * The bid config's name wins. Without one, the template duration is turned into text, e.g. a
     * duration of 15 gives "15".
     */
    public static String getSummary(AdInfo data) {
        String url = "";
        if (data == null) {
            return url;
        }

        if (data.getBidConfig() != null) {
            url = data.getBidConfig().getName();
        } else if (data.getTemplateConfig() != null) {
            url = String.valueOf(data.getTemplateConfig().getDuration());
        }

        return url;
    }

    /**
     * Returns true when the template config is absent or any of image URL, app name, description
     * or package name is empty. The description source follows getTitleText's type rules, except
     * that isMaterialImage() is added and types 5 and 6 are left out, so those fall to
     * getSourceUrl(). The item must be non-null.
     */
    public static boolean isMissingInfo(AdInfo data) {

        int type = data.getType();

        // 物料信息
        MaterialInfo materials = data.getTemplateConfig();
        if (materials == null) {
            return true;
        }
        String image = materials.getImageUrl();
        String title = materials.getAppName();
        // Starts empty, so a missing app or play config counts as missing info.
        String description = "";
        String packageName = materials.getPackageName();

        AppAdInfo app = data.getCacheConfig();
        AdInfo2 playInfo = data.getPlayConfig();
        if (type == 2
                || data.isBannerType()
                || data.isMaterialImage()
                || type == 12) {
            if (app != null) {
                description = app.getDescription();
            }
        } else if (type == 8) {
            if (playInfo != null) {
                description = playInfo.getDescription();
            }
            // 其他类型
        } else {
            description = data.getSourceUrl();
        }
        if (TextUtils.isEmpty(image) || TextUtils.isEmpty(title)
                || TextUtils.isEmpty(description) || TextUtils.isEmpty(packageName)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only for type 12 with a non-empty getUrl().
     */
    public static boolean hasFormContent(AdInfo data) {
        if (data == null) return false;
        if (data.getType() == 12 && !TextUtils.isEmpty(data.getUrl())) return true;
        return false;
    }

    /**
     * Reads the reward config's description along the same path as getMaterialUrl.
     */
    public static String getAdvertiserName(AdInfo data) {
        String advertiserName = "";
        if (data == null) {
            return advertiserName;
        }

        AdConfig config = data.getExposureConfig();
        if (config != null) {
            AdAppInfo adAppInfo = config.getRewardConfig();
            if (adAppInfo != null) {
                advertiserName = adAppInfo.getDescription();
            }
        }
        return advertiserName;
    }

    // 图片、标题和描述都不为空时返回1，否则为0
    public static int getReadinessCode(AdInfo data) {
        int code = 0;
        if (data == null) {
            return code;
        }

        // The description check goes through getTitleText, so its type rules decide which
        // description counts. A missing template leaves image and title null, which gives 0.
        String image = null;
        String title = null;
        MaterialInfo materials = data.getTemplateConfig();
        if (materials != null) {

            image = data.getTemplateConfig().getImageUrl();
            title = data.getTemplateConfig().getAppName();
        }

        if (!TextUtils.isEmpty(image)
                && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(getTitleText(data))) {
            code = 1;
        }
        return code;
    }

    /**
     * A non-empty creative key from getCreativeKey is loaded directly. Otherwise the package name
     * selects one of two fixed resource pairs passed to DrawableLoader. The type argument is
     * passed through unchanged in every branch.
     */
    public static Drawable getIconDrawable(Context context, AdInfo data, String packageName, int type) {
        Drawable icon;
        if (!TextUtils.isEmpty(getCreativeKey(data))) {
            icon = DrawableLoader.load(context, type, getCreativeKey(data));
        } else if (StringDecoder.decode(new byte[]{}, 168).equals(packageName)
                || StringDecryptor.decrypt(new byte[]{}, 122).equals(packageName)) {
            icon = DrawableLoader.load(context, type,
                    StringDecoder.decode(new byte[]{}, 93),
                    StringDecryptor.decrypt(new byte[]{}, 120));
        } else {
            icon = DrawableLoader.load(context, type,
                    StringDecoder.decode(new byte[]{}, 244),
                    StringDecryptor.decrypt(new byte[]{}, 27));
        }

        return icon;
    }

    /**
     * Reads the reward config's version, with the same null handling as getMaterialUrl.
     */
    public static String getSecondaryText(AdInfo data) {
        String secondaryText = "";
        if (data == null) {
            return secondaryText;
        }

        AdConfig config = data.getExposureConfig();
        if (config != null) {
            AdAppInfo adAppInfo = config.getRewardConfig();
            if (adAppInfo != null) {
                secondaryText = adAppInfo.getVersion();
            }
        }

        return secondaryText;
    }

    /**
     * Uses the same branches as getAppStatusCode with different codes. Full screen and picture ads
     * give 1 and banners 4 or 2. Other ads give 3 when not installed, or 2 or 1 by the AdStat
     * count when installed. Example: an uninstalled, not-visible non-banner app with a getUrl2()
     * value and a valid cache gives 8, but only where SystemUtils.isVivoPhone() is false.
     */
    public static int getDownloadStatus(Context context, AdInfo adItemData) {
        int status = -1;
        if (context == null || adItemData == null) {
            return status;
        }
        if (adItemData.isFullScreenType() || adItemData.isPicture()) {
            status = 1;
        } else {
            AppAdInfo appInfo = adItemData.getCacheConfig();
            if (appInfo == null) {
                return status;
            }
            // 横幅类型根据目标包名判断是否安装
            if (adItemData.isBannerType()) {
                boolean isTargetAppInstalled = AdJumpUtils.isPackageInstalled(context, appInfo.getPackageName());
                if (!isTargetAppInstalled) {
                    status = 4;
                } else {
                    status = 2;
                }
            } else {
                boolean isTargetAppInstalled = AdJumpUtils.isPackageInstalled(context, appInfo.getPackageName());
                // 如有未安装
                if (!isTargetAppInstalled) {
                    status = 3;
                    // 非vivo手机检查下载缓存
                    if (!SystemUtils.isVivoPhone()) {
                        String url = appInfo.getUrl2();
                        String pkgName = appInfo.getPackageName();
                        if (!appInfo.isVisible() && !TextUtils.isEmpty(url) &&
                                DownloadCacheUtil.isCacheValid(AdSdkManager.getInstance().getContext(), pkgName, appInfo.getTime())) {
                            status = 8;
                        }
                    }

                } else {
                    AdStat adStat = adItemData.getAppInfo();
                    if (adStat == null || 1 != adStat.getCount()) {
                        status = 2;
                    } else {
                        status = 1;
                    }
                }
            }
        }

        return status;
    }

    /**
     * Returns a value only for the EXTRA event. The key's code, turned into text, looks up the
     * exposure config's extra map, e.g. a key with code 7 reads entry "7". Non-string values, a
     * missing map or a null key yield an empty string.
     */
    public static String getExtraValue(AdInfo data, AdEvent event, AdFieldType key) {
        String extraValue = "";
        if (event != AdEvent.EXTRA) {
            return extraValue;
        }
        if (data == null) {
            return extraValue;
        }

        AdConfig config = data.getExposureConfig();
        if (config != null) {
            Map<String, Object> extraMap = config.getExtraMap();
            // A null key is caught here, before getCode() is called on it.
            if (extraMap == null || key == null) {
                return extraValue;
            }
            Object extraObject = extraMap.get(String.valueOf(key.getCode()));
            if (extraObject instanceof String) {
                extraValue = (String) extraObject;
            }
        }

        return extraValue;
    }

    /**
     * Picks a view spec by ad kind. Full screen uses key 3 for app-download ads, else 2. Banner
     * uses 4 and picture 5. Native uses 3 or 1 by the same download test, and any other kind uses
     * 1. The first matching check wins when an item fits several kinds. A key absent from the map
     * returns null.
     */
    public static AdViewSpec getMaterialByType(AdInfo data, HashMap<Integer, AdViewSpec> materials) {
        if (data == null || materials == null) {
            return null;
        }

        AdViewSpec viewSpec = null;
        if (data.isFullScreenType()) {
            if (data.isAppDownload()) {
                viewSpec = materials.get(3);
            } else {
                viewSpec = materials.get(2);
            }
        } else if (data.isBannerType()) {
            viewSpec = materials.get(4);
        } else if (data.isPicture()) {
            viewSpec = materials.get(5);
        } else if (data.isNativeStyle()) {
            if (data.isAppDownload()) {
                viewSpec = materials.get(3);
            } else {
                viewSpec = materials.get(1);
            }
        } else {
            viewSpec = materials.get(1);
        }
        return viewSpec;
    }

    /**
     * Returns true only where SystemUtils.isVivoPhone() holds, and then only if the config is null
     * or isResolveModeOne() is false.
     */
    public static boolean isVivoCompatible(AdConfig exposureInfo) {
        boolean compatible = false;
        if (exposureInfo == null) {
            compatible = SystemUtils.isVivoPhone();
        } else {
            compatible = !exposureInfo.isResolveModeOne() && SystemUtils.isVivoPhone();
        }
        return compatible;
    }

    /**
     * Returns the reward config's type as text, e.g. 3 becomes "3"; the result is empty when any
     * level is missing.
     */
    public static String getName(AdInfo data) {
        String name = "";
        if (data == null) {
            return name;
        }

        AdConfig config = data.getExposureConfig();
        if (config != null) {
            AdAppInfo adAppInfo = config.getRewardConfig();
            if (adAppInfo != null) {
                name = String.valueOf(adAppInfo.getType());
            }
        }

        return name;
    }

    /**
     * Adds at most one fixed key/value pair to params, chosen by display type, with type one
     * checked first. The map is changed in place, and nothing is added when neither check matches.
     */
    public static void addStatusParams(AdInfo adItemData, Map<String, String> params) {
        if (adItemData == null || params == null) return;
        AdConfig exposureInfo = adItemData.getExposureConfig();
        if (exposureInfo != null) {
            if (exposureInfo.isDisplayTypeOne()) {
                params.put(StringDecoder.decode(new byte[]{}, 169),
                        StringDecryptor.decrypt(new byte[]{}, 142));
            } else if (exposureInfo.isDisplayTypeTwo()) {
                params.put(StringDecoder.decode(new byte[]{}, 160),
                        StringDecoder.decode(new byte[]{}, 171));
            }
        }
    }
}
