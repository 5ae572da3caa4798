package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.sdk.config.AppConfigManager;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.EventTracking;
import com.vivo.ad.model.MaterialInfo;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.manager.AdManager4;

// Builds parameter maps for ad and SDK events and hands them on for reporting.
public class AdReportHelper2 {

  public static void reportAdStatus(AdInfo b2, int i) {
        if (b2 == null) {
            return;
        }
        Map<String, String> parems = new HashMap<String, String>();
        parems.put(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 98));
        String source = b2.getSource();
        parems.put(StringDecoder.decode(new byte[]{}, 131), source);
        String landingUrl = b2.getLandingUrl();
        parems.put(StringDecoder.decode(new byte[]{}, 26), landingUrl);
        String pkgName = b2.getPkgName();
        parems.put(StringDecoder.decode(new byte[]{}, 42), pkgName);
        int biddingType = b2.getBiddingType();
        String type = String.valueOf(biddingType);
        parems.put(StringDecryptor.decode(new byte[]{}, 250), type);
        String appName = "";
        EventTracking ei = b2.getBidConfig();
        MaterialInfo tempalte = b2.getTemplateConfig();
        if (null != tempalte) {
            appName = tempalte.getAppName();
        } else if (null != ei) {
            appName = ei.getName();
        }
        parems.put(StringDecoder.decode(new byte[]{}, 242), appName);
        AdInfo2 b = b2.getCacheConfig();
        if (null != b) {
            String icon;
            if(!TextUtils.isEmpty(b.getIcon())){
                icon = b.getIcon();
                parems.put(StringDecryptor.decode(new byte[]{}, 142), icon);
            }
            String purlId = String.valueOf(b.getId());
            parems.put(StringDecryptor.decode(new byte[]{}, 209), purlId);
        }
        String isSucc = String.valueOf(i);
        parems.put(StringDecoder.decode(new byte[]{}, 159), isSucc);
        sendReport(b2.getAppId(), b2.getAdId(), null, null, parems);
    }

    public static void reportAdEvent(AdInfo adInfo, int type, String desc) {
        if (adInfo == null) return;
        Map<String, String> parems = new HashMap<String, String>();
        parems.put(StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 181));
        String source = adInfo.getSource();
        parems.put(StringDecoder.decode(new byte[]{}, 144), source);
        String landingUrl = adInfo.getLandingUrl();
        parems.put(StringDecryptor.decode(new byte[]{}, 225), landingUrl);
        String pkgName = adInfo.getPkgName();
        parems.put(StringDecryptor.decode(new byte[]{}, 116), pkgName);
        int biddingType = adInfo.getBiddingType();
        String type2 = String.valueOf(biddingType);
        parems.put(StringDecryptor.decode(new byte[]{}, 194), type2);
        if (null != adInfo.getTemplateConfig()) {
            MaterialInfo tempalte = adInfo.getTemplateConfig();
            String adtitle = tempalte.getAppName();
            parems.put(StringDecryptor.decode(new byte[]{}, 146), adtitle);
        } else if (null != adInfo.getBidConfig()) {
            EventTracking ei = adInfo.getBidConfig();
            String adtitle = ei.getName();
            parems.put(StringDecoder.decode(new byte[]{}, 105), adtitle);
        }
        parems.put(StringDecoder.decode(new byte[]{}, 100), desc);
        String isSucc = String.valueOf(type);
        parems.put(StringDecryptor.decode(new byte[]{}, 44), isSucc);
        sendReport(adInfo.getAppId(), adInfo.getAdId(), null, null, parems);
    }

    public static void reportAdRequest(AdInfo adInfo, int adCount,
                                       int preDownload,
                                       int code,
                                       int innerCode,
                                       String token,
                                       String desc, int requestCode) {
        reportAdRequest(adInfo, adCount, preDownload, code, innerCode, token, desc, requestCode, null);
  }

  public static void reportAdAction(AdInfo adInfo, int actionCode,
                                          String deepUrl) {
        Map<String, String> parems = new HashMap<String, String>();
        parems.put(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 29));
        String source = adInfo.getSource();
        parems.put(StringDecryptor.decode(new byte[]{}, 23), source);
        String landingUrl = adInfo.getLandingUrl();
        parems.put(StringDecryptor.decode(new byte[]{}, 46), landingUrl);
        String pkgName = adInfo.getPkgName();
        parems.put(StringDecoder.decode(new byte[]{}, 253), pkgName);
        int biddingType = adInfo.getBiddingType();
        String type = String.valueOf(biddingType);
        parems.put(StringDecoder.decode(new byte[]{}, 110), type);
        if (null != adInfo.getTemplateConfig()) {
            MaterialInfo tempalte = adInfo.getTemplateConfig();
            String adtitle = tempalte.getAppName();
            parems.put(StringDecryptor.decode(new byte[]{}, 253), adtitle);
        } else if (null != adInfo.getBidConfig()) {
            EventTracking ei = adInfo.getBidConfig();
            String adtitle = ei.getName();
            parems.put(StringDecryptor.decode(new byte[]{}, 132), adtitle);
        }
        AdInfo2 b = adInfo.getCacheConfig();
        if (null != b) {
            String purlId = String.valueOf(b.getId());
            parems.put(StringDecoder.decode(new byte[]{}, 100), purlId);
            String icon = b.getIcon();
            parems.put(StringDecoder.decode(new byte[]{}, 222), icon);
        }
        String acodes = String.valueOf(actionCode);
        parems.put(StringDecryptor.decode(new byte[]{}, 100), acodes);
        parems.put(StringDecoder.decode(new byte[]{}, 81), deepUrl);
        AdRecord adRecord = new AdRecord(AdRecord.applyParams(StringDecryptor.decode(new byte[]{}, 178), parems), StringDecoder.decode(new byte[]{}, 44));
        adRecord.setToken(adInfo.getAdId());
        adRecord.setAppId(adInfo.getAppId());
        adRecord.setDesc(adInfo.getSource());
        dispatchReport(adRecord);
    }

  public static void reportAppStart(final String eventName, int appModuleId) {
        reportAppStart(eventName, appModuleId, 1);
    }

    public static void reportAppStart(final String eventName, int appModuleId, int appId) {
        try {
            Map<String, String> parems = new HashMap<String, String>();
            parems.put(StringDecryptor.decode(new byte[]{}, 38), StringDecryptor.decode(new byte[]{}, 153));
            parems.put(StringDecryptor.decode(new byte[]{}, 95), eventName);
            parems.put(StringDecryptor.decode(new byte[]{}, 106), AppConfigManager.getInstance().getAppConfig(appId).getAppId());
            parems.put(StringDecoder.decode(new byte[]{}, 158), String.valueOf(appModuleId));
            parems.put(StringDecoder.decode(new byte[]{}, 53), AppConfigManager.getInstance().getAppConfig(appId).getPackageName());
            parems.put(StringDecryptor.decode(new byte[]{}, 235), AppConfigManager.getInstance().getAppConfig(appId).getVersionName());
            parems.put(StringDecryptor.decode(new byte[]{}, 26), AppConfigManager.getInstance().getAppConfig(appId).getVersionCode());
            parems.put(StringDecoder.decode(new byte[]{}, 40), String.valueOf(appId));
            AdReportHelper2.dispatchReport(new AdRecord(AdRecord.applyParams(StringDecryptor.decode(new byte[]{}, 157), parems), StringDecoder.decode(new byte[]{}, 61)));
        } catch (Exception e) {
            // IGNORE ERROR
        }
    }

    public static void reportAppEvent(final String eventName, final int appModuleId) {
        reportAppEvent(eventName, appModuleId, 1);
    }

    public static void reportAppEvent(final String eventName, final int appModuleId, int appId) {
        try {
            Map<String, String> parems = new HashMap<String, String>();
            parems.put(StringDecryptor.decode(new byte[]{}, 14), StringDecryptor.decode(new byte[]{}, 145));
            parems.put(StringDecryptor.decode(new byte[]{}, 99), eventName);
            parems.put(StringDecryptor.decode(new byte[]{}, 148), AppConfigManager.getInstance().getAppConfig(appId).getAppId());
            parems.put(StringDecoder.decode(new byte[]{}, 238), String.valueOf(appModuleId));
            parems.put(StringDecoder.decode(new byte[]{}, 75), AppConfigManager.getInstance().getAppConfig(appId).getPackageName());
            parems.put(StringDecryptor.decode(new byte[]{}, 131), AppConfigManager.getInstance().getAppConfig(appId).getVersionName());
            parems.put(StringDecoder.decode(new byte[]{}, 220), AppConfigManager.getInstance().getAppConfig(appId).getVersionCode());
            parems.put(StringDecoder.decode(new byte[]{}, 4), String.valueOf(appId));
            AdReportHelper2.dispatchReport(new AdRecord(AdRecord.applyParams(StringDecryptor.decode(new byte[]{}, 155), parems), StringDecryptor.decode(new byte[]{}, 225)));
        } catch (Exception e) {
            // IGNORE ERROR
        }
    }

 public static void reportEvent(String type, String message) {
        Map<String, String> parems = new HashMap<String, String>();
        parems.put(StringDecryptor.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 138));
        parems.put(StringDecoder.decode(new byte[]{}, 72), type);
        parems.put(StringDecoder.decode(new byte[]{}, 168), message);
        sendReport(null, null, null, null, parems);
    }

    public static void reportDeviceInfo2() {
        Map<String, String> parems = new HashMap<String, String>();
        parems.put(StringDecoder.decode(new byte[]{}, 88), StringDecryptor.decode(new byte[]{}, 88));
        String sdkVersion = String.valueOf(DeviceInfo2.AppPackageInfo.getVersionName());
        parems.put(StringDecryptor.decode(new byte[]{}, 221), sdkVersion);
        if (null != AdManager4.getInstance().getAppInfo()) {
            String packageName = AdManager4.getInstance().getAppInfo().getPackageName();
            parems.put(StringDecoder.decode(new byte[]{}, 24), packageName);
        }
        sendReport(null, null, null, null, parems);
    }

    public static void reportDuration(String adToken, String spec, String startTimeStr, String desc) {
        reportDuration(adToken, spec, startTimeStr, desc, 1, false);
    }
    public static void reportDuration(String adToken, String spec, String startTimeStr, String desc, int appId, boolean isSdk) {
        Map<String, String> parems = new HashMap<String, String>();
        parems.put(StringDecryptor.decode(new byte[]{}, 40), StringDecryptor.decode(new byte[]{}, 49));
        parems.put(StringDecryptor.decode(new byte[]{}, 220), adToken);
        if (StringDecoder.decode(new byte[]{}, 22).equals(adToken)) {
            parems.put(StringDecryptor.decode(new byte[]{}, 172), String.valueOf(AdUtils.getOrientation()));
        }
        if (isSdk) {
            parems.put(StringDecoder.decode(new byte[]{}, 178), spec);
        } else {
            parems.put(StringDecryptor.decode(new byte[]{}, 47), spec);
        }
        long duration = System.currentTimeMillis() - parseStartTime(startTimeStr);
        parems.put(StringDecoder.decode(new byte[]{}, 116), String.valueOf(duration));
        String sdkVer = String.valueOf(AdManager4.getInstance().getSdkVersion());
        parems.put(StringDecoder.decode(new byte[]{}, 65), sdkVer);
        parems.put(StringDecoder.decode(new byte[]{}, 7), String.valueOf(appId));
        sendReport(startTimeStr, desc, null, null, parems);
    }

}
