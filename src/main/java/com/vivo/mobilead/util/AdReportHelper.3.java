package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sdk.config.AppConfigManager;
import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdStyle;
import com.vivo.ad.model.CacheConfig;
import com.vivo.ad.model.EventTracking;
import com.vivo.ad.model.ExposureConfig;
import com.vivo.ad.model.MaterialInfo;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.data.JsonRecord;

import org.json.JSONArray;
import org.json.JSONObject;

// Builds the parameter maps for ad exposure, detail, app status and batch reports.
public class AdReportHelper {

    /**
     * 曝光上报
     */
    public static void reportAdExposure(List<AdInfo> adInfos, String adId, String traceId, int position,
                                        int rank, int category, int slotId, int requestType, boolean isCanSendEvent) {
        if (adInfos == null || adInfos.isEmpty()) {
            return;
        }
        AdInfo adInfo = adInfos.get(0);
        if (adInfo == null) {
            return;
        }
        int sdkType = 0;
        String packageName = "";
        String materialAppName = "";
        String desc = "";
        String slotType = "";
        if (adInfo != null) {
            packageName = adInfo.getPkgName();
            EventTracking eventTracking = adInfo.getBidConfig();
            MaterialInfo materialInfo = adInfo.getTemplateConfig();
            materialAppName = packageName;
            if (eventTracking != null) {
                materialAppName = eventTracking.getName();
            }
            if (materialInfo != null) {
                materialAppName = materialInfo.getAppName();
            }
            sdkType = adInfo.getBiddingType();
            desc = adInfo.getAppId();
            slotType = adInfo.getLandingUrl();
        }

        CommLogUtil.logVerbose(StringDecryptor.decrypt2(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 48) + packageName);
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 46));
        params.put(StringDecoder.decode(new byte[]{}, 147), String.valueOf(category));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 191), adId);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 183), String.valueOf(1));
        params.put(StringDecoder.decode(new byte[]{}, 254), packageName);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 234), materialAppName);
        params.put(StringDecoder.decode(new byte[]{}, 19), slotType);
        params.put(StringDecoder.decode(new byte[]{}, 32), String.valueOf(rank));
        params.put(StringDecoder.decode(new byte[]{}, 207), String.valueOf(adInfo.getCategory()));
        if (isCanSendEvent) {
            params.put(StringDecoder.decode(new byte[]{}, 87), String.valueOf(slotId));
        } else {
            params.put(StringDecryptor.decrypt2(new byte[]{}, 171), String.valueOf(slotId));
        }
        params.put(StringDecoder.decode(new byte[]{}, 243), String.valueOf(requestType));
        if (adInfo.getSdkType() == 4) {
            if (adInfo.getTemplateConfig() != null) {
                params.put(StringDecryptor.decrypt2(new byte[]{}, 223), String.valueOf(2));
            } else {
                params.put(StringDecryptor.decrypt2(new byte[]{}, 223), String.valueOf(1));
            }
        }
        int font_style = 0;
        if (adInfo.getTextConfig() != null) {
            font_style = adInfo.getTextConfig().getStyle();
        } else {
            font_style = -1;
        }
        params.put(StringDecryptor.decrypt2(new byte[]{}, 234), String.valueOf(font_style));
        if (StringDecryptor.decrypt2(new byte[]{}, 187).equals(adId) ||
                StringDecryptor.decrypt2(new byte[]{}, 156).equals(adId)) {
            params.put(StringDecoder.decode(new byte[]{}, 66), String.valueOf(position));
            params.put(StringDecryptor.decrypt2(new byte[]{}, 239), String.valueOf(getAdType(adInfo)));
        }
        if (adInfo != null) {
            params.put(StringDecoder.decode(new byte[]{}, 218), String.valueOf(sdkType));
        }
        if (9 == adInfo.getSdkType()) {
            params.put(StringDecoder.decode(new byte[]{}, 187), String.valueOf(adInfo.getSlotType()));
        }
        AdItem actionBar = adInfo.getReportConfig();
        if (actionBar != null && actionBar.isValid()) {
            String text = actionBar.getName();
            String encoderText = Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
            params.put(StringDecoder.decode(new byte[]{}, 88), encoderText);
        }
        // Only types 1 and 2 are shifted up by one; anything else reports 1
        int key = 1;
        ExposureConfig exposureConfig = adInfo.getExposureConfig();
        if (exposureConfig != null) {
            if (exposureConfig.getActionConfig() != null) {
                key = exposureConfig.getActionConfig().getType();
                if (key == 1 || key == 2) {
                    key = key + 1;
                } else {
                    key = 1;
                }
            }
        }
        params.put(StringDecryptor.decrypt2(new byte[]{}, 234), String.valueOf(key));
        long startTimeLong = parseStartTime(desc);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 84), String.valueOf(System.currentTimeMillis() - startTimeLong));
        // 缓存时长
        params.put(StringDecryptor.decrypt2(new byte[]{}, 198), String.valueOf(getCacheDuration(adId)));

        params.put(StringDecoder.decode(new byte[]{}, 127), String.valueOf(adInfo.getExposureConfig() != null ? adInfo.getExposureConfig().getLevel() : 0));

        CommonParamsHelper.appendAdParams(adInfo, params);


        JsonRecord jsonRecord = new JsonRecord();
        jsonRecord.setCode(StringDecryptor.decrypt2(new byte[]{}, 131));
        jsonRecord.setPayload(String.valueOf(-99));
        jsonRecord.setMessage(String.valueOf(1));
        jsonRecord.setSignature("");

        sendReport(desc, adInfo.getAdId(), traceId, jsonRecord.toJson(), params);
    }


    /**
     * 上报app包状态
     */
    public static void reportAppStatus(String sessionId, int pkg_status) {
        reportAppStatusByType(sessionId, pkg_status, 1);
    }

    /**
     * 上报app包状态
     */
    public static void reportAppStatusByType(String sessionId, int pkg_status, int action_type) {

        try {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 243));
            params.put(StringDecryptor.decrypt2(new byte[]{}, 37), sessionId);
            params.put(StringDecoder.decode(new byte[]{}, 32), AppConfigManager.getInstance().getAppInfo(action_type).getAppId());
            params.put(StringDecryptor.decrypt2(new byte[]{}, 90), String.valueOf(pkg_status));
            params.put(StringDecryptor.decrypt2(new byte[]{}, 199), AppConfigManager.getInstance().getAppInfo(action_type).getPackageName());
            params.put(StringDecoder.decode(new byte[]{}, 55), AppConfigManager.getInstance().getAppInfo(action_type).getVersionName());
            params.put(StringDecoder.decode(new byte[]{}, 175), AppConfigManager.getInstance().getAppInfo(action_type).getVersionCode());
            params.put(StringDecryptor.decrypt2(new byte[]{}, 149), String.valueOf(action_type));
            AdRecord record = new AdRecord(AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 33), params), StringDecryptor.decrypt2(new byte[]{}, 148));
            dispatchReport(record);
        } catch (Exception e) {
        }
    }


    public static void reportAdDetail(AdInfo adInfo, int downloadStatus) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 57), StringDecryptor.decrypt2(new byte[]{}, 32));
        String adId = adInfo.getLandingUrl();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 30), adId);
        String desc = adInfo.getSource();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 72), desc);
        String pkgName = adInfo.getPkgName();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 251), pkgName);
        params.put(StringDecoder.decode(new byte[]{}, 239), String.valueOf(adInfo.getBiddingType()));
        if (adInfo.getTemplateConfig() != null) {
            String materialAppName = adInfo.getTemplateConfig().getAppName();
            params.put(StringDecoder.decode(new byte[]{}, 244), materialAppName);
        } else if (adInfo.getBidConfig() != null) {
            String materialAppName = adInfo.getBidConfig().getName();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 239), materialAppName);
        }

        CacheConfig cacheConfig = adInfo.getCacheConfig();
        if (cacheConfig != null) {
            params.put(StringDecoder.decode(new byte[]{}, 186), String.valueOf(cacheConfig.getId()));
            params.put(StringDecoder.decode(new byte[]{}, 146), cacheConfig.getIcon());
        }
        params.put(StringDecoder.decode(new byte[]{}, 74), String.valueOf(downloadStatus));
        AdRecord record = new AdRecord(AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 81), params), StringDecoder.decode(new byte[]{}, 158));
        record.setToken(adInfo.getAdId());
        record.setAppId(adInfo.getAppId());
        record.setDesc(adInfo.getSource());
        dispatchReport(record);
    }

    // Joins the style types with a separator and keeps the count of the first style
    private static String[] collectMaterialInfo(AdInfo adInfo) {
        StringBuilder materialInfo = new StringBuilder();
        StringBuilder stylePrams = new StringBuilder();
        if (adInfo != null && adInfo.getExposureConfig() != null && adInfo.getExposureConfig().getStyles() != null) {
            for (AdStyle style : adInfo.getExposureConfig().getStyles().values()) {
                if (style == null) {
                    continue;
                }
                materialInfo.append(style.getType());
                materialInfo.append(StringDecoder.decode(new byte[]{}, 139));
                if (stylePrams.length() == 0) {
                    stylePrams.append(style.getCount());
                }
            }
            if (materialInfo.length() != 0) {
                materialInfo.deleteCharAt(materialInfo.length() - 1);
            }
        }
        if (materialInfo.length() != 0) {
            return new String[]{materialInfo.toString(), stylePrams.toString()};
        }
        return null;
    }

    public static void reportAdBatch(List<AdInfo> adInfos, int count, int page, int slot_type, String desc, String trace_id,
                                     String slotToken, String slotId, int placement, int requestType, int needVideo) {
        JSONArray dataArray = new JSONArray();
        Map<String, String> params = new HashMap<>();
        String materialId = null;
        int cold_down = 0;
        String[] materialInfo = null;
        for (AdInfo adInfo : adInfos) {
            if (adInfo == null) {
                continue;
            }
            cold_down = adInfo.getCategory();
            JSONObject dataObj = new JSONObject();
            if (!TextUtils.isEmpty(adInfo.getLandingUrl())) {
                JsonUtil.putJsonValue(dataObj, StringDecoder.decode(new byte[]{}, 206), adInfo.getLandingUrl());
            }
            if (!TextUtils.isEmpty(adInfo.getPkgName())) {
                JsonUtil.putJsonValue(dataObj, StringDecoder.decode(new byte[]{}, 132), adInfo.getPkgName());
            }
            if (adInfo.getBiddingType() != 0) {
                JsonUtil.putJsonValue(dataObj, StringDecryptor.decrypt2(new byte[]{}, 64), String.valueOf(adInfo.getBiddingType()));
            }

            EventTracking eventTracking = adInfo.getBidConfig();
            MaterialInfo materialInfo1 = adInfo.getTemplateConfig();
            materialId = "";
            if (eventTracking != null) {
                materialId = eventTracking.getName();
            }
            if (materialInfo1 != null) {
                materialId = materialInfo1.getAppName();
            }
            if (!TextUtils.isEmpty(materialId)) {
                JsonUtil.putJsonValue(dataObj, StringDecoder.decode(new byte[]{}, 0), materialId);
            }
            JsonUtil.putJsonValue(dataObj, StringDecryptor.decrypt2(new byte[]{}, 60), String.valueOf(needVideo));
            if (dataObj.length() > 0) {
                dataArray.put(dataObj);
            }

            materialInfo = collectMaterialInfo(adInfo);
        }
        params.put(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 102));
        params.put(StringDecoder.decode(new byte[]{}, 0), String.valueOf(page));
        params.put(StringDecoder.decode(new byte[]{}, 64), slotId);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 86), String.valueOf(1));
        params.put(StringDecoder.decode(new byte[]{}, 152), String.valueOf(count));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 147), String.valueOf(cold_down));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 180), String.valueOf(slot_type));
        params.put(StringDecoder.decode(new byte[]{}, 164), String.valueOf(placement));
        params.put(StringDecoder.decode(new byte[]{}, 28), String.valueOf(requestType));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 87), dataArray.toString());
        long startTimeLong = parseStartTime(desc);
        params.put(StringDecoder.decode(new byte[]{}, 13), String.valueOf(System.currentTimeMillis() - startTimeLong));
        // 缓存时长
        params.put(StringDecoder.decode(new byte[]{}, 78), String.valueOf(getCacheDuration(slotId)));
        if (materialInfo != null) {
            params.put(StringDecryptor.decrypt2(new byte[]{}, 176), materialInfo[0]);
            params.put(StringDecryptor.decrypt2(new byte[]{}, 195), materialInfo[1]);
        }
        params.put(StringDecoder.decode(new byte[]{}, 181), String.valueOf(adInfos == null || adInfos.isEmpty() || adInfos.get(0).getExposureConfig() == null ? 0 : adInfos.get(0).getExposureConfig().getLevel()));
        JsonRecord jsonRecord = new JsonRecord();
        jsonRecord.setCode(StringDecryptor.decrypt2(new byte[]{}, 241));
        jsonRecord.setPayload(String.valueOf(-99));
        jsonRecord.setMessage(String.valueOf(needVideo));
        jsonRecord.setSignature("");

        sendReport(desc, trace_id, slotToken, jsonRecord.toJson(), params);
    }

}
