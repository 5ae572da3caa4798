package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdStat;
import com.vivo.ad.model.EventTracking;
import com.vivo.ad.model.MaterialInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.data.JsonRecord;
import com.vivo.mobilead.cache.AdCacheManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.AdManager4;
import com.vivo.mobilead.entity.AdCacheEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上报
 */
public class AdReportHelper2 {


    /**
     * 广告列表上报
     */
    public static void buildAdListReport(List<AdInfo> list, int adSize, int adCount, int showCount, final String rid, String token, String slotId, final String posId, int sourceSize, int reqSize, boolean isCache) {

        JSONArray jSONArray = new JSONArray();
        int category = 0;
        String[] strArr = null;
        for (AdInfo adInfo : list) {
            if (adInfo == null) {
                continue;
            }
            category = adInfo.getCategory();
            JSONObject jSONObject = new JSONObject();
            String pkg = adInfo.getPkgName();
            if (!TextUtils.isEmpty(pkg)) {
                JsonUtil.putJsonValue(jSONObject, StringDecoder.decode(new byte[]{}, 52), pkg);
            }
            int biddingType = adInfo.getBiddingType();
            if (biddingType != 0) {
                JsonUtil.putJsonValue(jSONObject, StringDecoder.decode(new byte[]{}, 66), String.valueOf(biddingType));
            }
            String sourceName = "";
            EventTracking bidConfig = adInfo.getBidConfig();
            MaterialInfo materialInfo = adInfo.getMaterialInfo();
            if (bidConfig != null) {
                sourceName = bidConfig.getName();
            }
            if (materialInfo != null) {
                sourceName = materialInfo.getAppName();
            }
            if (!TextUtils.isEmpty(sourceName)) {
                JsonUtil.putJsonValue(jSONObject, StringDecryptor.decrypt2(new byte[]{}, 166), sourceName);
            }

            String landingUrl = adInfo.getLandingUrl();
            if (!TextUtils.isEmpty(landingUrl)) {
                JsonUtil.putJsonValue(jSONObject, StringDecoder.decode(new byte[]{}, 156), landingUrl);
            }

            String adFlag = String.valueOf(AdHelper.getAdFlag(adInfo));
            JsonUtil.putJsonValue(jSONObject, StringDecoder.decode(new byte[]{}, 56), adFlag);

            AdItem reportConfig = adInfo.getReportConfig();
            if (reportConfig != null && reportConfig.isValid()) {
                String info = Base64.encodeToString(reportConfig.getName().getBytes(), 2);
                JsonUtil.putJsonValue(jSONObject, StringDecryptor.decrypt2(new byte[]{}, 186), info);
            }

            if (jSONObject.length() > 0) {
                jSONArray.put(jSONObject);
            }
            strArr = collectMaterialInfo(adInfo);
        }

        Map<String, String> paramMaps = new HashMap<>();
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 217), StringDecryptor.decrypt2(new byte[]{}, 88));
        paramMaps.put(StringDecoder.decode(new byte[]{}, 78), String.valueOf(adCount));
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 158), posId);
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 117), String.valueOf(1));
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 162), String.valueOf(adSize));
        paramMaps.put(StringDecoder.decode(new byte[]{}, 155), String.valueOf(category));
        if (isCache) {
            paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 20), String.valueOf(showCount));
        } else {
            paramMaps.put(StringDecoder.decode(new byte[]{}, 65), String.valueOf(showCount));
        }

        paramMaps.put(StringDecoder.decode(new byte[]{}, 71), String.valueOf(sourceSize));
        paramMaps.put(StringDecoder.decode(new byte[]{}, 209), String.valueOf(reqSize));
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 112), jSONArray.toString());
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 212), String.valueOf(System.currentTimeMillis() - parseStartTime(rid)));
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 232), String.valueOf(getCacheDuration(posId)));
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 36), String.valueOf((list == null || list.isEmpty() || list.get(0).getAdConfig() == null) ? 0 : list.get(0).getAdConfig().getReportLevel()));

        if (strArr != null) {
            paramMaps.put(StringDecoder.decode(new byte[]{}, 29), strArr[0]);
            paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 233), strArr[1]);
        }

        JsonRecord jsonRecord = new JsonRecord();
        jsonRecord.setType(StringDecryptor.decrypt2(new byte[]{}, 134));
        jsonRecord.setCode(String.valueOf(-99));
        jsonRecord.setStatus(String.valueOf(1));
        jsonRecord.setMsg("");
        report(rid, token, slotId, jsonRecord.toJson(), paramMaps);

    }

    public static int getAdType(AdInfo adInfo) {
        if (adInfo == null) {
            return 1;
        }
        int adtype = 1;
        AdConfig adConfig = adInfo.getAdConfig();
        if (adConfig != null) {
            int splashMode = adConfig.getSplashMode();
            if (splashMode != 0) {
                if (splashMode == 1) {
                    adtype = 2;
                } else if (splashMode == 2) {
                    adtype = 3;
                }
            }
        }
        return adtype;
    }

    public static void reportAdError(AdError adError, String str, String str1, String str2, int i, int i2, int i3, int i4, int i5, int i6, boolean z) {
        Map<String, String> paramMaps = new HashMap<>();
        paramMaps.put(StringDecoder.decode(new byte[]{}, 40), StringDecryptor.decrypt2(new byte[]{}, 17));
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 226), str2);
        paramMaps.put(StringDecoder.decode(new byte[]{}, 31), String.valueOf(i3));
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 134), String.valueOf(2));
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 204), adError.getADID());
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 112), adError.getToken());
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 220), adError.getMaterialsIDs());
        paramMaps.put(StringDecoder.decode(new byte[]{}, 203), String.valueOf(i2));
        paramMaps.put(StringDecoder.decode(new byte[]{}, 187), String.valueOf(adError.getErrorCode()));
        paramMaps.put(StringDecoder.decode(new byte[]{}, 100), String.valueOf(i4));
        if (z) {
            paramMaps.put(StringDecoder.decode(new byte[]{}, 142), String.valueOf(i5));
        } else {
            paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 5), String.valueOf(i5));
        }
        paramMaps.put(StringDecoder.decode(new byte[]{}, 185), String.valueOf(i6));
        if (StringDecryptor.decrypt2(new byte[]{}, 73).equals(str2) || StringDecryptor.decrypt2(new byte[]{}, 146).equals(str2)) {
            paramMaps.put(StringDecoder.decode(new byte[]{}, 64), String.valueOf(i));
        }

        paramMaps.put(StringDecoder.decode(new byte[]{}, 243), String.valueOf(System.currentTimeMillis() - parseStartTime(adError.getRequestId())));
        paramMaps.put(StringDecoder.decode(new byte[]{}, 113), String.valueOf(getCacheDuration(str2)));
        paramMaps.put(StringDecoder.decode(new byte[]{}, 81), StringDecryptor.decrypt2(new byte[]{}, 100));

        JsonRecord jsonRecord = new JsonRecord();
        jsonRecord.setType(StringDecryptor.decrypt2(new byte[]{}, 192));
        jsonRecord.setCode(String.valueOf(-99));
        jsonRecord.setStatus(StringDecoder.decode(new byte[]{}, 0));
        jsonRecord.setMsg(adError.getErrorMsg());
        report(adError.getRequestId(), str, str1, jsonRecord.toJson(), paramMaps);
    }

    public static void reportStatus(int i) {
        Map<String, String> paramMaps = new HashMap<>();
        paramMaps.put(
                StringDecoder.decode(new byte[]{}, 152),
                StringDecryptor.decrypt2(new byte[]{}, 22));
        paramMaps.put(StringDecoder.decode(new byte[]{}, 163), String.valueOf(i));
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 97), DeviceInfo2.getPackageName());

        report(null, null, null, null, paramMaps);
    }

    public static void reportAdDetailAsync(final AdInfo adInfo, final int eventType, final int actionType, final String widthxHeight, final String url, final int w, final int h, final String reason) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (adInfo == null) {
                    return;
                }
                Map<String, String> paramMaps = new HashMap<>();
                paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 232));
                paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 232), reason);
                paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 191), adInfo.getPkgName());
                paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 159), adInfo.getLandingUrl());
                paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 242), String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getType()));
                if (adInfo.getMaterialInfo() != null) {
                    paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 67), adInfo.getMaterialInfo().getAppName());
                    paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 44), String.valueOf(w));
                    paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 29), String.valueOf(h));
                } else if (adInfo.getBidConfig() != null) {
                    paramMaps.put(StringDecoder.decode(new byte[]{}, 136), adInfo.getBidConfig().getName());
                }

                if (!SystemUtils.isVivoPhone() && adInfo.getCacheConfig() != null && !TextUtils.isEmpty(adInfo.getCacheConfig().getPackageName())) {
                    paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 29), String.valueOf(PackageUtils.getPackageStatus(AdManager4.getInstance().getContext(), adInfo.getCacheConfig().getPackageName())));
                }

                paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 105), String.valueOf(eventType));

                paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 206), String.valueOf(adInfo.getBiddingType()));

                AdStat appStatus = adInfo.getAppInfo();
                if (1 == eventType) {
                    paramMaps.put(StringDecoder.decode(new byte[]{}, 192), appStatus != null ? appStatus.getLabel() : "");
                    paramMaps.put(StringDecoder.decode(new byte[]{}, 14), widthxHeight);
                    paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 77), String.valueOf(actionType));
                }
                submitReport(adInfo.getRequestId(), adInfo.getAdId(), url, null, paramMaps);
            }
        });
    }

    public static void reportAdInfoEvent(AdInfo adInfo, final int eventType, final String posId, final int w, final int h, final String reason) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> paramMaps = new HashMap<>();
        paramMaps.put(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 56));
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 86), reason);
        paramMaps.put(StringDecoder.decode(new byte[]{}, 0), adInfo.getPkgName());
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 230), adInfo.getLandingUrl());
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 202), String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getType()));
        if (adInfo.getMaterialInfo() != null) {
            paramMaps.put(StringDecoder.decode(new byte[]{}, 220), adInfo.getMaterialInfo().getAppName());
            paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 30), String.valueOf(w));
            paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 12), String.valueOf(h));
        } else if (adInfo.getBidConfig() != null) {
            paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 116), adInfo.getBidConfig().getName());
        }
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 168), String.valueOf(eventType));

        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 108), String.valueOf(adInfo.getBiddingType()));

        report(adInfo.getRequestId(), adInfo.getAdId(), posId, null, paramMaps);
    }

    public static void reportPlayDurations(String vtag, String adId, String adtoken, String token, int playDur, String posId, String errorCode, String reason, List<Long> durations) {
        Map<String, String> paramMaps = new HashMap<>();
        if (durations != null && durations.size() > 0) {
            long sum = 0;
            for (Long d : durations) {
                sum += d;
            }
            paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 38), String.valueOf(sum));
            paramMaps.put(StringDecoder.decode(new byte[]{}, 83), String.valueOf(durations.size()));
        }
        if (!TextUtils.isEmpty(vtag)) {
            AdCacheEntry ade = AdCacheManager.getInstance().getEntry(vtag);
            if (ade != null) {
                boolean isVerCache = AdManager2.getInstance().isCacheEnabled() && !TextUtils.isEmpty(AdCacheManager.getInstance().getCachePath(vtag));
                paramMaps.put(StringDecoder.decode(new byte[]{}, 8), String.valueOf(isVerCache ? 1 : 0));

                paramMaps.put(StringDecoder.decode(new byte[]{}, 140), String.valueOf(ade.version));

                paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 43), String.valueOf(ade.state));

                paramMaps.put(StringDecoder.decode(new byte[]{}, 216), ade.tag);
            }
        }
        paramMaps.put(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 89));
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 34), vtag);
        paramMaps.put(StringDecoder.decode(new byte[]{}, 77), adId);
        paramMaps.put(StringDecoder.decode(new byte[]{}, 154), adtoken);
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 190), token);
        paramMaps.put(StringDecoder.decode(new byte[]{}, 32), String.valueOf(playDur));
        paramMaps.put(StringDecoder.decode(new byte[]{}, 14), posId);

        report(reason, errorCode,
                null, null, paramMaps);

    }
}
