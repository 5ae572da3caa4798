package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdResource;
import com.vivo.mobilead.cache.AdIdManager;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.model.AdRequestParams;

public class AdReportHelper2 {

    public static void reportAdWithExtras(AdInfo adInfo, int i, AdRequestParams adRequestParams, String str, boolean z, String str2, int i2, Map<String, String> map, int i3) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> hashMap = new HashMap();
        if (map != null) {
            hashMap.putAll(map);
        }
        hashMap.put(StringDecryptor.decrypt2(new byte[0], 253), StringDecryptor.decrypt2(new byte[0], 112));
        hashMap.put(StringDecryptor.decrypt2(new byte[0], 246), adInfo.getPkgName());
        if (!(i3 < 0 || i3 == Integer.MAX_VALUE)) {
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 121), StringDecoder.decode(new byte[0], 9));
        }
        if (i2 != -1) {
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 198), String.valueOf(i2));
        }
        if (adInfo.getTemplateConfig() != null) {
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 49), adInfo.getTemplateConfig().getTemplateId());
        }
        hashMap.put(StringDecoder.decode(new byte[0], 183), adInfo.getLandingUrl());
        hashMap.put(StringDecoder.decode(new byte[0], 19), String.valueOf(adInfo.getBiddingType()));
        if (adRequestParams != null) {
            hashMap.put(StringDecoder.decode(new byte[0], 123), adRequestParams.positionId);
            hashMap.put(StringDecoder.decode(new byte[0], 25), String.valueOf(adRequestParams.renderType));
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 67), String.valueOf(adRequestParams.loadCount));
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 147), String.valueOf(adRequestParams.loadCode));
            hashMap.put(StringDecoder.decode(new byte[0], 162), String.valueOf(adRequestParams.loadCost));
            hashMap.put(StringDecoder.decode(new byte[0], 21), String.valueOf(adRequestParams.loadStatus));
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 212), String.valueOf(adRequestParams.adMode));
            hashMap.put(StringDecoder.decode(new byte[0], 138), String.valueOf(adRequestParams.cacheType));
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 33), String.valueOf(adRequestParams.sourceType));
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 144), String.valueOf(adRequestParams.sdkVersion));
            if (adRequestParams.adMode == 1 || adRequestParams.adMode == 4) {
                hashMap.put(StringDecryptor.decrypt2(new byte[0], 54), String.valueOf(i));
            }
        }
        if (adInfo.getCacheConfig() != null) {
            hashMap.put(StringDecoder.decode(new byte[0], 29), adInfo.getCacheConfig().getCacheTag());
        }
        hashMap.put(StringDecryptor.decrypt2(new byte[0], 119), str);
        if (adInfo.getSdkType() == 9) {
            AdResource feedbackConfig = adInfo.getFeedbackConfig();
            if (feedbackConfig != null && feedbackConfig.isEnabled()) {
                hashMap.put(StringDecryptor.decrypt2(new byte[0], 31), feedbackConfig.isChecked() ? String.valueOf(1) : String.valueOf(0));
            }
        }
        if (adInfo.getCacheConfig() != null) {
            String a = adInfo.getCacheConfig().getCacheKey();
            if (!TextUtils.isEmpty(a)) {
                hashMap.put(StringDecoder.decode(new byte[0], 36), String.valueOf(AdIdManager.getInstance().getCount(a)));
            }
        }
        hashMap.put(StringDecoder.decode(new byte[0], 167), String.valueOf(adInfo.getTextConfig() != null ? adInfo.getTextConfig().getStyle() : -1));
        if (AdCheckUtils.isEligible(adInfo)) {
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 201), z ? String.valueOf(1) : String.valueOf(0));
        }
        if (adInfo.getSdkType() == 9) {
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 72), String.valueOf(adInfo.getSlotType()));
        }
        if (!TextUtils.isEmpty(str2)) {
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 156), str2);
        }
        if (adInfo.isPreloaded()) {
            AdItem primary = adInfo.getPrimary();
            if (primary != null && primary.isValid()) {
                hashMap.put(StringDecoder.decode(new byte[0], 201), Base64.encodeToString(primary.getData().getBytes(), 2));
            }
        }
        // 1 by default, 2 or 3 when the exposure mode is 1 or 2
        int i4 = 1;
        if (!(adInfo.getExposureConfig() == null || adInfo.getExposureConfig().getStrategy() == null)) {
            int a2 = adInfo.getExposureConfig().getStrategy().getMode();
            if (a2 == 1 || a2 == 2) {
                i4 = 1 + a2;
            }
        }
        hashMap.put(StringDecryptor.decrypt2(new byte[0], 44), String.valueOf(i4));
        hashMap.put(StringDecoder.decode(new byte[0], 66), String.valueOf(System.currentTimeMillis() - parseStartTime(adInfo.getReportToken())));
        CommonParamsHelper.addCommonParams(adInfo, hashMap);
        AdDisplayHelper.addStatusParams(adInfo, hashMap);
        sendReport(adInfo.getReportToken(), adInfo.getReportKey(), "", null, hashMap);
    }

    public static void reportAdEvent(AdInfo adInfo, int i, AdRequestParams adRequestParams, String str, boolean z, String str2) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> hashMap = new HashMap();
        hashMap.put(StringDecoder.decode(new byte[0], 126), StringDecoder.decode(new byte[0], 204));
        hashMap.put(StringDecoder.decode(new byte[0], 50), adInfo.getPkgName());
        if (adInfo.getTemplateConfig() != null) {
            hashMap.put(StringDecoder.decode(new byte[0], 230), adInfo.getTemplateConfig().getTemplateId());
        }
        hashMap.put(StringDecryptor.decrypt2(new byte[0], 14), adInfo.getLandingUrl());
        hashMap.put(StringDecoder.decode(new byte[0], 33), String.valueOf(adInfo.getBiddingType()));
        hashMap.put(StringDecoder.decode(new byte[0], 226), str);
        String str3 = "";
        if (adRequestParams != null) {
            hashMap.put(StringDecoder.decode(new byte[0], 146), String.valueOf(adRequestParams.loadCode));
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 37), String.valueOf(adRequestParams.loadCode));
            hashMap.put(StringDecoder.decode(new byte[0], 111), String.valueOf(adRequestParams.loadCost));
            hashMap.put(StringDecoder.decode(new byte[0], 119), String.valueOf(adRequestParams.loadStatus));
            hashMap.put(StringDecoder.decode(new byte[0], 216), String.valueOf(adRequestParams.adMode));
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 145), String.valueOf(adRequestParams.cacheType));
            hashMap.put(StringDecoder.decode(new byte[0], 248), String.valueOf(adRequestParams.sdkVersion));
            if (adRequestParams.adMode == 1 || adRequestParams.adMode == 4) {
                hashMap.put(StringDecryptor.decrypt2(new byte[0], 177), String.valueOf(i));
            }
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 139), String.valueOf(adRequestParams.sourceType));
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 94), adRequestParams.positionId);
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 142), String.valueOf(adRequestParams.renderType));
            str3 = adRequestParams.requestToken;
        }
        if (adInfo.getCacheConfig() != null) {
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 151), adInfo.getCacheConfig().getCacheTag());
        }
        String str4 = StringDecoder.decode(new byte[0], 126);
        int i2 = -1;
        if (adInfo.getTextConfig() != null) {
            i2 = adInfo.getTextConfig().getStyle();
        }
        hashMap.put(str4, String.valueOf(i2));
        if (AdCheckUtils.isEligible(adInfo)) {
            hashMap.put(StringDecoder.decode(new byte[0], 153), z ? String.valueOf(1) : String.valueOf(0));
        }
        if (adInfo.getSdkType() == 9) {
            hashMap.put(StringDecoder.decode(new byte[0], 81), String.valueOf(adInfo.getSlotType()));
        }
        if (!TextUtils.isEmpty(str2)) {
            hashMap.put(StringDecoder.decode(new byte[0], 173), str2);
        }
        if (adInfo.getCacheConfig() != null) {
            String a = adInfo.getCacheConfig().getCacheKey();
            if (!TextUtils.isEmpty(a)) {
                hashMap.put(StringDecoder.decode(new byte[0], 184), String.valueOf(AdIdManager.getInstance().getCount(a)));
            }
        }
        hashMap.put(StringDecoder.decode(new byte[0], 41), String.valueOf(System.currentTimeMillis() - parseStartTime(adInfo.getReportToken())));
        CommonParamsHelper.addCommonParams(adInfo, hashMap);
        AdDisplayHelper.addStatusParams(adInfo, hashMap);
        sendReport(adInfo.getReportToken(), adInfo.getReportKey(), str3, null, hashMap);
    }

    public static void reportAdStatus(AdInfo adInfo, int i, int i2, int i3, String str, String str2) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> hashMap = new HashMap();
        hashMap.put(StringDecoder.decode(new byte[0], 108), StringDecoder.decode(new byte[0], 208));
        hashMap.put(StringDecryptor.decrypt2(new byte[0], 195), str);
        hashMap.put(StringDecoder.decode(new byte[0], 26), adInfo.getPkgName());
        hashMap.put(StringDecryptor.decrypt2(new byte[0], 218), adInfo.getLandingUrl());
        hashMap.put(StringDecoder.decode(new byte[0], 133), String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getStyle()));
        if (adInfo.getTemplateConfig() != null) {
            if (i == 1) {
                hashMap.put(StringDecoder.decode(new byte[0], 187), String.valueOf(i2));
                hashMap.put(StringDecoder.decode(new byte[0], 213), StringDecoder.decode(new byte[0], 57));
            } else {
                hashMap.put(StringDecryptor.decrypt2(new byte[0], 15), StringDecryptor.decrypt2(new byte[0], 176));
            }
            hashMap.put(StringDecoder.decode(new byte[0], 221), String.valueOf(i));
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 197), adInfo.getTemplateConfig().getTemplateId());
        } else if (adInfo.getBidConfig() != null) {
            hashMap.put(StringDecoder.decode(new byte[0], 91), adInfo.getBidConfig().getBidId());
        }
        AdDisplayHelper.addStatusParams(adInfo, hashMap);
        hashMap.put(StringDecoder.decode(new byte[0], 55), String.valueOf(adInfo.getBiddingType()));
        hashMap.put(StringDecoder.decode(new byte[0], 135), String.valueOf(i3));
        hashMap.put(StringDecoder.decode(new byte[0], 15), String.valueOf(System.currentTimeMillis() - adInfo.getCreateTime()));
        hashMap.put(StringDecoder.decode(new byte[0], 21), String.valueOf(System.currentTimeMillis() - parseStartTime(adInfo.getReportToken())));
        new AdRecord(AdRecord.buildData(StringDecryptor.decrypt2(new byte[0], 19), hashMap), StringDecoder.decode(new byte[0], 159));
        sendReport(adInfo.getReportToken(), adInfo.getReportKey(), str2, null, hashMap);
    }

    public static void reportAdWithDefaults(AdInfo adInfo, String str, String str2, int i, int i2, int i3) {
        reportAdAction(adInfo, str, str2, i, i2, i3, "");
    }

}
