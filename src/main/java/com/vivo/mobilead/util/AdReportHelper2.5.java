package com.vivo.mobilead.util;
import android.text.TextUtils;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdResource;
import com.vivo.mobilead.cache.AdCacheManager;
import com.vivo.mobilead.cacheinfo.AdCacheEntry;
import com.vivo.mobilead.core.config.AdConstants;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.data.AdRecord;

public class AdReportHelper2 {
    public static void reportAdEvent2(
            AdInfo adInfo,
            int event,
            int ext,
            String pageUrl,
            String innerErrorCode,
            int errorCode,
            long duration,
            String traceId,
            int position
    ) {
        if (adInfo == null) {
            return;
        }
        adInfo.setCreateTime(System.currentTimeMillis());
        Map<String, String> params = new HashMap();
        params.put(StringDecoder.decode(new byte[]{}, 38), StringDecryptor.decrypt2(new byte[]{}, 53));
        params.put(StringDecoder.decode(new byte[]{}, 243), innerErrorCode);
        String pkg = adInfo.getPkgName();
        params.put(StringDecoder.decode(new byte[]{}, 164), pkg);
        String clickUrl = adInfo.getLandingUrl();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 183), clickUrl);
        String r = String.valueOf(duration);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 167), r);
        r = String.valueOf(position);
        params.put(StringDecoder.decode(new byte[]{}, 151), r);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 180), traceId);
        r = String.valueOf(errorCode);
        params.put(StringDecoder.decode(new byte[]{}, 76), r);
        r = String.valueOf(adInfo.getTextConfig().getTypeCode());
        params.put(StringDecoder.decode(new byte[]{}, 171), r);
        if (adInfo.getTemplateConfig() != null) {
            r = String.valueOf(1);
            params.put(StringDecryptor.decrypt2(new byte[]{}, 137), r);
            String templateName = adInfo.getTemplateConfig().getAppName();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 180), templateName);
        } else if (adInfo.getBidConfig() != null) {
            String bidMediaType = adInfo.getBidConfig().getOrientation();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 239), bidMediaType);
        }
        if (adInfo.getSdkType() == 2) {
            r = String.valueOf(event);
            params.put(StringDecryptor.decrypt2(new byte[]{}, 86), r);
            if (event == 2) {
                r = String.valueOf(ext);
                params.put(StringDecryptor.decrypt2(new byte[]{}, 209), r);
            }
            r = adInfo.isPreloaded() ?
                    String.valueOf(2) :
                    String.valueOf(1);
            params.put(StringDecryptor.decrypt2(new byte[]{}, 208), r);
        }
        if (adInfo.isPreloaded()) {
            AdItem adItem = adInfo.getReportConfig();
            if (adItem != null && adItem.isValid()) {
                String encodeInfo = Base64.encodeToString(adItem.getName().getBytes(), 2);
                params.put(StringDecryptor.decrypt2(new byte[]{}, 147), encodeInfo);
            }
        }
        r = String.valueOf(adInfo.getBiddingType());
        params.put(StringDecoder.decode(new byte[]{}, 41), r);
        r = String.valueOf(getAdType(adInfo));
        params.put(StringDecoder.decode(new byte[]{}, 161), r);
        long currentTime = System.currentTimeMillis();
        r = String.valueOf(currentTime - parseStartTime(adInfo.getStartTime()));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 207), r);
        r = String.valueOf(currentTime - adInfo.getExposureTime());
        params.put(StringDecryptor.decrypt2(new byte[]{}, 149), r);
        CommonParamsHelper.addCommonParams(adInfo, params);
        AdRecord report = new AdRecord(AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 24), params), StringDecoder.decode(new byte[]{}, 60));
        report.setToken(adInfo.getAdId());
        report.setAppId(adInfo.getStartTime());
        report.setPageUrl(pageUrl);
        dispatchReport(report);
    }

    public static void reportAdStatus(
            AdInfo adInfo,
            String str,
            String errorInfo,
            String pkgName,
            String cacheKey
    ) {
        if (adInfo == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(cacheKey)) {
            AdCacheEntry adCacheEntry = AdCacheManager.getInstance().getEntry(cacheKey);
            if (adCacheEntry != null) {
                boolean z = true;
                if (!AdManager2.getInstance().isAdEnabled() || TextUtils.isEmpty(AdCacheManager.getInstance().getCachePath(cacheKey))) {
                    z = false;
                }
                String hasCache = String.valueOf(z ? 1 : 0);
                map.put(StringDecryptor.decrypt2(new byte[]{}, 203), hasCache);
                String cacheNum = String.valueOf(adCacheEntry.count);
                map.put(StringDecryptor.decrypt2(new byte[]{}, 10), cacheNum);
                String s = String.valueOf(adCacheEntry.createTime);
                map.put(StringDecryptor.decrypt2(new byte[]{}, 182), s);
            }
        }
        map.put(StringDecoder.decode(new byte[]{}, 243), StringDecryptor.decrypt2(new byte[]{}, 151));
        map.put(StringDecryptor.decrypt2(new byte[]{}, 130), errorInfo);
        String returnCode = adInfo.getPkgName();
        map.put(StringDecoder.decode(new byte[]{}, 105), returnCode);
        String message = adInfo.getLandingUrl();
        map.put(StringDecryptor.decrypt2(new byte[]{}, 239), message);
        String typeStr = adInfo.getTemplateConfig() != null ? adInfo.getTemplateConfig().getAppName() : "";
        map.put(StringDecryptor.decrypt2(new byte[]{}, 41), typeStr);
        String bidstr = String.valueOf(adInfo.getBiddingType());
        map.put(StringDecoder.decode(new byte[]{}, 51), bidstr);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 223), pkgName);
        typeStr = String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getTypeCode());
        map.put(StringDecoder.decode(new byte[]{}, 113), typeStr);
        AdDisplayHelper.addStatusParams(adInfo, map);
        String report = AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 185), map);
        AdRecord adRecord = new AdRecord(report, StringDecryptor.decrypt2(new byte[]{}, 137));
        adRecord.setToken(adInfo.getAdId());
        adRecord.setAppId(adInfo.getStartTime());
        adRecord.setPageUrl(str);
        adRecord.setDesc(errorInfo);
        dispatchReport(adRecord);
    }

    public static void reportAdPlayTime(AdInfo adInfo, long playTimeMills, int reportCategory, String reportData, String reportType) {
        if (adInfo == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 99));
        map.put(StringDecoder.decode(new byte[]{}, 65), reportData);
        map.put(StringDecoder.decode(new byte[]{}, 203), adInfo.getPkgName());
        if (adInfo.getBidConfig() != null) {
            String bidMediaType = adInfo.getBidConfig().getOrientation();
            map.put(StringDecryptor.decrypt2(new byte[]{}, 251), bidMediaType);
        }
        String showTime = String.valueOf(adInfo.getShowDuration());
        map.put(StringDecoder.decode(new byte[]{}, 234), showTime);
        String playTimeStr = String.valueOf(playTimeMills);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 25), playTimeStr);
        String bidstr = String.valueOf(adInfo.getBiddingType());
        map.put(StringDecoder.decode(new byte[]{}, 151), bidstr);
        String landing = adInfo.getLandingUrl();
        map.put(StringDecryptor.decrypt2(new byte[]{}, 31), landing);
        String stageStr = String.valueOf(reportCategory);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 36), stageStr);
        stageStr = String.valueOf(System.currentTimeMillis() - adInfo.getCreateTime());
        map.put(StringDecryptor.decrypt2(new byte[]{}, 63), stageStr);
        String report = String.valueOf(System.currentTimeMillis() - parseStartTime(adInfo.getStartTime()));
        map.put(StringDecoder.decode(new byte[]{}, 121), report);
        AdDisplayHelper.addStatusParams(adInfo, map);
        String applyParams = AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 36), map);
        AdRecord adRecord = new AdRecord(applyParams, StringDecryptor.decrypt2(new byte[]{}, 214));
        adRecord.setAppId(adInfo.getStartTime());
        adRecord.setPageUrl(reportType);
        adRecord.setDesc(reportData);
        dispatchReport(adRecord);
    }

    public static void reportAdInteraction(AdInfo adInfo, String lastTriggerType, String triggerType, String page) {
        if (adInfo == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 142));
        map.put(StringDecoder.decode(new byte[]{}, 113), lastTriggerType);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 95), triggerType);
        if (adInfo.getTemplateConfig() != null) {
            String typeCode = adInfo.getTemplateConfig().getAppName();
            map.put(StringDecoder.decode(new byte[]{}, 119), typeCode);
        }
        String clickUrl = adInfo.getLandingUrl();
        map.put(StringDecoder.decode(new byte[]{}, 65), clickUrl);
        String pkgName = adInfo.getPkgName();
        map.put(StringDecryptor.decrypt2(new byte[]{}, 83), pkgName);
        String bidMediaType = String.valueOf(adInfo.getBiddingType());
        map.put(StringDecoder.decode(new byte[]{}, 85), bidMediaType);
        String typeCodeStr = String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getTypeCode());
        map.put(StringDecoder.decode(new byte[]{}, 92), typeCodeStr);
        String report = AdRecord.applyParams(StringDecryptor.decrypt2(new byte[]{}, 118), map);
        AdRecord adRecord = new AdRecord(report, StringDecryptor.decrypt2(new byte[]{}, 53));
        adRecord.setToken(adInfo.getAdId());
        adRecord.setAppId(adInfo.getStartTime());
        adRecord.setPageUrl(page);
        adRecord.setDesc(lastTriggerType);
        dispatchReport(adRecord);
    }

    public static void reportAdDetail(AdInfo adInfo, int rank, int style, int interactionType, int errorHappenStage, String errorInfo, String pageUrl, int posId) {
        reportAdDetailExtra(adInfo, rank, style, interactionType, errorHappenStage, errorInfo, pageUrl, posId, null);
    }

    public static void reportAdDetailExtra(
            AdInfo adInfo,
            int rank,
            int style,
            int interactionType,
            int errorHappenStage,
            String errorInfo,
            String pageUrl,
            int posId,
            Map<String, String> extraParams
    ) {
        if (adInfo == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        if (extraParams != null) {
            map.putAll(extraParams);
        }

        map.put(StringDecryptor.decrypt2(new byte[]{}, 147), StringDecryptor.decrypt2(new byte[]{}, 170));
        map.put(StringDecryptor.decrypt2(new byte[]{}, 182), errorInfo);
        String codeId = adInfo.getPkgName();
        map.put(StringDecryptor.decrypt2(new byte[]{}, 251), codeId);
        String landingUrl = adInfo.getLandingUrl();
        map.put(StringDecryptor.decrypt2(new byte[]{}, 81), landingUrl);
        String templateName;
        if (adInfo.getTemplateConfig() != null) {
            templateName = adInfo.getTemplateConfig().getAppName();
            map.put(StringDecoder.decode(new byte[]{}, 212), templateName);
            templateName = String.valueOf(1);
            map.put(StringDecryptor.decrypt2(new byte[]{}, 88), templateName);
        } else if (adInfo.getBidConfig() != null) {
            templateName = adInfo.getBidConfig().getOrientation();
            map.put(StringDecryptor.decrypt2(new byte[]{}, 122), templateName);
        }
        String bidstr = String.valueOf(adInfo.getBiddingType());
        map.put(StringDecoder.decode(new byte[]{}, 70), bidstr);
        bidstr = String.valueOf(rank);
        map.put(StringDecoder.decode(new byte[]{}, 243), bidstr);
        String styleStr = String.valueOf(style);
        map.put(StringDecoder.decode(new byte[]{}, 3), styleStr);
        String interactionTypeStr = String.valueOf(interactionType);
        map.put(StringDecoder.decode(new byte[]{}, 210), interactionTypeStr);
        String errorHappenStr = String.valueOf(errorHappenStage);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 161), errorHappenStr);
        String posIdStr = String.valueOf(posId);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 7), posIdStr);
        String sdkVersion = String.valueOf(AdConstants.version);
        map.put(StringDecoder.decode(new byte[]{}, 207), sdkVersion);
        if (adInfo.isPreloaded()) {
            AdItem adItem = adInfo.getReportConfig();
            if (adItem != null && adItem.isValid()) {
                String reportEncodeInfo = Base64.encodeToString(adItem.getName().getBytes(), 2);
                map.put(StringDecoder.decode(new byte[]{}, 128), reportEncodeInfo);
            }
        }
        // native layout types 1 and 2 are reported as 2 and 3, anything else as 1
        int layoutType = 1;
        if (adInfo.getExposureConfig() != null && adInfo.getExposureConfig().getNativeConfig() != null) {
            int styleType = adInfo.getExposureConfig().getNativeConfig().getLayoutType();
            if (styleType == 1 || styleType == 2) {
                layoutType = 1 + styleType;
            }
        }
        String feedstype = String.valueOf(layoutType);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 225), feedstype);
        feedstype = String.valueOf(adInfo.getCategory());
        map.put(StringDecryptor.decrypt2(new byte[]{}, 105), feedstype);
        String linkType = String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getTypeCode());
        map.put(StringDecryptor.decrypt2(new byte[]{}, 95), linkType);
        AdResource resource = adInfo.getFeedbackConfig();
        if (resource != null && resource.isFinished() && resource.isAutoPlay()) {
            String successgravity = resource.getTitle();
            map.put(StringDecryptor.decrypt2(new byte[]{}, 51), successgravity);
            String brandName = resource.getBrand();
            map.put(StringDecoder.decode(new byte[]{}, 221), brandName);
            String nextType = String.valueOf(resource.getActionType());
            map.put(StringDecoder.decode(new byte[]{}, 156), nextType);
        }
        long currentTime = System.currentTimeMillis();
        long startTime = parseStartTime(adInfo.getStartTime());
        String startTimeGap = String.valueOf(currentTime - startTime);
        map.put(StringDecoder.decode(new byte[]{}, 135), startTimeGap);
        long openTime = adInfo.getExposureTime();
        String cachetime = String.valueOf(currentTime - openTime);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 223), cachetime);
        AdConfig exposureConfig = adInfo.getExposureConfig();
        if (exposureConfig != null) {
            String mediaLoadSpeed = String.valueOf(adInfo.isReady() ? System.currentTimeMillis() - adInfo.getReportTime() : exposureConfig.getSortMode());
            map.put(StringDecryptor.decrypt2(new byte[]{}, 104), mediaLoadSpeed);
        }
        CommonParamsHelper.addCommonParams(adInfo, map);
        AdDisplayHelper.addStatusParams(adInfo, map);
        String report2 = AdRecord.applyParams(StringDecryptor.decrypt2(new byte[]{}, 144), map);
        AdRecord adRecord = new AdRecord(report2, StringDecoder.decode(new byte[]{}, 138));
        adRecord.setToken(adInfo.getAdId());
        adRecord.setAppId(adInfo.getStartTime());
        adRecord.setPageUrl(pageUrl);
        adRecord.setPosition(adInfo.getAlignment());
        dispatchReport(adRecord);
    }

}
