package com.vivo.mobilead.util;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdResource;
import com.vivo.ad.model.AdStat;
import com.vivo.ad.model.EventTracking;
import com.vivo.ad.model.MaterialInfo;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.data.DbManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.event.AdEvent;
import com.vivo.mobilead.net.HttpUtils;

public class AdReportHelper2 {

    /**
     * 上报广告事件
     */
    public static void reportAdEvent(AdInfo adInfo, int clickPos, int errorCode, int splashType, String logoUrl, String event) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 99), StringDecryptor.decrypt2(new byte[]{}, 128));
        paramMap.put(StringDecoder.decode(new byte[]{}, 133), event);
        String appId = adInfo.getPkgName();
        paramMap.put(StringDecoder.decode(new byte[]{}, 135), appId);
        String landingUrl = adInfo.getLandingUrl();
        paramMap.put(StringDecoder.decode(new byte[]{}, 108), landingUrl);
        String summary = AdDisplayHelper.getSummary(adInfo);
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 215), summary);
        String bidType = String.valueOf(adInfo.getBiddingType());
        paramMap.put(StringDecoder.decode(new byte[]{}, 34), bidType);
        String clickId = String.valueOf(clickPos);
        paramMap.put(StringDecoder.decode(new byte[]{}, 79), clickId);
        if (errorCode > 0) {
            String code = String.valueOf(errorCode);
            paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 108), code);
        }
        String displayType = String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getDisplayType());
        paramMap.put(StringDecoder.decode(new byte[]{}, 60), displayType);
        String splashTypeStr = String.valueOf(splashType);
        paramMap.put(StringDecoder.decode(new byte[]{}, 74), splashTypeStr);
        AdRecord adRecord = new AdRecord(AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 49), paramMap), StringDecoder.decode(new byte[]{}, 153));
        adRecord.setToken(adInfo.getAdId());
        adRecord.setAppId(adInfo.getAppId());
        adRecord.setPageUrl(logoUrl);
        adRecord.setDesc(event);
        dispatchReport(adRecord);
    }

    public static void reportAdDetail(String event, AdInfo adInfo, int splashType, int maxSize, String logoUrl) {
        if (adInfo != null) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 164));
            paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 26), event);
            String landingUrl = adInfo.getLandingUrl();
            paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 174), landingUrl);
            String appId = adInfo.getPkgName();
            paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 248), appId);
            String displayType = String.valueOf(splashType);
            paramMap.put(StringDecoder.decode(new byte[]{}, 25), displayType);
            if (splashType == 0) {
                paramMap.put(StringDecoder.decode(new byte[]{}, 87), logoUrl);
                String maxId = String.valueOf(maxSize);
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 142), maxId);
            }
            AdResource adFeedbackRoot = adInfo.getFeedbackConfig();
            if (adFeedbackRoot != null) {
                String desc = adFeedbackRoot.getTitle();
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 16), desc);
                String appDesc = adFeedbackRoot.getBrand();
                paramMap.put(StringDecoder.decode(new byte[]{}, 195), appDesc);
                String buttonText = String.valueOf(adFeedbackRoot.getActionType());
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 156), buttonText);
            }
            AdRecord adRecord = new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt2(new byte[]{}, 202), paramMap), StringDecoder.decode(new byte[]{}, 66));
            adRecord.setToken(adInfo.getAdId());
            adRecord.setAppId(adInfo.getAppId());
            adRecord.setDesc(event);
            dispatchReport(adRecord);
        }
    }

    /**
     * 替换监测链接中的占位参数后上报
     */
    public static void reportTrackingUrl(AdInfo adInfo, boolean redirect, int clickId, int splashType, String logoUrl) {
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getBannerUrl())) {
            String trackingUrl = adInfo.getBannerUrl();
            if (!redirect) {
                if (trackingUrl.contains(StringDecryptor.decrypt2(new byte[]{}, 167))) {
                    int value = splashType;
                    if (splashType < 1 || splashType > 3) {
                        value = 10001;
                    }
                    String param = HttpUtils.urlEncode(String.valueOf(value));
                    trackingUrl = trackingUrl.replace(StringDecoder.decode(new byte[]{}, 214), param);
                }
            } else {
                if (adInfo.getInterval() == 2
                        && (clickId <= 0 || clickId > adInfo.getSortOrder())) {
                    if (trackingUrl.contains(StringDecoder.decode(new byte[]{}, 68))) {
                        String param = HttpUtils.urlEncode(String.valueOf(10001));
                        trackingUrl = trackingUrl.replace(StringDecoder.decode(new byte[]{}, 135), param);
                    }
                }
            }
            if (trackingUrl.contains(StringDecoder.decode(new byte[]{}, 97))) {
                String adId = HttpUtils.urlEncode(String.valueOf(clickId));
                trackingUrl = trackingUrl.replace(StringDecryptor.decrypt2(new byte[]{}, 19), adId);
            }
            AdRecord adRecord = new AdRecord(trackingUrl, StringDecoder.decode(new byte[]{}, 134));
            adRecord.setAdType(1);
            adRecord.setErrorCode(1);
            adRecord.setPageUrl(logoUrl);
            adRecord.setModel(AdEvent.TRACKING);
            adRecord.setDesc(adInfo.getSource());
            dispatchReport(adRecord);
        }
    }

    public static void reportPlayDuration(AdInfo adInfo, String eventTag, String value,
                                          int triggerTime, int autoPlay, int initCostTime,
                                          int onlyRequestFinalAd, long elapsedRealtimeStart) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 85));
        paramMap.put(StringDecoder.decode(new byte[]{}, 152), value);
        String triggerTimeStr = String.valueOf(triggerTime);
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 32), triggerTimeStr);
        String autoPlayStr = String.valueOf(autoPlay);
        paramMap.put(StringDecoder.decode(new byte[]{}, 221), autoPlayStr);
        String initTime = String.valueOf(initCostTime);
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 19), initTime);
        String fillAd = String.valueOf(onlyRequestFinalAd);
        paramMap.put(StringDecoder.decode(new byte[]{}, 149), fillAd);
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 249), eventTag);
        String time = String.valueOf(elapsedRealtimeStart);
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 45), time);

        AdConfig adConfig = adInfo.getExposureConfig();
        if (adConfig != null) {
            long sortOrder;
            if (adInfo.isReady()) {
                long currentTime = System.currentTimeMillis();
                sortOrder = currentTime - adInfo.getReportTime();
            } else {
                sortOrder = adConfig.getSortMode();
            }
            paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 234), String.valueOf(sortOrder));
        }

        AdRecord adRecord = new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt2(new byte[]{}, 111), paramMap), StringDecryptor.decrypt2(new byte[]{}, 190));
        adRecord.setDesc(value);
        dispatchReport(adRecord);
    }

    public static void reportAdLoad(AdInfo adInfo, String logoUrl, int triggerTime) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 171));
        String end2buff = adInfo.getSource();
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 210), end2buff);
        String triggerTimeStr = String.valueOf(triggerTime);
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 71), triggerTimeStr);
        String landingUrl = adInfo.getLandingUrl();
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 41), landingUrl);
        String appId = adInfo.getPkgName();
        paramMap.put(StringDecoder.decode(new byte[]{}, 208), appId);

        AdResource adFeedbackRoot = adInfo.getFeedbackConfig();
        if (adInfo.getType() == 5 || adInfo.getType() == 12) {
            String identifier = adInfo.getDeepLink();
            paramMap.put(StringDecoder.decode(new byte[]{}, 232), identifier);
        } else {
            if (adFeedbackRoot != null) {
                String identifier = adFeedbackRoot.getPayload();
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 210), identifier);
            }
        }
        String serviceTime = String.valueOf(adInfo.getBiddingType());
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 81), serviceTime);
        String displayType = String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getDisplayType());
        paramMap.put(StringDecoder.decode(new byte[]{}, 221), displayType);
        if (adInfo.getTemplateConfig() != null) {
            String report = adInfo.getTemplateConfig().getAppName();
            paramMap.put(StringDecoder.decode(new byte[]{}, 5), report);
        } else if (adInfo.getBidConfig() != null) {
            String report = adInfo.getBidConfig().getName();
            paramMap.put(StringDecoder.decode(new byte[]{}, 216), report);
        }
        sendReport(adInfo.getAppId(), adInfo.getAdId(), logoUrl, null, paramMap);
    }

    public static void reportAdInteraction(AdInfo adInfo, String logoUrl, String reportType, String adDeepLayer, String deepOkStatus) {
        if (adInfo == null) {
            return;
        }
        AdStat adCommAttributeRespInfo = adInfo.getAppInfo();
        int appSize = adCommAttributeRespInfo != null ? adCommAttributeRespInfo.getCount() : 0;
        boolean isOpenApp = appSize == 1;
        EventTracking adTracking = adInfo.getBidConfig();
        MaterialInfo materialObject = adInfo.getTemplateConfig();
        String identifier = adTracking != null ? adTracking.getName() : "";
        String report = materialObject != null ? materialObject.getAppName() : identifier;
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(StringDecoder.decode(new byte[]{}, 112), StringDecryptor.decrypt2(new byte[]{}, 13));
        String identifier2 = adInfo.getSource();
        paramMap.put(StringDecoder.decode(new byte[]{}, 206), identifier2);
        paramMap.put(StringDecoder.decode(new byte[]{}, 161), reportType);
        String trackId = adInfo.getLandingUrl();
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 78), trackId);
        String appId = adInfo.getPkgName();
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 136), appId);
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 41), report);
        String splashType = String.valueOf(adInfo.getType());
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 235), splashType);
        String openWay = String.valueOf(isOpenApp ? 1 : 0);
        paramMap.put(StringDecoder.decode(new byte[]{}, 48), openWay);
        paramMap.put(StringDecoder.decode(new byte[]{}, 37), adDeepLayer);
        paramMap.put(StringDecoder.decode(new byte[]{}, 181), deepOkStatus);
        sendReport(adInfo.getAppId(), adInfo.getAdId(), logoUrl, null, paramMap);
    }

    public static void reportElapsedEvent(String adId, String appId, String reportType, final int splash, final int pos, final int errorCode, final int myAdCount, final int adIndex, final int showNewDevice, final boolean isFinalAd) {
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 184));
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 140), reportType);
                String splashStr = String.valueOf(splash);
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 209), splashStr);
                String errorCodeStr = String.valueOf(errorCode);
                paramMap.put(StringDecoder.decode(new byte[]{}, 80), errorCodeStr);
                String triggerTime = String.valueOf(pos);
                paramMap.put(StringDecoder.decode(new byte[]{}, 101), triggerTime);
                if (isFinalAd) {
                    String url = String.valueOf(myAdCount);
                    paramMap.put(StringDecoder.decode(new byte[]{}, 142), url);
                } else {
                    String status = String.valueOf(myAdCount);
                    paramMap.put(StringDecoder.decode(new byte[]{}, 251), status);
                }
                String adIndexStr = String.valueOf(adIndex);
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 122), adIndexStr);
                if (showNewDevice != -1) {
                    String showNewDeviceStr = String.valueOf(showNewDevice);
                    paramMap.put(StringDecoder.decode(new byte[]{}, 235), showNewDeviceStr);
                }
                String pidStr = String.valueOf(System.currentTimeMillis() - AdReportHelper2.parseStartTime(appId));
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 54), pidStr);
                AdRecord adRecord = new AdRecord(AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 83), paramMap), StringDecoder.decode(new byte[]{}, 51));
                adRecord.setToken(adId);
                adRecord.setAppId(appId);
                adRecord.setDesc(reportType);
                AdReportHelper2.sendReport(adRecord);
            }
        });
    }

    private static void dispatchReport(AdRecord adRecord) {
        if (adRecord != null) {
            DbManager.getInstance().save(adRecord);
            ReportManager.getInstance().report(adRecord);
        }
    }

    public static void reportElapsedTime(String adId, String appId, String reportType, int splashType, int pos, int errorCode, int myAdRequestNum, int currentSupplierPos, boolean isFinalAd) {
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 222));
                paramMap.put(StringDecoder.decode(new byte[]{}, 162), reportType);
                String cacheSupplierNumStr = String.valueOf(splashType);
                paramMap.put(StringDecoder.decode(new byte[]{}, 82), cacheSupplierNumStr);
                String errorCodeStr = String.valueOf(errorCode);
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 104), errorCodeStr);
                String posStr = String.valueOf(pos);
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 33), posStr);
                if (isFinalAd) {
                    String requestNumStr = String.valueOf(myAdRequestNum);
                    paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 155), requestNumStr);
                } else {
                    String status = String.valueOf(myAdRequestNum);
                    paramMap.put(StringDecoder.decode(new byte[]{}, 28), status);
                }
                String currentNum = String.valueOf(currentSupplierPos);
                paramMap.put(StringDecoder.decode(new byte[]{}, 48), currentNum);
                String durationStr = String.valueOf(System.currentTimeMillis() - AdReportHelper2.parseStartTime(appId));
                paramMap.put(StringDecoder.decode(new byte[]{}, 211), durationStr);

                AdRecord adRecord = new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt2(new byte[]{}, 37), paramMap), StringDecoder.decode(new byte[]{}, 178));
                adRecord.setToken(adId);
                adRecord.setAppId(appId);
                adRecord.setDesc(reportType);
                AdReportHelper2.sendReport(adRecord);
            }
        });
    }
}
