package com.vivo.mobilead.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.media.info.AppInfoProvider;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import com.vivo.ad.model.AdAppInfo2;
import com.vivo.ad.model.AdAppInfo3;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.manager.AdManager4;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdReportHelper2 {

    public static void reportAppInfo(String appId, int appType, int adStyle) {
        try {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put(StringDecryptor.decrypt(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 86));
            parameters.put(StringDecryptor.decrypt(new byte[]{}, 241), appId);
            parameters.put(StringDecryptor.decrypt(new byte[]{}, 135), AppInfoProvider.getInstance().getAppInfo(adStyle).getAppId());
            parameters.put(StringDecoder.decode(new byte[]{}, 103), AppInfoProvider.getInstance().getAppInfo(adStyle).getPackageName());
            parameters.put(StringDecryptor.decrypt(new byte[]{}, 59), AppInfoProvider.getInstance().getAppInfo(adStyle).getVersionName());
            parameters.put(StringDecryptor.decrypt(new byte[]{}, 118), AppInfoProvider.getInstance().getAppInfo(adStyle).getVersionCode());
            parameters.put(StringDecryptor.decrypt(new byte[]{}, 202), String.valueOf(adStyle));
            parameters.put(StringDecoder.decode(new byte[]{}, 82), String.valueOf(appType));

            String url = AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 95), parameters);

            AdRecord report = new AdRecord(url, StringDecryptor.decrypt(new byte[]{}, 194));
            dispatchReport(report);

        } catch (Exception e) {
        }
    }


    public static void reportIdList(String appIds, int... positionIds) {
        try {
            if (positionIds == null || positionIds.length == 0) {
                return;
            }
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put(StringDecryptor.decrypt(new byte[]{}, 123), StringDecryptor.decrypt(new byte[]{}, 237));
            parameters.put(StringDecoder.decode(new byte[]{}, 249), appIds);
            parameters.put(StringDecryptor.decrypt(new byte[]{}, 70), DeviceInfo.getInstance(AdManager4.getInstance().getContext()).getPackageName());
            parameters.put(StringDecoder.decode(new byte[]{}, 42), DeviceInfo.getInstance(AdManager4.getInstance().getContext()).getVersionName());
            parameters.put(StringDecoder.decode(new byte[]{}, 57), String.valueOf(DeviceInfo.getInstance(AdManager4.getInstance().getContext()).getVersionCode()));
            JSONArray jsonArray = new JSONArray();

            for (int positionId : positionIds) {
                JSONObject obj = new JSONObject();
                obj.put(StringDecryptor.decrypt(new byte[]{}, 105), String.valueOf(positionId));
                obj.put(StringDecryptor.decrypt(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 193));
                jsonArray.put(obj);
            }
            parameters.put(StringDecryptor.decrypt(new byte[]{}, 139), jsonArray.toString());
            String url = AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 249), parameters);
            AdRecord report = new AdRecord(url, StringDecryptor.decrypt(new byte[]{}, 220));
            dispatchReport(report);
        } catch (Exception e) {
        }
    }

    public static void reportAdEvent(int adType, int action, AdInfo adInfo, String openId, String requestId, String traceId, int bidFlag) {

        if (adInfo == null) {
            return;
        }
        Map<String, String> event = new HashMap<String, String>();
        if (adType == 0) {
            event.put(StringDecryptor.decrypt(new byte[]{}, 67), StringDecryptor.decrypt(new byte[]{}, 2));
        } else if (adType == 1) {
            event.put(StringDecryptor.decrypt(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 146));
            String errorCode = String.valueOf(action);
            event.put(StringDecryptor.decrypt(new byte[]{}, 195), errorCode);
        }
        event.put(StringDecoder.decode(new byte[]{}, 66), requestId);
        String s = adInfo.getDownloadUrl();
        event.put(StringDecryptor.decrypt(new byte[]{}, 197), s);
        String packageName = adInfo.getPackageName();
        event.put(StringDecoder.decode(new byte[]{}, 100), packageName);
        String status = String.valueOf(bidFlag);
        event.put(StringDecryptor.decrypt(new byte[]{}, 122), status);

        String templateId = null;
        if (adInfo.getTemplateInfo() != null) {
            templateId = adInfo.getTemplateInfo().getTemplateId();
            event.put(StringDecryptor.decrypt(new byte[]{}, 30), templateId);
        } else if (adInfo.getStrategyInfo() != null) {
            String strategyId = adInfo.getStrategyInfo().getStrategyId();
            event.put(StringDecryptor.decrypt(new byte[]{}, 255), strategyId);
        }
        event.put(StringDecryptor.decrypt(new byte[]{}, 208), traceId);


        String adStyle = String.valueOf(adInfo.getAdStyle());
        event.put(StringDecoder.decode(new byte[]{}, 172), adStyle);
        List<AdAppInfo3> adAppInfo3List = null;
        if (adInfo != null && adInfo.getMaterial() != null && adInfo.getMaterial().getMaterialItems() != null) {
            adAppInfo3List = adInfo.getMaterial().getMaterialItems();
        }
        if (adAppInfo3List != null && adAppInfo3List.size() > 0) {
            AdAppInfo3 adAppInfo3 = adAppInfo3List.get(0);
            if (adAppInfo3 != null) {
                int playTime = adAppInfo3.getPlayTime();
                if (playTime > 0 && adInfo != null && adInfo.getMaterial() != null && adInfo.getMaterial().getMaterialType() == 1) {
                    if (adType == 0) {
                        String videoTime = String.valueOf(playTime);
                        event.put(StringDecryptor.decrypt(new byte[]{}, 142), videoTime);
                    } else if (adType == 1) {
                        String videoTime = String.valueOf(10);
                        event.put(StringDecoder.decode(new byte[]{}, 201), videoTime);
                    }
                }
            }
        }
        sendReport(adInfo.getPositionId(), adInfo.getToken(), openId, null, event);

    }

    public static void reportAdExposure(AdInfo adInfo, String openId, String uuid, String requestId, int adExposureType, int adExposureTime) {
        if(adInfo==null){
            return;
        }
        try {
            Map<String, String> event = new HashMap<String, String>();
            event.put(StringDecoder.decode(new byte[]{}, 104), StringDecryptor.decrypt(new byte[]{}, 45));
            event.put(StringDecoder.decode(new byte[]{}, 37), openId);
            event.put(StringDecoder.decode(new byte[]{}, 10), requestId);
            event.put(StringDecryptor.decrypt(new byte[]{}, 94), uuid);
            event.put(StringDecryptor.decrypt(new byte[]{}, 95), String.valueOf(adExposureType));
            if (adExposureType == 0) {
                event.put(StringDecoder.decode(new byte[]{}, 176), String.valueOf(adExposureTime));
            }
            event.put(StringDecryptor.decrypt(new byte[]{}, 51), String.valueOf(adInfo.getAdType()));

            String trackUrl = AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 111), event);

            AdRecord adRecord = new AdRecord(trackUrl, StringDecryptor.decrypt(new byte[]{}, 220));
            adRecord.setToken(adInfo.getToken());
            adRecord.setPositionId(adInfo.getPositionId());
            adRecord.setOpenId(openId);
            dispatchReport(adRecord);
        } catch (Exception e) {
        }
    }

    public static void reportAdStatus(AdInfo adInfo, int adStatus, int progress) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> event = new HashMap<String, String>();
        event.put(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 122));
        String openId = adInfo.getOpenId();
        String strategyId = null;
        event.put(StringDecoder.decode(new byte[]{}, 67), openId);
        String downloadUrl = adInfo.getDownloadUrl();
        event.put(StringDecoder.decode(new byte[]{}, 44), downloadUrl);
        String packageName = adInfo.getPackageName();
        event.put(StringDecryptor.decrypt(new byte[]{}, 188), packageName);
        strategyId = String.valueOf(adInfo.getAdStyle());
        event.put(StringDecryptor.decrypt(new byte[]{}, 182), strategyId);

        String templateId = null;
        if (adInfo.getTemplateInfo() != null) {
            templateId = adInfo.getTemplateInfo().getTemplateId();
            event.put(StringDecryptor.decrypt(new byte[]{}, 72), templateId);
        } else if (adInfo.getStrategyInfo() != null) {
            strategyId = adInfo.getStrategyInfo().getStrategyId();
            event.put(StringDecoder.decode(new byte[]{}, 213), strategyId);
        }
        AdAppInfo2 adAppInfo2 = adInfo.getAppInfo();
        if (adAppInfo2 != null) {
            String appId = String.valueOf(adAppInfo2.getAppId());
            event.put(StringDecoder.decode(new byte[]{}, 105), appId);
            String appName = adAppInfo2.getAppName();
            event.put(StringDecoder.decode(new byte[]{}, 92), appName);
        }

        String status = String.valueOf(adStatus);
        event.put(StringDecryptor.decrypt(new byte[]{}, 20), status);
        String successRate = String.valueOf(progress);
        event.put(StringDecoder.decode(new byte[]{}, 209), successRate);

        String url = AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 223), event);
        AdRecord report = new AdRecord(url, StringDecoder.decode(new byte[]{}, 106));
        report.setToken(adInfo.getToken());
        report.setPositionId(adInfo.getPositionId());
        report.setOpenId(adInfo.getOpenId());
        dispatchReport(report);
    }

    public static void reportAdAction(AdInfo adInfo, String action) {
        Map<String, String> event = new HashMap<String, String>();
        event.put(StringDecryptor.decrypt(new byte[]{}, 151), StringDecryptor.decrypt(new byte[]{}, 118));
        String openId = adInfo.getOpenId();
        event.put(StringDecryptor.decrypt(new byte[]{}, 112), openId);
        String downloadUrl = adInfo.getDownloadUrl();
        event.put(StringDecryptor.decrypt(new byte[]{}, 55), downloadUrl);
        String packageName = adInfo.getPackageName();
        event.put(StringDecoder.decode(new byte[]{}, 36), packageName);
        String strategyId = null;
        strategyId = String.valueOf(adInfo.getAdStyle());
        event.put(StringDecryptor.decrypt(new byte[]{}, 129), strategyId);

        String templateId = null;
        if (adInfo.getTemplateInfo() != null) {
            templateId = adInfo.getTemplateInfo().getTemplateId();
            event.put(StringDecoder.decode(new byte[]{}, 220), templateId);
        } else if (adInfo.getStrategyInfo() != null) {
            strategyId = adInfo.getStrategyInfo().getStrategyId();
            event.put(StringDecryptor.decrypt(new byte[]{}, 85), strategyId);
        }
        AdAppInfo2 adAppInfo2 = adInfo.getAppInfo();
        if (adAppInfo2 != null) {
            String appId = String.valueOf(adAppInfo2.getAppId());
            event.put(StringDecoder.decode(new byte[]{}, 22), appId);
            String appName = adAppInfo2.getAppName();
            event.put(StringDecryptor.decrypt(new byte[]{}, 208), appName);
        }
        event.put(StringDecryptor.decrypt(new byte[]{}, 197), action);
        String url = AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 176), event);

        AdRecord report = new AdRecord(url, StringDecryptor.decrypt(new byte[]{}, 64));
        report.setToken(adInfo.getToken());
        report.setPositionId(adInfo.getPositionId());
        report.setOpenId(adInfo.getOpenId());
        dispatchReport(report);
    }

    /**
     * 获取素材的缓存时长
     *
     * @param adMaterialType 素材类型
     * @return 时长，类型未知时为 -1
     */
    public static long getCacheDuration(String adMaterialType) {
        if (adMaterialType == null) {
            return -1L;
        }
        long time = -1L;
        if (adMaterialType.equals(StringDecoder.decode(new byte[]{}, 51))) {
            time = AdStrategyUtil.getCacheTime(4);
        } else if (adMaterialType.equals(StringDecryptor.decrypt(new byte[]{}, 141))) {
            time = AdStrategyUtil.getCacheTime(3);
        } else if (adMaterialType.equals(StringDecoder.decode(new byte[]{}, 113))) {
            time = AdStrategyUtil.getCacheTime(2);
        } else if (adMaterialType.equals(StringDecryptor.decrypt(new byte[]{}, 40))) {
            time = AdStrategyUtil.getCacheTime(5);
        } else if (adMaterialType.equals(StringDecryptor.decrypt(new byte[]{}, 121))) {
            time = AdStrategyUtil.getCacheTime(9);
        }
        return time;

    }

    public static void reportAsync(final AdInfo info, final String adEventType, final Map<String, String> extras) {
        if (info == null) {
            return;
        }
        ThreadUtils2.executeSerial(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Map<String, String> event = new HashMap<String, String>(8);
                event.put(StringDecryptor.decrypt(new byte[]{}, 243), StringDecryptor.decrypt(new byte[]{}, 64));
                event.putAll(extras);
                AdReportHelper2.report(info.getPositionId(), info.getToken(), adEventType, null, event);
            }
        });
    }


}
