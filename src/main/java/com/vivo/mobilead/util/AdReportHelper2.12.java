package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdResource;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.data.DbManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.parser.config.AdConstants;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

// Builds ad report parameter maps from ad data and sends them as report records.
public class AdReportHelper2 {

    public static void reportAdStatus(AdInfo adInfo, boolean visible, int containerWidth, int containerHeight, String appId) {
        HashMap params;
        String materialType;
        String source;
        String adClickUrl;
        if (adInfo == null || TextUtils.isEmpty(adInfo.getBannerUrl())) {
            return;
        }
        params = new HashMap();
        params.put(StringDecoder.decrypt(new byte[0], 162), StringDecoder.decrypt(new byte[0], 220));
        source = adInfo.getSource();
        params.put(StringDecryptor.decrypt(new byte[0], 189), source);
        adClickUrl = adInfo.getLandingUrl();
        params.put(StringDecoder.decrypt(new byte[0], 141), adClickUrl);
        adClickUrl = adInfo.getPkgName();
        params.put(StringDecryptor.decrypt(new byte[0], 148), adClickUrl);
        adClickUrl = String.valueOf(adInfo.getBiddingType());
        params.put(StringDecryptor.decrypt(new byte[0], 108), adClickUrl);
        if (!TextUtils.isEmpty(adInfo.getDescription())) {
            adClickUrl = String.valueOf(adInfo.getDescription());
            params.put(StringDecoder.decrypt(new byte[0], 82), adClickUrl);
        }
        if (adInfo.getMaterialInfo() == null) {
            materialType = String.valueOf(-1);
        } else {
            materialType = String.valueOf(adInfo.getMaterialInfo().getType());
        }
        params.put(StringDecryptor.decrypt(new byte[0], 26), materialType);
        if (adInfo.getTemplateConfig() != null) {
            adClickUrl = adInfo.getTemplateConfig().getId();
            params.put(StringDecoder.decrypt(new byte[0], 75), adClickUrl);
        } else if (adInfo.getBidConfig() != null) {
            adClickUrl = adInfo.getBidConfig().getConfig();
            params.put(StringDecryptor.decrypt(new byte[0], 143), adClickUrl);
        }
        if (visible) {
            params.put(StringDecryptor.decrypt(new byte[0], 252), StringDecoder.decrypt(new byte[0], 45));
            if (adInfo.getInterval() == 2) {
                adClickUrl = String.valueOf(containerWidth);
                params.put(StringDecryptor.decrypt(new byte[0], 53), adClickUrl);
            } else {
                adClickUrl = String.valueOf(adInfo.getSortOrder());
                params.put(StringDecryptor.decrypt(new byte[0], 70), adClickUrl);
            }
            if ((adInfo.getInterval() == 2) && (!((containerWidth > 0) && (containerWidth <= adInfo.getSortOrder())))) {
                adClickUrl = String.valueOf(10001);
                params.put(StringDecoder.decrypt(new byte[0], 80), adClickUrl);
            }
        } else {
            params.put(StringDecryptor.decrypt(new byte[0], 29), StringDecoder.decrypt(new byte[0], 94));
            int errorCode = 10001;
            if ((containerHeight >= 1) && (containerHeight <= 3)) {
                errorCode = containerHeight;
            }
            adClickUrl = String.valueOf(errorCode);
            params.put(StringDecoder.decrypt(new byte[0], 171), adClickUrl);
            adClickUrl = String.valueOf(containerWidth);
            params.put(StringDecryptor.decrypt(new byte[0], 253), adClickUrl);
        }
        adClickUrl = String.valueOf(adInfo.getSortOrder());
        params.put(StringDecryptor.decrypt(new byte[0], 168), adClickUrl);
        sendReport(adInfo.getPositionId(), adInfo.getAdId(), appId, null, params);
    }

    public static void reportAdAction(AdInfo adInfo, String adAction, String appId) {
        HashMap params;
        String materialType;
        String source;
        String adClickUrl;
        if (adInfo == null || TextUtils.isEmpty(adAction)) {
            return;
        }
        params = new HashMap();
        params.put(StringDecoder.decrypt(new byte[0], 46), StringDecryptor.decrypt(new byte[0], 126));
        source = adInfo.getSource();
        params.put(StringDecoder.decrypt(new byte[0], 142), source);
        adClickUrl = adInfo.getLandingUrl();
        params.put(StringDecoder.decrypt(new byte[0], 201), adClickUrl);
        adClickUrl = adInfo.getPkgName();
        params.put(StringDecryptor.decrypt(new byte[0], 89), adClickUrl);
        adClickUrl = String.valueOf(adInfo.getBiddingType());
        params.put(StringDecoder.decrypt(new byte[0], 28), adClickUrl);
        params.put(StringDecryptor.decrypt(new byte[0], 98), adAction);
        if (adInfo.getMaterialInfo() == null) {
            materialType = String.valueOf(-1);
        } else {
            materialType = String.valueOf(adInfo.getMaterialInfo().getType());
        }
        params.put(StringDecryptor.decrypt(new byte[0], 113), materialType);
        if (adInfo.getTemplateConfig() != null) {
            adClickUrl = adInfo.getTemplateConfig().getId();
            params.put(StringDecoder.decrypt(new byte[0], 141), adClickUrl);
        } else if (adInfo.getBidConfig() != null) {
            adClickUrl = adInfo.getBidConfig().getConfig();
            params.put(StringDecoder.decrypt(new byte[0], 41), adClickUrl);
        }
        sendReport(adInfo.getPositionId(), adInfo.getAdId(), appId, null, params);
    }

    public static void reportAdDetail(AdInfo adInfo, String appId, int eventId) {
        Map<String, String> map;
        String material;
        String source;
        String adClickUrl;
        String pkgName;
        AdResource feedbackConfig;
        String feedbackConfigStr;
        String biddingType;
        if (adInfo == null) {
            return;
        }
        map = new HashMap<>();
        map.put(StringDecryptor.decrypt(new byte[0], 253), StringDecryptor.decrypt(new byte[0], 255));
        material = adInfo.getSource();
        map.put(StringDecoder.decrypt(new byte[0], 2), material);
        source = adInfo.getLandingUrl();
        map.put(StringDecryptor.decrypt(new byte[0], 134), source);
        adClickUrl = adInfo.getPkgName();
        map.put(StringDecryptor.decrypt(new byte[0], 140), adClickUrl);
        pkgName = String.valueOf(eventId);
        map.put(StringDecoder.decrypt(new byte[0], 198), pkgName);
        feedbackConfig = adInfo.getFeedbackConfig();
        if (feedbackConfig != null) {
            feedbackConfigStr = feedbackConfig.getPayload();
            map.put(StringDecoder.decrypt(new byte[0], 230), feedbackConfigStr);
        }
        biddingType = String.valueOf(adInfo.getBiddingType());
        map.put(StringDecryptor.decrypt(new byte[0], 212), biddingType);
        if (adInfo.getMaterialInfo() == null) {
            feedbackConfigStr = String.valueOf(-1);
        } else {
            feedbackConfigStr = String.valueOf(adInfo.getMaterialInfo().getType());
        }
        map.put(StringDecryptor.decrypt(new byte[0], 97), feedbackConfigStr);
        if (adInfo.getTemplateConfig() != null) {
            feedbackConfigStr = adInfo.getTemplateConfig().getId();
            map.put(StringDecoder.decrypt(new byte[0], 152), feedbackConfigStr);
        } else if (adInfo.getBidConfig() != null) {
            feedbackConfigStr = adInfo.getBidConfig().getConfig();
            map.put(StringDecoder.decrypt(new byte[0], 253), feedbackConfigStr);
        }
        sendReport(adInfo.getPositionId(), adInfo.getAdId(), appId, null, map);
    }

    public static void reportAdProgress(AdInfo adItem, int window, int percent, String adClickUrl, String blockId) {
        Map<String, String> map;
        String source;
        String pkgName;
        String landingUrl;
        String windowStr;
        String percentStr;
        if (adItem == null) {
            return;
        }
        map = new HashMap<>();
        map.put(StringDecoder.decrypt(new byte[0], 229), StringDecoder.decrypt(new byte[0], 254));
        source = adItem.getSource();
        map.put(StringDecoder.decrypt(new byte[0], 48), source);
        pkgName = adItem.getPkgName();
        map.put(StringDecryptor.decrypt(new byte[0], 47), pkgName);
        landingUrl = adItem.getLandingUrl();
        map.put(StringDecryptor.decrypt(new byte[0], 171), landingUrl);
        windowStr = String.valueOf(window);
        map.put(StringDecoder.decrypt(new byte[0], 226), windowStr);
        percentStr = String.valueOf(adItem.getMaterialInfo().getType());
        map.put(StringDecoder.decrypt(new byte[0], 191), percentStr);
        if (adItem.getTemplateConfig() != null) {
            percentStr = adItem.getTemplateConfig().getId();
            map.put(StringDecoder.decrypt(new byte[0], 68), percentStr);
        } else if (adItem.getBidConfig() != null) {
            percentStr = adItem.getBidConfig().getConfig();
            map.put(StringDecoder.decrypt(new byte[0], 243), percentStr);
        }
        percentStr = String.valueOf(percent);
        map.put(StringDecoder.decrypt(new byte[0], 54), percentStr);
        map.put(StringDecoder.decrypt(new byte[0], 5), adClickUrl);
        // Build and send report
        String params = AdRecord.applyParams(StringDecryptor.decrypt(new byte[0], 149), map);
        AdRecord adRecord = new AdRecord(params, StringDecryptor.decrypt(new byte[0], 10));
        adRecord.setAppId(adItem.getPositionId());
        adRecord.setPageUrl(blockId);
        adRecord.setToken(adItem.getAdId());
        DbManager.getInstance().insert(adRecord);
        ReportManager.getInstance().report(adRecord);
    }

    public static void reportAdLocation(AdInfo adInfo, String value, double latitude, double accuracy, double altitude) {
        reportAdLocationWithExtras(adInfo, value, latitude, accuracy, altitude, null);
    }

    public static void reportAdLocationWithExtras(AdInfo adInfo, String locationMessage, double latitude, double longitude, double altitude, Map<String, String> extras) {
        Map<String, String> map;
        AdItem reportConfig;
        String pkgName;
        String id;
        String source, landingUrl, biddingType, reportAppInfoJson, latStr, lonStr, altStr;
        if (adInfo == null) {
            return;
        }
        map = new HashMap<>();
        if (extras != null) {
            map.putAll(extras);
        }
        map.put(StringDecryptor.decrypt(new byte[0], 218), StringDecryptor.decrypt(new byte[0], 107));
        source = adInfo.getSource();
        map.put(StringDecoder.decrypt(new byte[0], 181), source);
        landingUrl = adInfo.getLandingUrl();
        map.put(StringDecoder.decrypt(new byte[0], 94), landingUrl);
        pkgName = adInfo.getPkgName();
        map.put(StringDecryptor.decrypt(new byte[0], 251), pkgName);
        biddingType = String.valueOf(adInfo.getBiddingType());
        map.put(StringDecryptor.decrypt(new byte[0], 100), biddingType);
        if (adInfo.getTemplateConfig() != null) {
            id = adInfo.getTemplateConfig().getId();
            map.put(StringDecoder.decrypt(new byte[0], 80), id);
        } else if (adInfo.getBidConfig() != null) {
            id = adInfo.getBidConfig().getConfig();
            map.put(StringDecryptor.decrypt(new byte[0], 151), id);
        }
        id = String.valueOf(adInfo.getMaterialInfo().getType());
        map.put(StringDecryptor.decrypt(new byte[0], 156), id);
        id = String.valueOf(AdConstants.reportValue);
        map.put(StringDecryptor.decrypt(new byte[0], 183), id);
        map.put(StringDecoder.decrypt(new byte[0], 160), adInfo.isPreloaded() ? String.valueOf(2) : String.valueOf(1));
        if (adInfo.isPreloaded()) {
            reportConfig = adInfo.getReportConfig();
            if (reportConfig != null && reportConfig.isValid()) {
                reportAppInfoJson = Base64.encodeToString(reportConfig.getName().getBytes(), 2);
                map.put(StringDecoder.decrypt(new byte[0], 30), reportAppInfoJson);
            }
            latStr = String.valueOf(altitude);
            map.put(StringDecryptor.decrypt(new byte[0], 143), latStr);
            lonStr = String.valueOf(latitude);
            map.put(StringDecryptor.decrypt(new byte[0], 53), lonStr);
            altStr = String.valueOf(longitude);
            map.put(StringDecryptor.decrypt(new byte[0], 63), altStr);
        }
        id = AdRecord.applyParams(StringDecryptor.decrypt(new byte[0], 21), map);
        AdRecord adRecord = new AdRecord(id, StringDecoder.decrypt(new byte[0], 250));
        adRecord.setAppId(adInfo.getPositionId());
        adRecord.setPageUrl(locationMessage);
        adRecord.setToken(adInfo.getAdId());
        DbManager.getInstance().insert(adRecord);
        ReportManager.getInstance().report(adRecord);
    }

    public static void reportAdResult(AdInfo adInfo, String rsp, String code, String callerPkg) {
        if (adInfo == null) {
            return;
        }
        try {
            String biddingType;
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder.decrypt(new byte[0], 66), StringDecoder.decrypt(new byte[0], 157));
            map.put(StringDecoder.decrypt(new byte[0], 221), rsp);
            map.put(StringDecryptor.decrypt(new byte[0], 112), adInfo.getSource());
            map.put(StringDecoder.decrypt(new byte[0], 250), adInfo.getPkgName());
            map.put(StringDecoder.decrypt(new byte[0], 206), adInfo.getLandingUrl());
            map.put(StringDecoder.decrypt(new byte[0], 195), String.valueOf(adInfo.getMaterialInfo().getType()));
            if (adInfo.getTemplateConfig() != null) {
                map.put(StringDecryptor.decrypt(new byte[0], 234), adInfo.getTemplateConfig().getId());
            } else {
                map.put(StringDecryptor.decrypt(new byte[0], 149), adInfo.getBidConfig().getConfig());
            }
            biddingType = String.valueOf(adInfo.getBiddingType());
            map.put(StringDecoder.decrypt(new byte[0], 166), biddingType);

            String params = AdRecord.applyParams(StringDecoder.decrypt(new byte[0], 197), map);
            AdRecord adRecord = new AdRecord(params, StringDecryptor.decrypt(new byte[0], 198));
            adRecord.setAppId(adInfo.getPositionId());
            adRecord.setPageUrl(code);
            adRecord.setImageUrl(callerPkg);
            adRecord.setDesc(adInfo.getSource());
            dispatchReport(adRecord);
        } catch (Exception e) {
            // Reporting failures are ignored
        }
    }

    public static void reportEventCode(String key, int value) {
        reportAppInfo(key, value, 1);
    }

    public static void reportEventDetail(int eventType, String message, String stackTrace, String info, String eventKey) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder.decrypt(new byte[0], 145), StringDecryptor.decrypt(new byte[0], 123));
            map.put(StringDecryptor.decrypt(new byte[0], 199), message);
            map.put(StringDecryptor.decrypt(new byte[0], 211), stackTrace);
            map.put(StringDecoder.decrypt(new byte[0], 219), info);
            map.put(StringDecoder.decrypt(new byte[0], 142), String.valueOf(eventType));
            map.put(StringDecryptor.decrypt(new byte[0], 214), eventKey);

            String date = AdRecord.applyParams(StringDecoder.decrypt(new byte[0], 135), map);
            AdRecord adRecord = new AdRecord(date, StringDecoder.decrypt(new byte[0], 4));
            dispatchReport(adRecord);
        } catch (Exception e) {
            // Reporting failures are ignored
        }
    }
}
