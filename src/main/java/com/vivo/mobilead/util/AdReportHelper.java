package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdStat;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AppContextManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdReportHelper {

    private static String nullToDefault(String s) {
        return TextUtils.isEmpty(s) ? String.valueOf(-10000) : s;
    }

    public static void reportShow(AdInfo adInfo, String reqId, String scene) {

        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getAdFlags(), 5)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        boolean hasAppInfo = AdInfoUtils.hasExtraInfo(adInfo);
        String mobileParam1 = hasAppInfo ? "1" : "0";

        DeviceInfo deviceInfo = DeviceInfo.getInstance(AppContextManager.getInstance().getContext());
        String pk = deviceInfo.getPackageName();
        String sk = adInfo.getTextConfig() == null ? "" : String.valueOf(adInfo.getTextConfig().getStyle());
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(new byte[]{}, 187),
                StringDecryptor.decrypt(new byte[]{}, 172));
        params.put(StringDecryptor.decrypt(new byte[]{}, 225), nullToDefault(adInfo.getLandingUrl()));
        params.put(StringDecryptor.decrypt(new byte[]{}, 198), nullToDefault(pk));
        params.put(StringDecoder.decode(new byte[]{}, 120), nullToDefault(String.valueOf(adInfo.getType())));
        params.put(StringDecryptor.decrypt(new byte[]{}, 217), nullToDefault(mobileParam1));
        params.put(StringDecryptor.decrypt(new byte[]{}, 215), nullToDefault(adInfo.getPkgName()));
        params.put(StringDecoder.decode(new byte[]{}, 230), nullToDefault(reqId));
        params.put(StringDecoder.decode(new byte[]{}, 200), nullToDefault(sk));
        params.put(StringDecryptor.decrypt(new byte[]{}, 22), nullToDefault(scene));
        params.put(StringDecryptor.decrypt(new byte[]{}, 107), nullToDefault(String.valueOf(adInfo.getType())));

        String url = AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 188), params);
        AdRecord adRecord = new AdRecord(url, StringDecryptor.decrypt(new byte[]{}, 33));
        adRecord.setAppId(nullToDefault(adInfo.getAppId()));
        adRecord.setToken(nullToDefault(adInfo.getAdId()));
        ReportManager.getInstance().report(adRecord);
    }

    public static void reportClick(AdInfo adInfo, String reqId, String scene) {

        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getAdFlags(), 5)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        DeviceInfo deviceInfo = DeviceInfo.getInstance(AppContextManager.getInstance().getContext());
        String pk = deviceInfo.getPackageName();
        String sk = adInfo.getTextConfig() == null ? "" : String.valueOf(adInfo.getTextConfig().getStyle());
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(new byte[]{}, 25),
                StringDecryptor.decrypt(new byte[]{}, 76));
        params.put(StringDecoder.decode(new byte[]{}, 220), nullToDefault(adInfo.getLandingUrl()));
        params.put(StringDecoder.decode(new byte[]{}, 88), nullToDefault(pk));
        params.put(StringDecryptor.decrypt(new byte[]{}, 11), nullToDefault(String.valueOf(adInfo.getType())));
        params.put(StringDecryptor.decrypt(new byte[]{}, 170), nullToDefault(adInfo.getPkgName()));
        params.put(StringDecryptor.decrypt(new byte[]{}, 34), nullToDefault(reqId));
        params.put(StringDecryptor.decrypt(new byte[]{}, 201), nullToDefault(sk));
        params.put(StringDecoder.decode(new byte[]{}, 0), nullToDefault(scene));
        params.put(StringDecoder.decode(new byte[]{}, 251), nullToDefault(String.valueOf(adInfo.getType())));

        String url = AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 166), params);
        AdRecord adRecord = new AdRecord(url, StringDecoder.decode(new byte[]{}, 57));
        adRecord.setAppId(nullToDefault(adInfo.getAppId()));
        adRecord.setToken(nullToDefault(adInfo.getAdId()));
        ReportManager.getInstance().report(adRecord);
    }

    public static void reportDownload(AdInfo adInfo, String reqId, String scene) {

        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getAdFlags(), 4)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        boolean hasAppInfo = AdInfoUtils.hasExtraInfo(adInfo);
        String mobileParam1 = hasAppInfo ? "1" : "0";

        DeviceInfo deviceInfo = DeviceInfo.getInstance(AppContextManager.getInstance().getContext());
        String pk = deviceInfo.getPackageName();
        String sk = adInfo.getTextConfig() == null ? "" : String.valueOf(adInfo.getTextConfig().getStyle());
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(new byte[]{}, 168),
                StringDecryptor.decrypt(new byte[]{}, 96));
        params.put(StringDecryptor.decrypt(new byte[]{}, 123), nullToDefault(adInfo.getLandingUrl()));
        params.put(StringDecoder.decode(new byte[]{}, 214), nullToDefault(pk));
        params.put(StringDecoder.decode(new byte[]{}, 96), nullToDefault(String.valueOf(adInfo.getType())));
        params.put(StringDecoder.decode(new byte[]{}, 184), nullToDefault(mobileParam1));
        params.put(StringDecryptor.decrypt(new byte[]{}, 124), nullToDefault(adInfo.getPkgName()));
        params.put(StringDecoder.decode(new byte[]{}, 224), nullToDefault(reqId));
        params.put(StringDecoder.decode(new byte[]{}, 216), nullToDefault(sk));
        params.put(StringDecryptor.decrypt(new byte[]{}, 246), nullToDefault(scene));
        params.put(StringDecoder.decode(new byte[]{}, 153), nullToDefault(String.valueOf(adInfo.getType())));

        String url = AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 228), params);
        AdRecord adRecord = new AdRecord(url, StringDecoder.decode(new byte[]{}, 204));
        adRecord.setAppId(nullToDefault(adInfo.getAppId()));
        adRecord.setToken(nullToDefault(adInfo.getAdId()));
        ReportManager.getInstance().report(adRecord);
    }

    public static void reportInstall(AdInfo adInfo, String reqId, String scene) {

        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getAdFlags(), 5)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        boolean hasAppInfo = AdInfoUtils.hasExtraInfo(adInfo);
        String mobileParam1 = hasAppInfo ? "1" : "0";

        DeviceInfo deviceInfo = DeviceInfo.getInstance(AppContextManager.getInstance().getContext());
        String pk = deviceInfo.getPackageName();
        String sk = adInfo.getTextConfig() == null ? "" : String.valueOf(adInfo.getTextConfig().getStyle());
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 136),
                StringDecoder.decode(new byte[]{}, 33));
        params.put(StringDecryptor.decrypt(new byte[]{}, 14), nullToDefault(adInfo.getLandingUrl()));
        params.put(StringDecoder.decode(new byte[]{}, 139), nullToDefault(pk));
        params.put(StringDecoder.decode(new byte[]{}, 176), nullToDefault(String.valueOf(adInfo.getType())));
        params.put(StringDecoder.decode(new byte[]{}, 56), nullToDefault(mobileParam1));
        params.put(StringDecryptor.decrypt(new byte[]{}, 124), nullToDefault(adInfo.getPkgName()));
        params.put(StringDecoder.decode(new byte[]{}, 65), nullToDefault(reqId));
        params.put(StringDecryptor.decrypt(new byte[]{}, 183), nullToDefault(sk));
        params.put(StringDecryptor.decrypt(new byte[]{}, 33), nullToDefault(scene));
        params.put(StringDecryptor.decrypt(new byte[]{}, 63), nullToDefault(String.valueOf(adInfo.getType())));

        String url = AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 111), params);
        AdRecord adRecord = new AdRecord(url, StringDecoder.decode(new byte[]{}, 200));
        adRecord.setAppId(nullToDefault(adInfo.getAppId()));
        adRecord.setToken(nullToDefault(adInfo.getAdId()));
        ReportManager.getInstance().report(adRecord);
    }

    public static void reportClose(AdInfo adInfo, String reqId, String scene) {

        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getAdFlags(), 5)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        DeviceInfo deviceInfo = DeviceInfo.getInstance(AppContextManager.getInstance().getContext());
        String pk = deviceInfo.getPackageName();
        String sk = adInfo.getTextConfig() == null ? "" : String.valueOf(adInfo.getTextConfig().getStyle());
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 186),
                StringDecoder.decode(new byte[]{}, 51));
        params.put(StringDecryptor.decrypt(new byte[]{}, 138), nullToDefault(adInfo.getLandingUrl()));
        params.put(StringDecryptor.decrypt(new byte[]{}, 176), nullToDefault(pk));
        params.put(StringDecryptor.decrypt(new byte[]{}, 88), nullToDefault(String.valueOf(adInfo.getType())));
        params.put(StringDecoder.decode(new byte[]{}, 104), nullToDefault(adInfo.getPkgName()));
        params.put(StringDecoder.decode(new byte[]{}, 116), nullToDefault(reqId));
        params.put(StringDecoder.decode(new byte[]{}, 135), nullToDefault(sk));
        params.put(StringDecoder.decode(new byte[]{}, 161), nullToDefault(scene));
        params.put(StringDecryptor.decrypt(new byte[]{}, 77), nullToDefault(String.valueOf(adInfo.getType())));

        String url = AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 206), params);
        AdRecord adRecord = new AdRecord(url, StringDecoder.decode(new byte[]{}, 87));
        adRecord.setAppId(nullToDefault(adInfo.getAppId()));
        adRecord.setToken(nullToDefault(adInfo.getAdId()));
        ReportManager.getInstance().report(adRecord);
    }

    public static void reportSkip(AdInfo adInfo, String reqId, String scene) {

        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getAdFlags(), 5)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        DeviceInfo deviceInfo = DeviceInfo.getInstance(AppContextManager.getInstance().getContext());
        String pk = deviceInfo.getPackageName();
        String sk = adInfo.getTextConfig() == null ? "" : String.valueOf(adInfo.getTextConfig().getStyle());
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(new byte[]{}, 40),
                StringDecryptor.decrypt(new byte[]{}, 140));
        params.put(StringDecryptor.decrypt(new byte[]{}, 113), nullToDefault(adInfo.getLandingUrl()));
        params.put(StringDecryptor.decrypt(new byte[]{}, 252), nullToDefault(pk));
        params.put(StringDecoder.decode(new byte[]{}, 26), nullToDefault(String.valueOf(adInfo.getType())));
        params.put(StringDecryptor.decrypt(new byte[]{}, 110), nullToDefault(adInfo.getPkgName()));
        params.put(StringDecryptor.decrypt(new byte[]{}, 50), nullToDefault(reqId));
        params.put(StringDecoder.decode(new byte[]{}, 55), nullToDefault(sk));
        params.put(StringDecoder.decode(new byte[]{}, 98), nullToDefault(scene));
        params.put(StringDecoder.decode(new byte[]{}, 138), nullToDefault(String.valueOf(adInfo.getType())));

        String url = AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 92), params);
        AdRecord adRecord = new AdRecord(url, StringDecryptor.decrypt(new byte[]{}, 40));
        adRecord.setAppId(nullToDefault(adInfo.getAppId()));
        adRecord.setToken(nullToDefault(adInfo.getAdId()));
        ReportManager.getInstance().report(adRecord);
    }

    /**
     * 事件上报（不携带额外字段）
     */
    public static void reportSimpleEvent(String scene, String vaId, String event, String pkgName,
                                         String resSet, String jump) {
        reportEventWithExtra(scene, vaId, event, pkgName, resSet, jump, "");
    }

    /**
     * 事件上报（携带额外字段）
     */
    public static void reportEventWithExtra(String scene, String vaId, String event, String pkgName,
                                            String resSet, String jump, String ad_info) {

        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getAdFlags(), 1)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 43),
                StringDecryptor.decrypt(new byte[]{}, 114));
        params.put(StringDecoder.decode(new byte[]{}, 35), nullToDefault(vaId));
        params.put(StringDecryptor.decrypt(new byte[]{}, 147), nullToDefault(event));
        params.put(StringDecryptor.decrypt(new byte[]{}, 39), nullToDefault(pkgName));
        params.put(StringDecryptor.decrypt(new byte[]{}, 233), nullToDefault(resSet));
        params.put(StringDecryptor.decrypt(new byte[]{}, 106), nullToDefault(jump));
        params.put(StringDecoder.decode(new byte[]{}, 234), String.valueOf(ad_info));

        String url = AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 78), params);
        AdRecord adRecord = new AdRecord(url,
                StringDecoder.decode(new byte[]{}, 189));
        adRecord.setToken(nullToDefault(scene));
        ReportManager.getInstance().report(adRecord);
    }

    /**
     * 详细事件上报（不携带额外字段）
     */
    public static void reportDetailedEvent(String scene, String vaId, String event, String pkgName,
                                           String resSet, String jump, String width, String height,
                                           String x, String y) {
        reportExtendedEvent(scene, vaId, event, pkgName, resSet, jump, width, height, x, y, "");
    }

    /**
     * 详细事件上报（携带额外字段）
     */
    public static void reportExtendedEvent(String scene, String vaId, String event, String pkgName,
                                           String resSet, String jump, String width, String height,
                                           String x, String y, String ad_info) {

        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getAdFlags(), 2)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 60));
        params.put(StringDecoder.decode(new byte[]{}, 47), nullToDefault(vaId));
        params.put(StringDecryptor.decrypt(new byte[]{}, 15), nullToDefault(event));
        params.put(StringDecoder.decode(new byte[]{}, 89), nullToDefault(pkgName));
        params.put(StringDecoder.decode(new byte[]{}, 68), nullToDefault(jump));
        params.put(StringDecoder.decode(new byte[]{}, 143), nullToDefault(width));
        params.put(StringDecoder.decode(new byte[]{}, 235), nullToDefault(height));
        params.put(StringDecoder.decode(new byte[]{}, 48), nullToDefault(x));
        params.put(StringDecryptor.decrypt(new byte[]{}, 187), nullToDefault(y));
        params.put(StringDecoder.decode(new byte[]{}, 53), nullToDefault(ad_info));

        String url = AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 151), params);
        AdRecord adRecord = new AdRecord(url, StringDecoder.decode(new byte[]{}, 126));
        adRecord.setAppId(nullToDefault(resSet));
        adRecord.setToken(nullToDefault(scene));
        ReportManager.getInstance().report(adRecord);
    }


    public static void reportFullEvent(String scene, String vaId, String event, String pkgName,
                                       String resSet, String jump, String width, String height,
                                       String x, String y, String viewList, String ad_info) {

        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getAdFlags(), 3)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 122), StringDecryptor.decrypt(new byte[]{}, 13));
        params.put(StringDecryptor.decrypt(new byte[]{}, 252), nullToDefault(scene));
        params.put(StringDecryptor.decrypt(new byte[]{}, 16), nullToDefault(event));
        params.put(StringDecoder.decode(new byte[]{}, 165), nullToDefault(pkgName));
        params.put(StringDecryptor.decrypt(new byte[]{}, 250), nullToDefault(resSet));
        params.put(StringDecryptor.decrypt(new byte[]{}, 85), nullToDefault(width));
        params.put(StringDecoder.decode(new byte[]{}, 136), nullToDefault(height));
        params.put(StringDecoder.decode(new byte[]{}, 30), nullToDefault(x));
        params.put(StringDecryptor.decrypt(new byte[]{}, 93), nullToDefault(y));
        params.put(StringDecryptor.decrypt(new byte[]{}, 242), nullToDefault(viewList));
        params.put(StringDecryptor.decrypt(new byte[]{}, 23), nullToDefault(ad_info));

        String url = AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 13), params);
        AdRecord adRecord = new AdRecord(url, StringDecryptor.decrypt(new byte[]{}, 165));
        adRecord.setAppId(nullToDefault(jump));
        adRecord.setToken(nullToDefault(vaId));
        ReportManager.getInstance().report(adRecord);
    }

    public static void reportExitFloatList(List<ExitFloatItem> items, String scene, String resSet, String event, String width, String height, String x, String y, String vaId) {

        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getAdFlags(), 3)) {
            return;
        }

        // 每条广告的信息收集为一个 JSON 对象，空对象不加入列表
        JSONArray jsonArray = new JSONArray();
        if (items != null && items.size() > 0) {
            for (ExitFloatItem item : items) {
                if (item == null) {
                    continue;
                }
                AdInfo adInfo = item.getAdInfo();
                if (adInfo == null) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                if (!TextUtils.isEmpty(adInfo.getLandingUrl())) {
                    String landingUrl = adInfo.getLandingUrl();
                    JsonUtil.putJsonValue(jsonObject, StringDecryptor.decrypt(new byte[]{}, 133), landingUrl);
                }
                if (!TextUtils.isEmpty(adInfo.getAppId())) {
                    String appId = adInfo.getAppId();
                    JsonUtil.putJsonValue(jsonObject, StringDecoder.decode(new byte[]{}, 172), appId);
                }
                String type = String.valueOf(adInfo.getType());
                JsonUtil.putJsonValue(jsonObject, StringDecoder.decode(new byte[]{}, 161), type);
                if (!TextUtils.isEmpty(adInfo.getPkgName())) {
                    String pkgName = adInfo.getPkgName();
                    JsonUtil.putJsonValue(jsonObject, StringDecryptor.decrypt(new byte[]{}, 235), pkgName);
                }
                AdStat adStat = adInfo.getAppInfo();
                int ad_info = adStat != null && 1 == adStat.getCount() ? 1 : 0;
                String ad_info1 = String.valueOf(ad_info);
                JsonUtil.putJsonValue(jsonObject, StringDecoder.decode(new byte[]{}, 55), ad_info1);
                if (jsonObject.length() > 0) {
                    jsonArray.put(jsonObject);
                }
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 225), StringDecryptor.decrypt(new byte[]{}, 51));
        params.put(StringDecoder.decode(new byte[]{}, 174), nullToDefault(resSet));
        params.put(StringDecoder.decode(new byte[]{}, 181), nullToDefault(event));
        params.put(StringDecryptor.decrypt(new byte[]{}, 80), nullToDefault(width));
        params.put(StringDecryptor.decrypt(new byte[]{}, 114), nullToDefault(height));
        params.put(StringDecoder.decode(new byte[]{}, 149), nullToDefault(x));
        params.put(StringDecoder.decode(new byte[]{}, 210), nullToDefault(y));
        params.put(StringDecoder.decode(new byte[]{}, 249), nullToDefault(vaId));
        String list = jsonArray.toString();
        params.put(StringDecryptor.decrypt(new byte[]{}, 30), nullToDefault(list));

        String url = AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 225), params);
        AdRecord adRecord = new AdRecord(url, StringDecoder.decode(new byte[]{}, 30));
        adRecord.setToken(nullToDefault(scene));
        ReportManager.getInstance().report(adRecord);
    }

    public static void reportModelEvent(AdInfo adInfo, String reqId, String scene) {
        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getAdFlags(), 5)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        boolean hasAppInfo = AdInfoUtils.hasExtraInfo(adInfo);
        String mobileParam1 = hasAppInfo ? String.valueOf(1) : String.valueOf(0);
        DeviceInfo deviceInfo = DeviceInfo.getInstance(AppContextManager.getInstance().getContext());
        String pk = deviceInfo.getPackageName();
        String sk = adInfo.getTextConfig() == null ? "" : String.valueOf(adInfo.getTextConfig().getStyle());
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(new byte[]{}, 224),
                StringDecryptor.decrypt(new byte[]{}, 116));
        params.put(StringDecryptor.decrypt(new byte[]{}, 160), nullToDefault(adInfo.getLandingUrl()));
        params.put(StringDecoder.decode(new byte[]{}, 196), nullToDefault(pk));
        params.put(StringDecoder.decode(new byte[]{}, 242), nullToDefault(String.valueOf(adInfo.getType())));
        params.put(StringDecoder.decode(new byte[]{}, 228), nullToDefault(mobileParam1));
        params.put(StringDecoder.decode(new byte[]{}, 171), nullToDefault(adInfo.getPkgName()));
        params.put(StringDecoder.decode(new byte[]{}, 102), nullToDefault(reqId));
        params.put(StringDecryptor.decrypt(new byte[]{}, 238), nullToDefault(sk));
        params.put(StringDecryptor.decrypt(new byte[]{}, 205), nullToDefault(scene));
        params.put(StringDecoder.decode(new byte[]{}, 139), nullToDefault(String.valueOf(adInfo.getType())));

        String url = AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 1), params);
        AdRecord adRecord = new AdRecord(url, StringDecryptor.decrypt(new byte[]{}, 234));
        adRecord.setAppId(nullToDefault(adInfo.getAppId()));
        adRecord.setToken(nullToDefault(adInfo.getAdId()));
        ReportManager.getInstance().report(adRecord);
    }
}
