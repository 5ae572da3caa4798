package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AppInfo;
import com.vivo.mobilead.data.AdRecord;

import org.json.JSONArray;
import org.json.JSONObject;

// Builds ad event parameter maps and sends them through the shared reporting helpers.
public class AdReportHelper {

    /**
     * 上报广告数据，并附带时长列表的总和与条数
     */
    public static void reportAdDurations(AdInfo adInfo, String desc, String url,
                                         int position, int slotGroup, int refreshType, String actionType,
                                         int index, List<Long> listRefreshTime) {
        if (adInfo == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();

        if (listRefreshTime != null && listRefreshTime.size() > 0) {
            long adRefreshTime  = 0;
            for (long temp : listRefreshTime) {
                adRefreshTime = adRefreshTime + temp;
            }

            params.put(StringDecoder.decode(new byte[]{}, 117), String.valueOf(adRefreshTime));
            params.put(StringDecoder.decode(new byte[]{}, 39), String.valueOf(listRefreshTime.size()));
        }

        params.put(StringDecryptor.decrypt(new byte[]{}, 66),
            StringDecoder.decode(new byte[]{}, 111));

        // 素材缓存信息
        if (adInfo.getAdType() == 9 && adInfo.getVideo() != null &&
            !TextUtils.isEmpty(adInfo.getVideo().getVideoId())) {
            String uuid = adInfo.getVideo().getVideoId();
            final com.vivo.mobilead.cache.MaterialCacheInfo materialCacheInfo = com.vivo.mobilead.material.MaterialCacheManager.getInstance().getCacheInfo(uuid);
            if (materialCacheInfo != null) {
                String localCache = com.vivo.mobilead.manager.ConfigManager.getInstance().isCacheEnabled() && !TextUtils.isEmpty(com.vivo.mobilead.material.MaterialCacheManager.getInstance().getCachePath(uuid)) ? "1" : "0";
                params.put(StringDecryptor.decrypt(new byte[]{}, 233), localCache);

                params.put(StringDecryptor.decrypt(new byte[]{}, 223), String.valueOf(materialCacheInfo.fileSize));

                params.put(StringDecoder.decode(new byte[]{}, 186), String.valueOf(materialCacheInfo.cacheTime));

                params.put(StringDecryptor.decrypt(new byte[]{}, 59), materialCacheInfo.filePath);
            }
        }

        params.put(StringDecryptor.decrypt(new byte[]{}, 34), desc);
        params.put(StringDecoder.decode(new byte[]{}, 164), adInfo.getAdId());
        params.put(StringDecryptor.decrypt(new byte[]{}, 197), adInfo.getRequestId());
        params.put(StringDecoder.decode(new byte[]{}, 139), String.valueOf(adInfo.getAdConfig() == null ? -1 : adInfo.getAdConfig().getType()));

        params.put(StringDecryptor.decrypt(new byte[]{}, 43), String.valueOf(index));
        params.put(StringDecoder.decode(new byte[]{}, 210), String.valueOf(adInfo.getMaterialType()));
        params.put(StringDecryptor.decrypt(new byte[]{}, 243), String.valueOf(adInfo.getCategory()));

        if (adInfo.getVideo() != null) {
            if (TextUtils.isEmpty(actionType)) {
                if (position == 1) {
                    params.put(StringDecoder.decode(new byte[]{}, 174), String.valueOf(slotGroup));
                    params.put(StringDecoder.decode(new byte[]{}, 22), StringDecryptor.decrypt(new byte[]{}, 244));
                } else {
                    params.put(StringDecryptor.decrypt(new byte[]{}, 212), StringDecryptor.decrypt(new byte[]{}, 227));
                }
            } else {
                if (StringDecoder.decode(new byte[]{}, 160).equals(actionType)) {
                    params.put(StringDecoder.decode(new byte[]{}, 59), String.valueOf(slotGroup));
                    params.put(StringDecoder.decode(new byte[]{}, 3), StringDecryptor.decrypt(new byte[]{}, 229));

                } else {
                    params.put(StringDecoder.decode(new byte[]{}, 187), StringDecryptor.decrypt(new byte[]{}, 231));
                }
            }

            params.put(StringDecoder.decode(new byte[]{}, 1), String.valueOf(position));
            params.put(StringDecryptor.decrypt(new byte[]{}, 220), adInfo.getVideo().getVideoUrl());
        } else {
            if (adInfo.getAppInfo() != null) {
                params.put(StringDecoder.decode(new byte[]{}, 251), adInfo.getAppInfo().getPackageName());
            }
        }

        params.put(StringDecryptor.decrypt(new byte[]{}, 97), String.valueOf(adInfo.getPrice()));

        params.put(StringDecoder.decode(new byte[]{}, 155), String.valueOf(refreshType));

        params.put(StringDecryptor.decrypt(new byte[]{}, 149), String.valueOf(System.currentTimeMillis() - adInfo.getLoadTime()));
        params.put(StringDecoder.decode(new byte[]{}, 174), String.valueOf(System.currentTimeMillis() - parseStartTime(adInfo.getPositionId())));

        ReportParamsUtil.addStatusParams(adInfo, params);

        sendReport(adInfo.getPositionId(), adInfo.getToken(), url, null, params);
    }

    /**
     * 上报广告行为数据
     */
    public static void reportAdAction(AdInfo appId, String desc,String inputsUrl,
                                      int position, int slotGroup, int refreshType, String actionType) {
        if (appId == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();

        params.put(StringDecryptor.decrypt(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 183));

        params.put(StringDecryptor.decrypt(new byte[]{}, 80), desc);
        params.put(StringDecryptor.decrypt(new byte[]{}, 229), appId.getAdId());
        params.put(StringDecryptor.decrypt(new byte[]{}, 126), appId.getRequestId());
        params.put(StringDecryptor.decrypt(new byte[]{}, 176), String.valueOf(appId.getAdConfig() == null ? -1 : appId.getAdConfig().getType()));
        params.put(StringDecryptor.decrypt(new byte[]{}, 20), String.valueOf(appId.getCategory()));

        if (appId.getVideo() != null) {
            if (TextUtils.isEmpty(actionType)) {
                if (position == 1) {
                    params.put(StringDecoder.decode(new byte[]{}, 41), String.valueOf(slotGroup));
                    params.put(StringDecryptor.decrypt(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 228));
                } else {
                    params.put(StringDecryptor.decrypt(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 212));
                }
            } else {
                if (StringDecryptor.decrypt(new byte[]{}, 231).equals(actionType)) {
                    params.put(StringDecoder.decode(new byte[]{}, 84), String.valueOf(slotGroup));
                    params.put(StringDecoder.decode(new byte[]{}, 69), StringDecryptor.decrypt(new byte[]{}, 228));

                } else {
                    params.put(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 25));
                }
            }

            params.put(StringDecryptor.decrypt(new byte[]{}, 59),
                String.valueOf(position));
            params.put(StringDecoder.decode(new byte[]{}, 161), appId.getVideo().getVideoUrl());
        } else {
            if (appId.getAppInfo() != null) {
                params.put(StringDecoder.decode(new byte[]{}, 124), appId.getAppInfo().getPackageName());
            }
        }

        params.put(StringDecryptor.decrypt(new byte[]{}, 218), String.valueOf(appId.getMaterialType()));

        params.put(StringDecoder.decode(new byte[]{}, 0), String.valueOf(appId.getPrice()));

        params.put(StringDecryptor.decrypt(new byte[]{}, 157), String.valueOf(refreshType));

        params.put(StringDecryptor.decrypt(new byte[]{}, 85), String.valueOf(System.currentTimeMillis() - appId.getLoadTime()));
        params.put(StringDecoder.decode(new byte[]{}, 175), String.valueOf(System.currentTimeMillis() - parseStartTime(appId.getPositionId())));

        ReportParamsUtil.addStatusParams(appId, params);

        sendReport(appId.getPositionId(), appId.getToken(), inputsUrl, null, params);
    }

    /**
     * 批量上报广告列表
     */
    public static void reportAdList(List<AdInfo> list, String url, int adPositionType, int n, int realRequestCount) {
        if (list == null || list.size() == 0) {
            return;
        }

        JSONArray array = new JSONArray();
        for (AdInfo adInfo : list) {
            if (adInfo == null) {
                continue;
            }
            JSONObject tmp = new JSONObject();
            if (!TextUtils.isEmpty(adInfo.getRequestId())) {
                JsonUtil.putJsonValue(tmp, StringDecryptor.decrypt(new byte[]{}, 242), adInfo.getRequestId());
            }
            if (!TextUtils.isEmpty(adInfo.getAdId())) {
                JsonUtil.putJsonValue(tmp, StringDecoder.decode(new byte[]{}, 57), adInfo.getAdId());
            }
            if (adInfo.getPrice() != 0) {
                JsonUtil.putJsonValue(tmp, StringDecryptor.decrypt(new byte[]{}, 147), String.valueOf(adInfo.getPrice()));
            }
            AppInfo appInfo = adInfo.getAppInfo();
            String package_name = "";
            if (appInfo != null) {
                package_name = appInfo.getPackageName();
            }
            if (!TextUtils.isEmpty(package_name)) {
                JsonUtil.putJsonValue(tmp, StringDecoder.decode(new byte[]{}, 161), package_name);
            }

            if (tmp.length() > 0) {
                array.put(tmp);
            }
        }

            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 233), StringDecryptor.decrypt(new byte[]{}, 131));
            params.put(StringDecoder.decode(new byte[]{}, 244), url);
            params.put(StringDecoder.decode(new byte[]{}, 153), String.valueOf(n));
            params.put(StringDecryptor.decrypt(new byte[]{}, 87), String.valueOf(realRequestCount));
            params.put(StringDecoder.decode(new byte[]{}, 115), String.valueOf(adPositionType));
            params.put(StringDecryptor.decrypt(new byte[]{}, 237), array.toString());
            sendReport("", "", "", null, params);

    }

    public static void reportAdStatus(AdInfo adInfo, String url, String desc, String download_status, long time, String uuid) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(uuid)) {

            final com.vivo.mobilead.cache.MaterialCacheInfo materialCacheInfo = com.vivo.mobilead.material.MaterialCacheManager.getInstance().getCacheInfo(uuid);
            if (materialCacheInfo != null) {
                String localCache = com.vivo.mobilead.manager.ConfigManager.getInstance().isCacheEnabled() && !TextUtils.isEmpty(com.vivo.mobilead.material.MaterialCacheManager.getInstance().getCachePath(uuid)) ? "1" : "0";
                params.put(StringDecoder.decode(new byte[]{}, 45), localCache);

                params.put(StringDecoder.decode(new byte[]{}, 80), String.valueOf(materialCacheInfo.fileSize));

                params.put(StringDecryptor.decrypt(new byte[]{}, 244), String.valueOf(materialCacheInfo.cacheTime));

            }
        }

        params.put(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 28));
        params.put(StringDecryptor.decrypt(new byte[]{}, 108), desc);
        params.put(StringDecoder.decode(new byte[]{}, 18), adInfo.getAdId());
        params.put(StringDecoder.decode(new byte[]{}, 122), String.valueOf(time));
        params.put(StringDecryptor.decrypt(new byte[]{}, 153), adInfo.getRequestId());
        params.put(StringDecoder.decode(new byte[]{}, 230), adInfo.getVideo() != null ? adInfo.getVideo().getVideoUrl() : "");
        params.put(StringDecoder.decode(new byte[]{}, 140), String.valueOf(adInfo.getPrice()));
        params.put(StringDecryptor.decrypt(new byte[]{}, 73), download_status);

        params.put(StringDecryptor.decrypt(new byte[]{}, 177), String.valueOf(adInfo.getAdConfig() == null ? -1 : adInfo.getAdConfig().getType()));

        AdRecord record = new AdRecord(AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 21), params), StringDecryptor.decrypt(new byte[]{}, 56));
        record.setToken(adInfo.getToken());
        record.setAppId(adInfo.getPositionId());
        record.setPageUrl(url);
        record.setDesc(desc);

        dispatchReport(record);
    }
}
