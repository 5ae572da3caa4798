package com.vivo.mobilead.util;

import android.text.TextUtils;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdAppInfo3;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.EventTracking;
import com.vivo.ad.model.MaterialInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.data.DbManager;
import com.vivo.mobilead.manager.AdManager4;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.parser.config.AdConstants;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;
import org.json.JSONObject;

// Helpers that build ad report parameter maps and send them.
public class AdReportHelper2 {

    public static void report(String type, String tagid, String traceId, JSONObject data, Map extendMap) {
        sendReport(type, tagid, traceId, data, extendMap);
    }

    public static void reportEvent(String type, String msg, String adTypeId, String tagid) {
        Map<String, String> extendMap = new HashMap<>();
        extendMap.put(StringDecoder.decode(new byte[]{}, 86), StringDecryptor.decrypt2(new byte[]{}, 15));
        extendMap.put(StringDecoder.decode(new byte[]{}, 186), type);
        extendMap.put(StringDecoder.decode(new byte[]{}, 211), msg);
        AdRecord adRecord = new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt2(new byte[]{}, 45), extendMap), StringDecryptor.decrypt2(new byte[]{}, 148));
        adRecord.setPositionId(adTypeId);
        adRecord.setToken(tagid);
        adRecord.setRetry(false);
        adRecord.setType(type);
        dispatchReport(adRecord);
    }

    public static void reportAd(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 86), StringDecryptor.decrypt2(new byte[]{}, 40));
        String tagid = adInfo.getAdId();
        params.put(StringDecoder.decode(new byte[]{}, 94), tagid);
        String clickUrl = adInfo.getClickUrl();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 121), clickUrl);
        String packageName = adInfo.getPackageName();
        params.put(StringDecoder.decode(new byte[]{}, 237), packageName);
        String biddingType = String.valueOf(adInfo.getAdStyle());
        params.put(StringDecryptor.decrypt2(new byte[]{}, 72), biddingType);
        EventTracking eventTracking = adInfo.getEventTracking();
        MaterialInfo materialInfo = adInfo.getMaterialInfo();
        String deepLinkUrl = materialInfo != null ? materialInfo.getUrl() : eventTracking != null ? eventTracking.getUrl() : "";
        params.put(StringDecryptor.decrypt2(new byte[]{}, 240), deepLinkUrl);
        AdInfo2 adInfo2 = adInfo.getAdInfo2();
        if (adInfo2 != null) {
            if (!TextUtils.isEmpty(adInfo2.getIconUrl())) {
                String iconUrl = adInfo2.getIconUrl();
                params.put(StringDecryptor.decrypt2(new byte[]{}, 43), iconUrl);
            }
            String developerName = String.valueOf(adInfo2.getDeveloperName());
            params.put(StringDecryptor.decrypt2(new byte[]{}, 115), developerName);
        }
        sendReport(adInfo.getPositionId(), adInfo.getToken(), null, null, params);
    }

    public static void reportAdWithExtras(AdInfo adInfo, String tagid, String extra, String traceId) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 29), StringDecryptor.decrypt2(new byte[]{}, 171));
        String packageName = adInfo.getAdId();
        params.put(StringDecoder.decode(new byte[]{}, 62), packageName);
        String clickUrl = adInfo.getClickUrl();
        params.put(StringDecoder.decode(new byte[]{}, 123), clickUrl);
        String pkgName = adInfo.getPackageName();
        params.put(StringDecoder.decode(new byte[]{}, 150), pkgName);
        String sdk = String.valueOf(adInfo.getAdStyle());
        params.put(StringDecoder.decode(new byte[]{}, 156), sdk);
        EventTracking eventTracking = adInfo.getEventTracking();
        MaterialInfo materialInfo = adInfo.getMaterialInfo();
        String deepLinkUrl = materialInfo != null ? materialInfo.getUrl() : eventTracking != null ? eventTracking.getUrl() : "";
        params.put(StringDecoder.decode(new byte[]{}, 73), deepLinkUrl);
        String sdkType = String.valueOf(AdConstants.sdkType);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 75), sdkType);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 38), tagid);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 65), extra);
        params.put(StringDecoder.decode(new byte[]{}, 173), traceId);
        sendReport(adInfo.getPositionId(), adInfo.getToken(), null, null, params);
    }

    public static void reportAdMaterial(AdInfo adInfo, String url) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 204));
        if (adInfo != null && adInfo.getDownloadInfo() != null && adInfo.getDownloadInfo().getType() == 1) {
            List<AdAppInfo3> appInfoList = adInfo.getDownloadInfo().getAppList();
            if (appInfoList != null && appInfoList.size() > 0) {
                String third_download_domain = String.valueOf(appInfoList.get(0).getId());
                params.put(StringDecryptor.decrypt2(new byte[]{}, 127), third_download_domain);
            }
        }
        sendReport(adInfo.getPositionId(), adInfo.getToken(), url, null, params);
    }

    public static void submitReport(AdRecord adRecord) {
        dispatchReport(adRecord);
    }

    public static void reportDeviceInfo() {
        if (!SystemUtils.isVivoPhone() && PackageUtils.isCacheExpired() && PackageUtils.isFeatureEnabled()) {
            PackageUtils.setCacheTime(System.currentTimeMillis());
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (AdManager4.getInstance().getContext() != null) {
                        Map<String, String> params = new HashMap<>();
                        params.put(StringDecryptor.decrypt2(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 101));
                        String deviceInfoReportStr = PackageUtils.getNonSystemPackageNames(AdManager4.getInstance().getContext());
                        params.put(StringDecoder.decode(new byte[]{}, 165), deviceInfoReportStr);
                        AdReportHelper2.report(null, null, null, null, params);
                    }
                }
            });
        }
    }

    public static void reportAdClick(AdInfo adInfo, int type, int sdk_errcode, String minfo) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 175), StringDecryptor.decrypt2(new byte[]{}, 16));
        String tagid = adInfo.getAdId();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 21), tagid);
        String clickUrl = adInfo.getClickUrl();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 155), clickUrl);
        String packageName = adInfo.getPackageName();
        params.put(StringDecoder.decode(new byte[]{}, 92), packageName);
        String adSource = String.valueOf(adInfo.getAdStyle());
        params.put(StringDecryptor.decrypt2(new byte[]{}, 131), adSource);
        EventTracking eventTracking = adInfo.getEventTracking();
        MaterialInfo materialInfo = adInfo.getMaterialInfo();
        String deepLinkUrl = materialInfo != null ? materialInfo.getUrl() : eventTracking != null ? eventTracking.getUrl() : "";
        params.put(StringDecoder.decode(new byte[]{}, 251), deepLinkUrl);
        AdInfo2 adInfo2 = adInfo.getAdInfo2();
        if (adInfo2 != null) {
            if (!TextUtils.isEmpty(adInfo2.getIconUrl())) {
                String iconUrl = adInfo2.getIconUrl();
                params.put(StringDecryptor.decrypt2(new byte[]{}, 39), iconUrl);
            }
            String developerName = String.valueOf(adInfo2.getDeveloperName());
            params.put(StringDecoder.decode(new byte[]{}, 167), developerName);
        }
        params.put(StringDecryptor.decrypt2(new byte[]{}, 204), String.valueOf(type));
        if (type == 0) {
            params.put(StringDecoder.decode(new byte[]{}, 86), String.valueOf(sdk_errcode));
        }
        params.put(StringDecoder.decode(new byte[]{}, 127), minfo);
        sendReport(adInfo.getPositionId(), adInfo.getToken(), null, null, params);
    }

    public static void reportAdShow(AdInfo adInfo, int mpack, int sdk_errcode, String minfo) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 131), StringDecryptor.decrypt2(new byte[]{}, 70));
        String tagid = adInfo.getAdId();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 235), tagid);
        String clickUrl = adInfo.getClickUrl();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 161), clickUrl);
        String packageName = adInfo.getPackageName();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 112), packageName);
        String sdk = String.valueOf(adInfo.getAdStyle());
        params.put(StringDecryptor.decrypt2(new byte[]{}, 190), sdk);
        EventTracking eventTracking = adInfo.getEventTracking();
        MaterialInfo materialInfo = adInfo.getMaterialInfo();
        String deepLinkUrl = materialInfo != null ? materialInfo.getUrl() : eventTracking != null ? eventTracking.getUrl() : "";
        params.put(StringDecryptor.decrypt2(new byte[]{}, 242), deepLinkUrl);
        AdInfo2 adInfo2 = adInfo.getAdInfo2();
        if (adInfo2 != null) {
            if (!TextUtils.isEmpty(adInfo2.getIconUrl())) {
                String iconUrl = adInfo2.getIconUrl();
                params.put(StringDecryptor.decrypt2(new byte[]{}, 184), iconUrl);
            }
            String developerName = String.valueOf(adInfo2.getDeveloperName());
            params.put(StringDecoder.decode(new byte[]{}, 183), developerName);
        }
        params.put(StringDecoder.decode(new byte[]{}, 75), String.valueOf(mpack));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 76), String.valueOf(sdk_errcode));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 130), minfo);
        sendReport(adInfo.getPositionId(), adInfo.getToken(), null, null, params);
    }

    public static void reportAdStatusDefault(AdInfo adInfo, String tagid, String url, String minfo) {
        reportAdStatus(adInfo, tagid, url, minfo, null);
    }

    public static void recordAdReport(AdInfo adInfo, String str) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> extend = new HashMap<>();
        extend.put(StringDecryptor.decrypt2(new byte[]{}, 19), StringDecryptor.decrypt2(new byte[]{}, 203));
        String tagid2 = adInfo.getAdId();
        extend.put(StringDecoder.decode(new byte[]{}, 210), tagid2);
        String clickUrl = adInfo.getClickUrl();
        extend.put(StringDecryptor.decrypt2(new byte[]{}, 54), clickUrl);
        String packageName = adInfo.getPackageName();
        extend.put(StringDecoder.decode(new byte[]{}, 163), packageName);
        String sdk = String.valueOf(adInfo.getAdStyle());
        extend.put(StringDecryptor.decrypt2(new byte[]{}, 39), sdk);
        if (adInfo.getMaterialInfo() != null) {
            String deepLinkUrl = adInfo.getMaterialInfo().getUrl();
            extend.put(StringDecryptor.decrypt2(new byte[]{}, 180), deepLinkUrl);
        } else if (adInfo.getEventTracking() != null) {
            String deepLinkUrl2 = adInfo.getEventTracking().getUrl();
            extend.put(StringDecoder.decode(new byte[]{}, 70), deepLinkUrl2);
        }
        String sdkType = String.valueOf(adInfo.getAdSourceInfo().getType());
        extend.put(StringDecoder.decode(new byte[]{}, 166), sdkType);
        AdRecord adRecord = new AdRecord(AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 236), extend), StringDecryptor.decrypt2(new byte[]{}, 186));
        adRecord.setPositionId(adInfo.getPositionId());
        adRecord.setTraceId(str);
        adRecord.setToken(adInfo.getToken());
        DbManager.getInstance().insert(adRecord);
        ReportManager.getInstance().report(adRecord);
    }

    public static void reportAdAsync(AdInfo adInfo, String eventName, String traceId) {
        if (adInfo != null && !TextUtils.isEmpty(eventName)) {
            ThreadUtils2.submit(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    Map<String, String> params = new HashMap<>();
                    params.put(StringDecoder.decode(new byte[]{}, 70), StringDecryptor.decrypt2(new byte[]{}, 27));
                    String tagid = adInfo.getAdId();
                    params.put(StringDecoder.decode(new byte[]{}, 118), tagid);
                    String clickUrl = adInfo.getClickUrl();
                    params.put(StringDecoder.decode(new byte[]{}, 192), clickUrl);
                    String packageName = adInfo.getPackageName();
                    params.put(StringDecryptor.decrypt2(new byte[]{}, 242), packageName);
                    String adSource = String.valueOf(adInfo.getAdStyle());
                    params.put(StringDecryptor.decrypt2(new byte[]{}, 227), adSource);
                    String name = eventName;
                    params.put(StringDecryptor.decrypt2(new byte[]{}, 233), name);
                    String sdkType = String.valueOf(adInfo.getAdSourceInfo() == null ? -1 : adInfo.getAdSourceInfo().getType());
                    params.put(StringDecoder.decode(new byte[]{}, 201), sdkType);
                    MaterialInfo materialInfo = adInfo.getMaterialInfo();
                    String empty = "";
                    if (materialInfo != null) {
                        params.put(StringDecryptor.decrypt2(new byte[]{}, 60), adInfo.getMaterialInfo() != null ? adInfo.getMaterialInfo().getUrl() : empty);
                    } else {
                        params.put(StringDecryptor.decrypt2(new byte[]{}, 0), adInfo.getEventTracking() != null ? adInfo.getEventTracking().getUrl() : empty);
                    }
                    AdReportHelper2.report(adInfo.getPositionId(), adInfo.getToken(), traceId, null, params);
                }
            });
        }
    }

    public static void recordAdEvent(AdInfo adInfo, String str) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 60));
        String tagid = adInfo.getAdId();
        params.put(StringDecoder.decode(new byte[]{}, 120), tagid);
        String clickUrl = adInfo.getClickUrl();
        params.put(StringDecoder.decode(new byte[]{}, 101), clickUrl);
        String packageName = adInfo.getPackageName();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 165), packageName);
        String adSource = String.valueOf(adInfo.getAdStyle());
        params.put(StringDecryptor.decrypt2(new byte[]{}, 212), adSource);
        if (adInfo.getMaterialInfo() != null) {
            String deepLinkUrl = adInfo.getMaterialInfo().getUrl();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 183), deepLinkUrl);
        } else if (adInfo.getEventTracking() != null) {
            String deepLinkUrl2 = adInfo.getEventTracking().getUrl();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 169), deepLinkUrl2);
        }
        String sdkType = String.valueOf(adInfo.getAdSourceInfo().getType());
        params.put(StringDecryptor.decrypt2(new byte[]{}, 45), sdkType);
        AdRecord adRecord = new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt2(new byte[]{}, 68), params), StringDecoder.decode(new byte[]{}, 220));
        adRecord.setPositionId(adInfo.getPositionId());
        adRecord.setTraceId(str);
        adRecord.setToken(adInfo.getToken());
        DbManager.getInstance().insert(adRecord);
        ReportManager.getInstance().report(adRecord);
    }
}
