package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdResource;
import com.vivo.mobilead.data.AdRecord;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

// Builds ad report events: fills a parameter map and sends it.
public class AdReportHelper2 {

    /**
     * 上报接口耗时事件
     */
    public static void reportWithElapsed(String sLot, String positionParams, String sType, String startTime,
                                         String adId, long start, int info, boolean isNative) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 117),
                StringDecoder.decode(new byte[]{}, 194));
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 61), sLot);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 197), sType);

        String starttime = String.valueOf(start);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 30), starttime);

        String infoReport = String.valueOf(info);
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 3), infoReport);

        if (isNative) {
            paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 126), positionParams);
        } else {
            paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 35), positionParams);
        }

        String endTime = String.valueOf(start);
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 212), endTime);

        String costTime = String.valueOf(System.currentTimeMillis() - parseStartTime(startTime));
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 103), costTime);

        sendReport(startTime, adId, null, null, paramsMap);
    }

    public static void reportWithStatus(String sLot, String positionParams, String sType, String startTime,
                                        String adId, int info, boolean isAdDataRequest, boolean isNative) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 195));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 80), sLot);
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 86), sType);

        String errorCode = String.valueOf(info);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 100), errorCode);

        if (isNative) {
            paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 116), positionParams);
        } else {
            paramsMap.put(StringDecoder.decode(new byte[]{}, 64), positionParams);
        }

        String isSuccess = String.valueOf(isAdDataRequest ? 2 : 1);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 199), isSuccess);

        String costTime = String.valueOf(System.currentTimeMillis() - parseStartTime(startTime));
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 60), costTime);

        sendReport(startTime, adId, null, null, paramsMap);
    }

    public static void reportWithFlag(String sLot, String positionParams, String sType, String startTime,
                                      String adId, boolean isNative) {
        reportEvent(sLot, positionParams, sType, startTime, adId, -1, isNative);
    }

    public static void reportEvent(String sLot, String positionParams, String sType, String startTime,
                                   String adId, int info, boolean isNative) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 164), StringDecryptor.decrypt2(new byte[]{}, 118));
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 254), sLot);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 252), sType);

        if (isNative) {
            paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 224), positionParams);
        } else {
            paramsMap.put(StringDecoder.decode(new byte[]{}, 38), positionParams);
        }

        // -1 means no info code to report
        if(info != -1){
            String errorCode = String.valueOf(info);
            paramsMap.put(StringDecoder.decode(new byte[]{}, 243), errorCode);
        }

        AdRecord sdkAdRecord = new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt2(new byte[]{}, 241), paramsMap),StringDecoder.decode(new byte[]{}, 5));
        sdkAdRecord.setStartTime(startTime);
        sdkAdRecord.setAdId(adId);
        sdkAdRecord.setSlotId(sLot);

        dispatchReport(sdkAdRecord);
    }

    /**
     * SDK 广告相关埋点
     */
    public static void reportAdEvent(AdInfo adInfo, String sLot, String sType,
                                         String positionParams, int info, String interactParams) {
        reportSimpleEvent(adInfo, sLot, sType, positionParams, info, interactParams, -1);
    }

    /**
     * SDK 广告相关埋点
     */
    public static void reportAdDetail(AdInfo adInfo, String sLot, String sType,
                                      String positionParams, int info, String interactParams,
                                      int intervalTime, int style, int index,int displayNum, int showInterval) {
        if (adInfo == null) {
            return;
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 32));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 105), sType);
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 101), adInfo.getPkgName());
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 50), adInfo.getLandingUrl());

        String errorCode = String.valueOf(info);
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 91), errorCode);

        if (adInfo.getTemplateConfig() != null) {
            paramsMap.put(StringDecoder.decode(new byte[]{}, 144), adInfo.getTemplateConfig() != null ?
                    adInfo.getTemplateConfig().getAppName() : "");
            String template = String.valueOf(1);
            paramsMap.put(StringDecoder.decode(new byte[]{}, 81), template);
        } else if (adInfo.getBidConfig() != null) {
            paramsMap.put(StringDecoder.decode(new byte[]{}, 28), adInfo.getBidConfig() != null ? adInfo.getBidConfig().getRawJson() : "");
        }

        String biddingType = String.valueOf(adInfo.getBiddingType());
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 253), biddingType);

        String source = String.valueOf(style);
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 174), source);

        String lev = String.valueOf(index);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 170), lev);

        String code = String.valueOf(displayNum);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 61), code);

        String showTime = String.valueOf(showInterval);
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 58), showTime);

        String irregularFlat = String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getStyle());
        paramsMap.put(StringDecoder.decode(new byte[]{}, 194), irregularFlat);

        String testFlag = String.valueOf(adInfo.getBiddingType());
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 89), testFlag);

        // slotType字段埋点上报
        if (adInfo.getSdkType() == 9) {
            String slotType = String.valueOf(adInfo.getSlotType());
            paramsMap.put(StringDecoder.decode(new byte[]{}, 223), slotType);
        }

        if (!TextUtils.isEmpty(interactParams)) {
            String interactParamsReport = Base64.encodeToString(interactParams.getBytes(), Base64.NO_WRAP);
            paramsMap.put(StringDecoder.decode(new byte[]{}, 120), interactParamsReport);
        }

        if (adInfo.getSdkType() == 9) {
            AdResource adResource = adInfo.getFeedbackConfig();
            if (adResource != null) {
                paramsMap.put(StringDecoder.decode(new byte[]{}, 77), adResource.isAutoPlay() ? String.valueOf(1) : String.valueOf(0));
            }
        }

        String endTime = String.valueOf(System.currentTimeMillis() - adInfo.getExposureTime());
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 53), endTime);

        String costTime = String.valueOf(System.currentTimeMillis() - parseStartTime(adInfo.getStartTime()));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 45), costTime);
        CommonParamsHelper.addCommonParams(adInfo, paramsMap);

        sendReport(adInfo.getStartTime(), adInfo.getAdId(), sLot, null,paramsMap);
    }

    /**
     * SDK 广告相关埋点
     */
    public static void reportAdShow(AdInfo adInfo, String sLot, String sType,
                                           String positionParams, int info, String interactParams, int intervalTime) {
        if (adInfo == null) {
            return;
        }
        adInfo.setCreateTime(System.currentTimeMillis());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 194), StringDecryptor.decrypt2(new byte[]{}, 170));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 151), sType);
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 61), adInfo.getPkgName());
        paramsMap.put(StringDecoder.decode(new byte[]{}, 201), adInfo.getLandingUrl());

        String errorCode = String.valueOf(info);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 145), errorCode);

        if (adInfo.getTemplateConfig() != null) {
            paramsMap.put(StringDecoder.decode(new byte[]{}, 49), adInfo.getTemplateConfig().getAppName());
            String template = String.valueOf(1);
            paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 3), template);
        } else if (adInfo.getBidConfig() != null) {
            paramsMap.put(StringDecoder.decode(new byte[]{}, 150), adInfo.getBidConfig().getRawJson());
        }

        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 77), positionParams);

        String irregularFlat = String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getStyle());
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 43), irregularFlat);

        String testFlag = String.valueOf(adInfo.getBiddingType());
        paramsMap.put(StringDecoder.decode(new byte[]{}, 10), testFlag);

        AdConfig adConfig = adInfo.getExposureConfig();
        if (adConfig != null) {
            paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 15), String.valueOf(adInfo.isReady() ? System.currentTimeMillis() - adInfo.getReportTime() : adConfig.getSortMode()));
        }

        // slotType字段埋点上报
        if (adInfo.getSdkType() == 9) {
            String slotType = String.valueOf(adInfo.getSlotType());
            paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 236), slotType);
        }

        if (!TextUtils.isEmpty(interactParams)) {
            String interactParamsReport = Base64.encodeToString(interactParams.getBytes(), Base64.NO_WRAP);
            paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 2), interactParamsReport);
        }

        if (adInfo.getSdkType() == 9) {
            AdResource adResource = adInfo.getFeedbackConfig();
            if (adResource != null) {
                paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 71), adResource.isAutoPlay() ? String.valueOf(1) : String.valueOf(0));
            }
        }

        String endTime = String.valueOf(System.currentTimeMillis() - adInfo.getExposureTime());
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 17), endTime);

        String costTime = String.valueOf(System.currentTimeMillis() - parseStartTime(adInfo.getStartTime()));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 80), costTime);
        CommonParamsHelper.addCommonParams(adInfo, paramsMap);

        if (intervalTime != -1) {
            String brand = String.valueOf(intervalTime);
            paramsMap.put(StringDecoder.decode(new byte[]{}, 127), brand);
        }

        sendReport(adInfo.getStartTime(), adInfo.getAdId(),sLot,null, paramsMap);
    }

    /**
     * SDK 广告状态埋点
     */
    public static void reportAdStatus(AdInfo adiInfo, int status, String sLot, String sType,
                                           String positionParams, int info, int intervalTime) {
        reportAdStatusEvent(adiInfo, status, sLot, sType, positionParams, info,
                intervalTime, Integer.MAX_VALUE, -1);
    }

    /**
     * SDK 广告相关埋点
     */
    public static void reportAdFull(AdInfo adiInfo, int status, String sLot, String sType,
                                         String positionParams, int info, int orientation, int style, int intervalTime) {
        if (adiInfo == null) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 52));
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 234), sType);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 35), adiInfo.getPkgName());
        paramsMap.put(StringDecoder.decode(new byte[]{}, 0), adiInfo.getLandingUrl());

        if (style >= 0 && style != Integer.MAX_VALUE) {
            paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 77));
        }

        String errorCode = String.valueOf(info);
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 225), errorCode);

        if (orientation != -999) {
            String orientationReport = String.valueOf(orientation);
            paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 175), orientationReport);
        }

        if (adiInfo.getTemplateConfig() != null) {
            paramsMap.put(StringDecoder.decode(new byte[]{}, 183), adiInfo.getTemplateConfig().getAppName());
            String template = String.valueOf(1);
            paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 182), template);
        } else if (adiInfo.getBidConfig() != null) {
            paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 6), adiInfo.getBidConfig().getRawJson());
        }

        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 198), positionParams);

        String irregularFlat = String.valueOf(adiInfo.getTextConfig() == null ? -1 : adiInfo.getTextConfig().getStyle());
        paramsMap.put(StringDecoder.decode(new byte[]{}, 88), irregularFlat);

        String testFlag = String.valueOf(adiInfo.getBiddingType());
        paramsMap.put(StringDecoder.decode(new byte[]{}, 67), testFlag);

        String statusReport = String.valueOf(status);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 31), statusReport);

        //slotType 字段埋点上报
        if (adiInfo.getSdkType() == 9) {
            String slotType = String.valueOf(adiInfo.getSlotType());
            paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 82), slotType);

        }

        if(adiInfo.isPreloaded()){
            AdItem adItem = adiInfo.getReportConfig();
            if(adItem != null && adItem.isValid()){
                String hitId = Base64.encodeToString(adItem.getName().getBytes(), Base64.NO_WRAP);
                paramsMap.put(StringDecoder.decode(new byte[]{}, 149), hitId);
            }
        }
        // styles 1 and 2 are reported as 2 and 3, everything else as 1
        int videoType = 1;
        AdConfig adConfig = adiInfo.getExposureConfig();
        if (adConfig != null && adConfig.getNativeConfig() != null) {
            videoType = adConfig.getNativeConfig().getStyle();
            if (videoType == 1 || videoType == 2) {
                videoType++;
            } else {
                videoType = 1;
            }
        }
        String videoTypeReport = String.valueOf(videoType);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 79), videoTypeReport);

        // 自动播放字段上报
        if (adiInfo.getSdkType() == 9) {
            AdResource adResource = adiInfo.getFeedbackConfig();
            if (adResource != null && adResource.isFinished()) {
                paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 242), adResource.isAutoPlay() ? String.valueOf(1) : String.valueOf(0));
            }
        }

        String endTime = String.valueOf(System.currentTimeMillis() - adiInfo.getExposureTime());
        paramsMap.put(StringDecoder.decode(new byte[]{}, 169), endTime);

        String costTime = String.valueOf(System.currentTimeMillis() - parseStartTime(adiInfo.getStartTime()));
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 12), costTime);

        adConfig = adiInfo.getExposureConfig();
        if (adConfig != null) {
            paramsMap.put(StringDecoder.decode(new byte[]{}, 224), String.valueOf(adiInfo.isReady() ? System.currentTimeMillis() - adiInfo.getReportTime() : adConfig.getSortMode()));
        }

        CommonParamsHelper.addCommonParams(adiInfo, paramsMap);
        AdDisplayHelper.addStatusParams(adiInfo, paramsMap);
        if(intervalTime != -1){
            String adType = String.valueOf(intervalTime);
            paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 69), adType);
        }

        sendReport(adiInfo.getStartTime(), adiInfo.getAdId(), sLot, null,paramsMap);
    }

}
