/*
 * Builds and sends advertising report records. Each public method gathers fields from an AdInfo or
 * from the caller's arguments into a string map. The map then either becomes an AdRecord through
 * AdRecord.applyParams, which goes to ReportManager, DbManager or the inherited dispatchReport, or
 * is handed to the inherited sendReport and report helpers. The ad-event and event methods near
 * the top run only when a given bit of the AdConfigManager flags is set, and they pass their
 * values through nullToDefault. Many methods derive an elapsed time as the current time minus
 * parseStartTime for some id, and a cache duration from getCacheDuration. The class keeps no
 * fields, so every call builds its own map; only reportLoadResult defers its work to TaskExecutor.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sdk.config.AppConfigManager;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import com.vivo.ad.model.AdAppInfo2;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdStat;
import com.vivo.ad.model.AdStyle;
import com.vivo.ad.model.EventTracking;
import com.vivo.ad.model.MaterialInfo;
import com.vivo.mobilead.cache.AdCacheManager;
import com.vivo.mobilead.cache.MaterialCacheInfo;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.data.DbManager;
import com.vivo.mobilead.data.JsonRecord;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdSettings;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItem;

import org.json.JSONArray;
import org.json.JSONObject;

// Extends AdReportHelper2 (the other half of the report helpers) for the helpers both halves share:
// parseStartTime, getCacheDuration, getAdType, report, sendReport, dispatchReport.
public class AdReportHelper extends AdReportHelper2 {

    /**
     * Fallback for optional report values. TextUtils.isEmpty is true for both null and "", so
     * either one becomes the string "-10000", and any non-empty input, even a single space, passes
     * through unchanged. Example: a null landing URL is sent as "-10000", while a landing URL of "
     * " is sent as " ".
     */
    private static String nullToDefault(String s) {
        return TextUtils.isEmpty(s) ? String.valueOf(-10000) : s;
    }

    /**
     * Builds one ad-event record for an ad and request id and passes it to ReportManager.
     * reportClick, reportDownload, reportInstall, reportClose, reportSkip and reportModelEvent
     * follow the same steps with their own keys, base strings and flag bits.
     */
    public static void reportShow(AdInfo adInfo, String reqId, String scene) {

        // Reporting stays off unless AdJumpUtils.isBitSet reports bit 5 of the AdConfigManager
        // flags as set. This test runs before the null check, so a cleared bit returns even for a
        // valid ad.
        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getAdFlags(), 5)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        // The extra-info test is reduced to "1" or "0", so nullToDefault never replaces this
        // value.
        boolean hasAppInfo = AdInfoUtils.hasExtraInfo(adInfo);
        String mobileParam1 = hasAppInfo ? "1" : "0";

        // The host package name comes from the DeviceInfo instance for the context held by
        // AdSdkManager, not from the ad.
        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdSdkManager.getInstance().getContext());
        String pk = deviceInfo.getPackageName();
        // A missing text config gives an empty style, which nullToDefault below turns into
        // "-10000". A text config of style 2 is sent as "2".
        String sk = adInfo.getTextConfig() == null ? "" : String.valueOf(adInfo.getTextConfig().getStyle());
        Map<String, String> params = new HashMap<>();
        // The first entry is a fixed key and value pair. Every later value goes through
        // nullToDefault, so no parameter in this map is empty.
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

        // applyParams merges the decrypted base string and the map into the report URL. The second
        // AdRecord argument is another decrypted constant.
        String url = AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 188), params);
        AdRecord adRecord = new AdRecord(url, StringDecryptor.decrypt(new byte[]{}, 33));
        // App id and ad id are stored on the record instead of in the map, and an empty one is
        // also sent as "-10000".
        adRecord.setAppId(nullToDefault(adInfo.getAppId()));
        adRecord.setToken(nullToDefault(adInfo.getAdId()));
        ReportManager.getInstance().report(adRecord);
    }

    /**
     * Same flow as reportShow under flag bit 5, but this map has no extra-info "1"/"0" parameter.
     */
    public static void reportClick(AdInfo adInfo, String reqId, String scene) {

        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getAdFlags(), 5)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdSdkManager.getInstance().getContext());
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

    /**
     * Same parameter set as reportShow, but gated on flag bit 4 instead of bit 5, so download
     * reports can be switched on or off apart from the other ad events.
     */
    public static void reportDownload(AdInfo adInfo, String reqId, String scene) {

        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getAdFlags(), 4)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        boolean hasAppInfo = AdInfoUtils.hasExtraInfo(adInfo);
        String mobileParam1 = hasAppInfo ? "1" : "0";

        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdSdkManager.getInstance().getContext());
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

    /**
     * Same flow and parameter set as reportShow, including the extra-info flag, under flag bit 5.
     */
    public static void reportInstall(AdInfo adInfo, String reqId, String scene) {

        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getAdFlags(), 5)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        boolean hasAppInfo = AdInfoUtils.hasExtraInfo(adInfo);
        String mobileParam1 = hasAppInfo ? "1" : "0";

        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdSdkManager.getInstance().getContext());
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

    /**
     * Same flow as reportClick: flag bit 5 and no extra-info parameter.
     */
    public static void reportClose(AdInfo adInfo, String reqId, String scene) {

        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getAdFlags(), 5)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdSdkManager.getInstance().getContext());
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

    /**
     * Same flow as reportClick under flag bit 5, with its own keys and base string.
     */
    public static void reportSkip(AdInfo adInfo, String reqId, String scene) {

        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getAdFlags(), 5)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdSdkManager.getInstance().getContext());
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
        // Passes an empty extra field. reportEventWithExtra writes that field with String.valueOf
        // rather than nullToDefault, so the parameter goes out empty instead of as "-10000".
        reportEventWithExtra(scene, vaId, event, pkgName, resSet, jump, "");
    }

    /**
     * 事件上报（携带额外字段）
     */
    public static void reportEventWithExtra(String scene, String vaId, String event, String pkgName,
                                            String resSet, String jump, String ad_info) {

        // Gated on flag bit 1. These event methods take plain strings instead of an AdInfo, so
        // there is no null check after the flag test.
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
        // String.valueOf keeps "" as "" and turns a null ad_info into the text "null". This is the
        // only field in this map without the "-10000" fallback.
        params.put(StringDecoder.decode(new byte[]{}, 234), String.valueOf(ad_info));

        String url = AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 78), params);
        AdRecord adRecord = new AdRecord(url,
                StringDecoder.decode(new byte[]{}, 189));
        // scene is carried as the record token rather than as a map entry, and no app id is set.
        adRecord.setToken(nullToDefault(scene));
        ReportManager.getInstance().report(adRecord);
    }

    /**
     * 详细事件上报（不携带额外字段）
     */
    public static void reportDetailedEvent(String scene, String vaId, String event, String pkgName,
                                           String resSet, String jump, String width, String height,
                                           String x, String y) {
        // Passes an empty extra field, which reportExtendedEvent's nullToDefault turns into
        // "-10000". An empty extra field from reportSimpleEvent is sent as it is.
        reportExtendedEvent(scene, vaId, event, pkgName, resSet, jump, width, height, x, y, "");
    }

    /**
     * 详细事件上报（携带额外字段）
     */
    public static void reportExtendedEvent(String scene, String vaId, String event, String pkgName,
                                           String resSet, String jump, String width, String height,
                                           String x, String y, String ad_info) {

        // Gated on flag bit 2, apart from the simple events on bit 1.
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
        // resSet is not in the map; it goes on the record as the app id, with scene as the token.
        adRecord.setAppId(nullToDefault(resSet));
        adRecord.setToken(nullToDefault(scene));
        ReportManager.getInstance().report(adRecord);
    }


    /**
     * Carries the detailed-event fields plus a view list, gated on flag bit 3. Here scene and
     * resSet are map parameters, while jump becomes the record's app id and vaId its token. This
     * is the reverse of reportExtendedEvent.
     */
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
        // The caller's jump string is stored in the app id slot, with "-10000" when it is empty.
        adRecord.setAppId(nullToDefault(jump));
        adRecord.setToken(nullToDefault(vaId));
        ReportManager.getInstance().report(adRecord);
    }

    /**
     * Summarises a list of exit-float items as one JSON array parameter, under the same flag bit 3
     * as reportFullEvent.
     */
    public static void reportExitFloatList(List<ExitFloatItem> items, String scene, String resSet, String event, String width, String height, String x, String y, String vaId) {

        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getAdFlags(), 3)) {
            return;
        }

        // 每条广告的信息收集为一个 JSON 对象，空对象不加入列表
        JSONArray jsonArray = new JSONArray();
        // A null or empty list still sends a report. The list parameter is then the text "[]",
        // which is not empty, so nullToDefault keeps it.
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
                // Landing URL, app id and package name are added only when non-empty. Type and the
                // app-info flag are added for every item whose AdInfo is present.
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
                // The flag is 1 only when app info exists and its count is exactly 1. A null app
                // info, or a count of 0 or 2, gives 0.
                int ad_info = adStat != null && 1 == adStat.getCount() ? 1 : 0;
                String ad_info1 = String.valueOf(ad_info);
                JsonUtil.putJsonValue(jsonObject, StringDecoder.decode(new byte[]{}, 55), ad_info1);
                if (jsonObject.length() > 0) {
                    jsonArray.put(jsonObject);
                }
            }
        }

        // The list and the sizes and coordinates go in the map. Each value except the JSON text,
        // which is never empty, uses the "-10000" fallback.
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
        // scene is carried as the record token, and no app id is set.
        adRecord.setToken(nullToDefault(scene));
        ReportManager.getInstance().report(adRecord);
    }

    /**
     * Same flow and parameters as reportShow under flag bit 5; here the extra-info flag is built
     * with String.valueOf of 1 or 0.
     */
    public static void reportModelEvent(AdInfo adInfo, String reqId, String scene) {
        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getAdFlags(), 5)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        boolean hasAppInfo = AdInfoUtils.hasExtraInfo(adInfo);
        String mobileParam1 = hasAppInfo ? String.valueOf(1) : String.valueOf(0);
        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdSdkManager.getInstance().getContext());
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

    // Builds report records and hands them to the local store and the report manager.
    public static void reportLoadResult(String detail, String positionId, String source, String token, int extraCode,
            int adType, int renderType, int resultCode, int subCode, int count, int optionalCode, int value,
            boolean primary) {
        // The whole map is built and reported on a TaskExecutor task, so the caller returns before
        // anything is sent. The captured arguments are read later on that task, so they must stay
        // effectively final in this method.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put(StringDecoder.decode(new byte[]{}, 67),
                        StringDecoder.decode(new byte[]{}, 189));
                // detail is stored as given, without nullToDefault; HashMap accepts a null value.
                map.put(StringDecoder.decode(new byte[]{}, 64), detail);
                map.put(StringDecryptor.decrypt(new byte[]{}, 195), String.valueOf(resultCode));
                map.put(StringDecoder.decode(new byte[]{}, 149), String.valueOf(renderType));
                map.put(StringDecoder.decode(new byte[]{}, 121), String.valueOf(adType));
                map.put(StringDecoder.decode(new byte[]{}, 216), String.valueOf(subCode));
                // the key for value depends on the flag
                if (primary) {
                    map.put(StringDecoder.decode(new byte[]{}, 148), String.valueOf(value));
                } else {
                    map.put(StringDecoder.decode(new byte[]{}, 116), String.valueOf(value));
                }
                map.put(StringDecryptor.decrypt(new byte[]{}, 122), String.valueOf(count));
                // -1 means the value is not set
                if (optionalCode != -1) {
                    map.put(StringDecryptor.decrypt(new byte[]{}, 128), String.valueOf(optionalCode));
                }
                // extraCode uses the same -1 convention as optionalCode. Example: optionalCode 3
                // with extraCode -1 adds only the optionalCode entry, "3".
                if (extraCode != -1) {
                    map.put(StringDecoder.decode(new byte[]{}, 119), String.valueOf(extraCode));
                }
                // Elapsed time is the current milliseconds minus the start time that the inherited
                // parseStartTime returns for positionId. A start 1,000 ms earlier is sent as
                // "1000".
                String elapsed = String.valueOf(System.currentTimeMillis() - AdReportHelper.parseStartTime(positionId));
                map.put(StringDecryptor.decrypt(new byte[]{}, 87), elapsed);
                // Hands the map to the inherited report with position id, source and token, and
                // null for the fourth argument.
                AdReportHelper.report(positionId, source, token, null, map);
            }
        });
    }

    /**
     * Sends a record whose parameters are all fixed; only the token comes from the caller. There
     * is no flag gate, and the request id is a decoded constant rather than a caller value.
     */
    public static void reportTokenEvent(String token) {
        Map<String, String> map = new HashMap<>();
        map.put(StringDecryptor.decrypt(new byte[]{}, 23), StringDecryptor.decrypt(new byte[]{}, 14));
        map.put(StringDecryptor.decrypt(new byte[]{}, 141),
                StringDecoder.decode(new byte[]{}, 26));
        AdRecord record = new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 77),
                map), StringDecryptor.decrypt(new byte[]{}, 100));
        record.setToken(token);
        record.setRequestId(StringDecoder.decode(new byte[]{}, 32));
        // dispatchReport is the inherited send path shared by this method and several below.
        dispatchReport(record);
    }

    public static void reportAdResult(AdInfo adInfo, String requestId, String result, long startTime, long endTime,
            String reason, int type) {
        // A null ad returns before the try, so nothing is built or sent.
        if (adInfo == null) {
            return;
        }
        // errors while building the record are ignored
        try {
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, 81),
                    StringDecoder.decode(new byte[]{}, 251));
            map.put(StringDecoder.decode(new byte[]{}, 68), requestId);
            map.put(StringDecoder.decode(new byte[]{}, 133), String.valueOf(type));
            // the times are only sent for type 1
            if (1 == type) {
                // For type 1, a startTime of 100 and an endTime of 350 are sent as "100" and
                // "350". For any other type neither time is sent.
                map.put(StringDecoder.decode(new byte[]{}, 194), String.valueOf(startTime));
                map.put(StringDecryptor.decrypt(new byte[]{}, 239), String.valueOf(endTime));
            }
            // This reads getAdType(), not the getType() used by the ad-event reports above.
            map.put(StringDecryptor.decrypt(new byte[]{}, 213), String.valueOf(adInfo.getAdType()));
            map.put(StringDecoder.decode(new byte[]{}, 46), reason);
            map.put(StringDecoder.decode(new byte[]{}, 203), result);
            AdRecord record = new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 179), map),
                    StringDecoder.decode(new byte[]{}, 100));
            // Source, position id and request id travel on the record rather than in the map.
            record.setSource(adInfo.getSource());
            record.setPositionId(adInfo.getPositionId());
            record.setRequestId(requestId);
            // dispatchReport is also inside the try, so an exception thrown while dispatching is
            // dropped in the same way as one thrown while building.
            dispatchReport(record);
        } catch (Exception e) {
        }
    }


    /**
     * Reports the outcome of a request with no flag gate. The reason and detail strings go in as
     * given, without the "-10000" fallback.
     */
    public static void reportRequestResult(String source, String positionId, String requestId, String detail, int adType,
            int renderType, int resultCode, int subCode, String reason, int value, boolean primary) {
        Map<String, String> map = new HashMap<>();
        map.put(StringDecryptor.decrypt(new byte[]{}, 248),
                StringDecoder.decode(new byte[]{}, 211));
        map.put(StringDecryptor.decrypt(new byte[]{}, 38), requestId);
        map.put(StringDecryptor.decrypt(new byte[]{}, 9), detail);
        map.put(StringDecoder.decode(new byte[]{}, 59), String.valueOf(adType));
        map.put(StringDecryptor.decrypt(new byte[]{}, 228), String.valueOf(renderType));
        map.put(StringDecoder.decode(new byte[]{}, 151), String.valueOf(resultCode));
        map.put(StringDecryptor.decrypt(new byte[]{}, 174), String.valueOf(subCode));
        map.put(StringDecoder.decode(new byte[]{}, 242), reason);
        // the key for value depends on the flag
        if (primary) {
            map.put(StringDecoder.decode(new byte[]{}, 17), String.valueOf(value));
        } else {
            map.put(StringDecoder.decode(new byte[]{}, 178), String.valueOf(value));
        }
        // Elapsed time is measured from the start recorded for positionId, as in reportLoadResult,
        // while the cache duration is looked up by requestId.
        String elapsed = String.valueOf(System.currentTimeMillis() - parseStartTime(positionId));
        map.put(StringDecryptor.decrypt(new byte[]{}, 102), elapsed);
        map.put(StringDecoder.decode(new byte[]{}, 98), String.valueOf(getCacheDuration(requestId)));
        AdRecord record = new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 111),
                map), StringDecoder.decode(new byte[]{}, 188));
        record.setSource(source);
        record.setPositionId(positionId);
        record.setRequestId(requestId);
        dispatchReport(record);
    }

    /**
     * Reports one caller-chosen key and value alongside the ad id. The source, position and
     * request id come from the ad.
     */
    public static void reportAdProperty(AdInfo adInfo, String key, String value) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(StringDecryptor.decrypt(new byte[]{}, 8),
                StringDecoder.decode(new byte[]{}, 176));
        map.put(StringDecryptor.decrypt(new byte[]{}, 43), adInfo.getAdId());
        // The caller's pair is added after the fixed entries, so if key equals either fixed key,
        // HashMap keeps the caller's value.
        map.put(key, value);
        AdRecord record = new AdRecord(AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 95), map),
                StringDecryptor.decrypt(new byte[]{}, 106));
        record.setSource(adInfo.getSource());
        record.setPositionId(adInfo.getPositionId());
        record.setRequestId(adInfo.getRequestId());
        dispatchReport(record);
    }

    /**
     * Reports the material details of an ad with a caller-supplied token.
     */
    public static void reportAdDetail(AdInfo adInfo, String token) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 155),
                StringDecryptor.decrypt(new byte[]{}, 70));
        map.put(StringDecryptor.decrypt(new byte[]{}, 31), adInfo.getRequestId());
        map.put(StringDecoder.decode(new byte[]{}, 38), adInfo.getMaterialId());
        map.put(StringDecryptor.decrypt(new byte[]{}, 10), adInfo.getAdId());
        map.put(StringDecoder.decode(new byte[]{}, 249), String.valueOf(adInfo.getAdStyle()));
        // A video id takes precedence. The app package is sent only for ads without video, and
        // neither is sent when both are absent.
        if (adInfo.getVideo() != null) {
            map.put(StringDecryptor.decrypt(new byte[]{}, 89), adInfo.getVideo().getVideoId());
        } else if (adInfo.getAppInfo() != null) {
            map.put(StringDecoder.decode(new byte[]{},
                    75), adInfo.getAppInfo().getAppPackage());
        }
        // A missing AdConfig is reported as -1.
        map.put(StringDecoder.decode(new byte[]{},
                249), String.valueOf(adInfo.getAdConfig() == null ? -1 : adInfo.getAdConfig().getAdStyle()));
        AdRecord record = new AdRecord(AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 143), map),
                StringDecoder.decode(new byte[]{}, 156));
        record.setPositionId(adInfo.getPositionId());
        record.setToken(token);
        record.setSource(adInfo.getSource());
        // The record is written to DbManager and then passed to ReportManager.report, instead of
        // going through dispatchReport like most records here.
        DbManager.getInstance().insert(record);
        ReportManager.getInstance().report(record);
    }

    // Builds the parameter maps for ad exposure, detail, app status and batch reports.
    /**
     * 曝光上报
     */
    public static void reportAdExposure(List<AdInfo> adInfos, String adId, String traceId, int position,
                                        int rank, int category, int slotId, int requestType, boolean isCanSendEvent) {
        // Only the first ad in the list is reported. A null or empty list, or a null first
        // element, returns without a report.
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
        // The material app name is chosen in order of precedence: the template config's app name,
        // then the bid config's name, then the package name. Example: package "a.b" with bid name
        // "X" and no template config gives "X".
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
            // desc holds the app id and slotType the landing URL. Later, desc selects the start
            // time and becomes the first argument to sendReport.
            desc = adInfo.getAppId();
            slotType = adInfo.getLandingUrl();
        }

        // Logs the package name at verbose level before the map is built.
        DebugLog.logVerbose(StringDecryptor.decrypt2(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 48) + packageName);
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
        // The same slotId value goes under one of two keys, chosen by isCanSendEvent.
        if (isCanSendEvent) {
            params.put(StringDecoder.decode(new byte[]{}, 87), String.valueOf(slotId));
        } else {
            params.put(StringDecryptor.decrypt2(new byte[]{}, 171), String.valueOf(slotId));
        }
        params.put(StringDecoder.decode(new byte[]{}, 243), String.valueOf(requestType));
        // For SDK type 4, an ad with a template config reports 2 and one without reports 1. Other
        // SDK types leave this entry out.
        if (adInfo.getSdkType() == 4) {
            if (adInfo.getTemplateConfig() != null) {
                params.put(StringDecryptor.decrypt2(new byte[]{}, 223), String.valueOf(2));
            } else {
                params.put(StringDecryptor.decrypt2(new byte[]{}, 223), String.valueOf(1));
            }
        }
        // -1 marks a missing text config; otherwise the text config's style number is used.
        int font_style = 0;
        if (adInfo.getTextConfig() != null) {
            font_style = adInfo.getTextConfig().getStyle();
        } else {
            font_style = -1;
        }
        params.put(StringDecryptor.decrypt2(new byte[]{}, 234), String.valueOf(font_style));
        // Position and getAdType(adInfo) are added only when adId equals one of two decrypted
        // constants.
        if (StringDecryptor.decrypt2(new byte[]{}, 187).equals(adId) ||
                StringDecryptor.decrypt2(new byte[]{}, 156).equals(adId)) {
            params.put(StringDecoder.decode(new byte[]{}, 66), String.valueOf(position));
            params.put(StringDecryptor.decrypt2(new byte[]{}, 239), String.valueOf(getAdType(adInfo)));
        }
        if (adInfo != null) {
            params.put(StringDecoder.decode(new byte[]{}, 218), String.valueOf(sdkType));
        }
        // The slot type is added only for SDK type 9.
        if (9 == adInfo.getSdkType()) {
            params.put(StringDecoder.decode(new byte[]{}, 187), String.valueOf(adInfo.getSlotType()));
        }
        // When the report config is valid, its name is Base64-encoded without line breaks
        // (NO_WRAP). The bytes come from getBytes(), which uses the platform default charset.
        AdItem actionBar = adInfo.getReportConfig();
        if (actionBar != null && actionBar.isValid()) {
            String text = actionBar.getName();
            String encoderText = Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
            params.put(StringDecoder.decode(new byte[]{}, 88), encoderText);
        }
        // Only types 1 and 2 are shifted up by one; anything else reports 1
        int key = 1;
        AdConfig exposureConfig = adInfo.getExposureConfig();
        if (exposureConfig != null) {
            if (exposureConfig.getNativeConfig() != null) {
                key = exposureConfig.getNativeConfig().getType();
                // Example: native type 1 becomes 2, type 2 becomes 3, and type 0 or 5 becomes 1. A
                // missing exposure config or native config also leaves the value at 1.
                if (key == 1 || key == 2) {
                    key = key + 1;
                } else {
                    key = 1;
                }
            }
        }
        params.put(StringDecryptor.decrypt2(new byte[]{}, 234), String.valueOf(key));
        // The start time is looked up by desc, which here is the app id, while the cache duration
        // below is looked up by adId.
        long startTimeLong = parseStartTime(desc);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 84), String.valueOf(System.currentTimeMillis() - startTimeLong));
        // 缓存时长
        params.put(StringDecryptor.decrypt2(new byte[]{}, 198), String.valueOf(getCacheDuration(adId)));

        // The report level falls back to 0 when the ad has no exposure config.
        params.put(StringDecoder.decode(new byte[]{}, 127), String.valueOf(adInfo.getExposureConfig() != null ? adInfo.getExposureConfig().getReportLevel() : 0));

        // Common parameters are added last, so any key they share with the entries above replaces
        // that entry's value.
        CommonParamsHelper.addCommonParams(adInfo, params);


        // The JsonRecord carries payload "-99", message "1" and an empty signature. Its JSON form
        // is passed to sendReport as the fourth argument.
        JsonRecord jsonRecord = new JsonRecord();
        jsonRecord.setCode(StringDecryptor.decrypt2(new byte[]{}, 131));
        jsonRecord.setPayload(String.valueOf(-99));
        jsonRecord.setMessage(String.valueOf(1));
        jsonRecord.setSignature("");

        // sendReport receives the app id, the ad id and the trace id, in that order, ahead of the
        // JSON and the map.
        sendReport(desc, adInfo.getAdId(), traceId, jsonRecord.toJson(), params);
    }


    /**
     * 上报app包状态
     */
    public static void reportAppStatus(String sessionId, int pkg_status) {
        // Delegates with action type 1.
        reportAppStatusByType(sessionId, pkg_status, 1);
    }

    /**
     * 上报app包状态
     */
    public static void reportAppStatusByType(String sessionId, int pkg_status, int action_type) {

        // The body runs in a try whose catch ignores every exception. If getAppInfo(action_type)
        // returns null, the NullPointerException from reading its fields is dropped and no report
        // is sent.
        try {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 243));
            params.put(StringDecryptor.decrypt2(new byte[]{}, 37), sessionId);
            // getAppInfo is called once for each of the four fields, each time with the same
            // action_type.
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


    /**
     * Overload of reportAdDetail that takes a download status instead of a token. Its values are
     * sent as they are, without fallback, and the record goes through dispatchReport.
     */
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
        // At most one material name is sent: the template's app name when a template config
        // exists, otherwise the bid config's name, otherwise none.
        if (adInfo.getTemplateConfig() != null) {
            String materialAppName = adInfo.getTemplateConfig().getAppName();
            params.put(StringDecoder.decode(new byte[]{}, 244), materialAppName);
        } else if (adInfo.getBidConfig() != null) {
            String materialAppName = adInfo.getBidConfig().getName();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 239), materialAppName);
        }

        // The cache config contributes its id and icon only when it is present.
        AdInfo2 cacheConfig = adInfo.getCacheConfig();
        if (cacheConfig != null) {
            params.put(StringDecoder.decode(new byte[]{}, 186), String.valueOf(cacheConfig.getId()));
            params.put(StringDecoder.decode(new byte[]{}, 146), cacheConfig.getIcon());
        }
        params.put(StringDecoder.decode(new byte[]{}, 74), String.valueOf(downloadStatus));
        AdRecord record = new AdRecord(AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 81), params), StringDecoder.decode(new byte[]{}, 158));
        // The token slot holds the ad id, the app id slot holds the app id, and desc holds the
        // source.
        record.setToken(adInfo.getAdId());
        record.setAppId(adInfo.getAppId());
        record.setDesc(adInfo.getSource());
        dispatchReport(record);
    }

    // Joins the style types with a separator and keeps the count of the first style
    static String[] collectMaterialInfo(AdInfo adInfo) {
        StringBuilder materialInfo = new StringBuilder();
        StringBuilder stylePrams = new StringBuilder();
        // Any missing link in the chain from ad to exposure config to bid-config map skips the
        // loop, and the method returns null.
        if (adInfo != null && adInfo.getExposureConfig() != null && adInfo.getExposureConfig().getBidConfigMap() != null) {
            for (AdStyle style : adInfo.getExposureConfig().getBidConfigMap().values()) {
                if (style == null) {
                    continue;
                }
                // The type of each non-null style is appended, followed by a separator. Only the
                // count of the first non-null style is kept. Example: styles of type 3 and type 7
                // with counts 2 and 4 give the two types joined by the separator, and "2".
                materialInfo.append(style.getType());
                materialInfo.append(StringDecoder.decode(new byte[]{}, 139));
                if (stylePrams.length() == 0) {
                    stylePrams.append(style.getCount());
                }
            }
            if (materialInfo.length() != 0) {
                // Removes the last character appended, the end of the separator that follows the
                // final type.
                materialInfo.deleteCharAt(materialInfo.length() - 1);
            }
        }
        // Returns null when no non-null style was seen, so callers must check before indexing the
        // result.
        if (materialInfo.length() != 0) {
            return new String[]{materialInfo.toString(), stylePrams.toString()};
        }
        return null;
    }

    /**
     * Reports a batch of ads as one JSON array parameter, plus summary fields and material info.
     */
    public static void reportAdBatch(List<AdInfo> adInfos, int count, int page, int slot_type, String desc, String trace_id,
                                     String slotToken, String slotId, int placement, int requestType, int needVideo) {
        JSONArray dataArray = new JSONArray();
        Map<String, String> params = new HashMap<>();
        String materialId = null;
        int cold_down = 0;
        String[] materialInfo = null;
        // cold_down and materialInfo are overwritten by each non-null ad, so the values sent come
        // from the last non-null ad. materialInfo can end up null even if an earlier ad had
        // styles.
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
            // The bidding type is included only when it is non-zero.
            if (adInfo.getBiddingType() != 0) {
                JsonUtil.putJsonValue(dataObj, StringDecryptor.decrypt2(new byte[]{}, 64), String.valueOf(adInfo.getBiddingType()));
            }

            EventTracking eventTracking = adInfo.getBidConfig();
            MaterialInfo materialInfo1 = adInfo.getTemplateConfig();
            // materialId is reset for each ad. The template's app name wins over the bid config's
            // name, and an empty result is left out of the object.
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
            // needVideo is added to the object of every non-null ad.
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
        // The start time is looked up by desc, and the cache duration below by slotId.
        long startTimeLong = parseStartTime(desc);
        params.put(StringDecoder.decode(new byte[]{}, 13), String.valueOf(System.currentTimeMillis() - startTimeLong));
        // 缓存时长
        params.put(StringDecoder.decode(new byte[]{}, 78), String.valueOf(getCacheDuration(slotId)));
        // Material types and count are added only when the last collectMaterialInfo call returned
        // an array.
        if (materialInfo != null) {
            params.put(StringDecryptor.decrypt2(new byte[]{}, 176), materialInfo[0]);
            params.put(StringDecryptor.decrypt2(new byte[]{}, 195), materialInfo[1]);
        }
        // The report level comes from the first list element's exposure config, and is 0 for an
        // empty list or a missing config.
        params.put(StringDecoder.decode(new byte[]{}, 181), String.valueOf(adInfos == null || adInfos.isEmpty() || adInfos.get(0).getExposureConfig() == null ? 0 : adInfos.get(0).getExposureConfig().getReportLevel()));
        JsonRecord jsonRecord = new JsonRecord();
        jsonRecord.setCode(StringDecryptor.decrypt2(new byte[]{}, 241));
        jsonRecord.setPayload(String.valueOf(-99));
        // The message carries needVideo here, where reportAdExposure uses "1".
        jsonRecord.setMessage(String.valueOf(needVideo));
        jsonRecord.setSignature("");

        // sendReport receives desc, trace id and slot token as its three leading ids.
        sendReport(desc, trace_id, slotToken, jsonRecord.toJson(), params);
    }

    // Builds ad event parameter maps and sends them through the shared reporting helpers.
    /**
     * 上报广告数据，并附带时长列表的总和与条数
     */
    public static void reportAdDurations(AdInfo adInfo, String desc, String url,
                                         int position, int slotGroup, int refreshType, String actionType,
                                         int index, List<Long> listRefreshTime) {
        // A null ad returns before anything is built.
        if (adInfo == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();

        // The durations are summed and counted. Durations of 120 and 80 give a sum of "200" and a
        // count of "2"; a null or empty list leaves out both entries.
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
            // Cache details are added only for ad type 9 with a non-empty video id and a cache
            // entry for that id; they include the file path.
            String uuid = adInfo.getVideo().getVideoId();
            final MaterialCacheInfo materialCacheInfo = AdCacheManager.getInstance().getEntry(uuid);
            if (materialCacheInfo != null) {
                // "1" only when caching is enabled in AdSettings and the cache manager returns a
                // non-empty path for the id; otherwise "0".
                String localCache = AdSettings.getInstance().isCacheEnabled() && !TextUtils.isEmpty(AdCacheManager.getInstance().getCachePath(uuid)) ? "1" : "0";
                params.put(StringDecryptor.decrypt(new byte[]{}, 233), localCache);

                params.put(StringDecryptor.decrypt(new byte[]{}, 223), String.valueOf(materialCacheInfo.fileSize));

                params.put(StringDecoder.decode(new byte[]{}, 186), String.valueOf(materialCacheInfo.cacheTime));

                params.put(StringDecryptor.decrypt(new byte[]{}, 59), materialCacheInfo.filePath);
            }
        }

        params.put(StringDecryptor.decrypt(new byte[]{}, 34), desc);
        params.put(StringDecoder.decode(new byte[]{}, 164), adInfo.getAdId());
        params.put(StringDecryptor.decrypt(new byte[]{}, 197), adInfo.getRequestId());
        // A missing AdConfig is reported as -1.
        params.put(StringDecoder.decode(new byte[]{}, 139), String.valueOf(adInfo.getAdConfig() == null ? -1 : adInfo.getAdConfig().getAdStyle()));

        params.put(StringDecryptor.decrypt(new byte[]{}, 43), String.valueOf(index));
        params.put(StringDecoder.decode(new byte[]{}, 210), String.valueOf(adInfo.getMaterialType()));
        params.put(StringDecryptor.decrypt(new byte[]{}, 243), String.valueOf(adInfo.getCategory()));

        // For video ads, an empty actionType with position 1 adds slotGroup and one constant, and
        // any other position adds a different constant. A non-empty actionType that matches a
        // decoded constant adds slotGroup; otherwise it adds another constant. Ads without video
        // send the app info's package name instead.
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

        // Two elapsed values are sent: time since the ad's load time, and time since
        // parseStartTime for its position id.
        params.put(StringDecryptor.decrypt(new byte[]{}, 149), String.valueOf(System.currentTimeMillis() - adInfo.getLoadTime()));
        params.put(StringDecoder.decode(new byte[]{}, 174), String.valueOf(System.currentTimeMillis() - parseStartTime(adInfo.getPositionId())));

        // Status parameters are added last, so any of their keys replace values put above.
        AdDisplayHelper.addStatusParams(adInfo, params);

        // sendReport receives position id, token and the caller's url, with null for the JSON.
        sendReport(adInfo.getPositionId(), adInfo.getToken(), url, null, params);
    }

    /**
     * 上报广告行为数据
     */
    public static void reportAdAction(AdInfo appId, String desc,String inputsUrl,
                                      int position, int slotGroup, int refreshType, String actionType) {
        // Same flow as reportAdDurations without the duration sum, the cache details and the
        // index. The AdInfo parameter is named appId.
        if (appId == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();

        params.put(StringDecryptor.decrypt(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 183));

        params.put(StringDecryptor.decrypt(new byte[]{}, 80), desc);
        params.put(StringDecryptor.decrypt(new byte[]{}, 229), appId.getAdId());
        params.put(StringDecryptor.decrypt(new byte[]{}, 126), appId.getRequestId());
        params.put(StringDecryptor.decrypt(new byte[]{}, 176), String.valueOf(appId.getAdConfig() == null ? -1 : appId.getAdConfig().getAdStyle()));
        params.put(StringDecryptor.decrypt(new byte[]{}, 20), String.valueOf(appId.getCategory()));

        // Same video branching as reportAdDurations, with its own keys and constants; ads without
        // video send the app info's package name.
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

        AdDisplayHelper.addStatusParams(appId, params);

        // Sent with the ad's position id and token and the caller's url, with null for the JSON.
        sendReport(appId.getPositionId(), appId.getToken(), inputsUrl, null, params);
    }

    /**
     * 批量上报广告列表
     */
    public static void reportAdList(List<AdInfo> list, String url, int adPositionType, int n, int realRequestCount) {
        // A null or empty list returns without a report.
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
            // Price is included only when non-zero; request id, ad id and package name only when
            // non-empty. Objects with none of these are skipped.
            if (adInfo.getPrice() != 0) {
                JsonUtil.putJsonValue(tmp, StringDecryptor.decrypt(new byte[]{}, 147), String.valueOf(adInfo.getPrice()));
            }
            AdAppInfo2 appInfo = adInfo.getAppInfo();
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

            // An array of zero objects still gets a report, with "[]" as its list value.
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 233), StringDecryptor.decrypt(new byte[]{}, 131));
            params.put(StringDecoder.decode(new byte[]{}, 244), url);
            params.put(StringDecoder.decode(new byte[]{}, 153), String.valueOf(n));
            params.put(StringDecryptor.decrypt(new byte[]{}, 87), String.valueOf(realRequestCount));
            params.put(StringDecoder.decode(new byte[]{}, 115), String.valueOf(adPositionType));
            params.put(StringDecryptor.decrypt(new byte[]{}, 237), array.toString());
            // sendReport receives empty ids and a null JSON, so every value goes in the map.
            sendReport("", "", "", null, params);

    }

    /**
     * Reports the download status of an ad. A null ad returns with no report.
     */
    public static void reportAdStatus(AdInfo adInfo, String url, String desc, String download_status, long time, String uuid) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Cache details are added only when uuid is non-empty and has a cache entry. Unlike
        // reportAdDurations, no file path is sent.
        if (!TextUtils.isEmpty(uuid)) {

            final MaterialCacheInfo materialCacheInfo = AdCacheManager.getInstance().getEntry(uuid);
            if (materialCacheInfo != null) {
                String localCache = AdSettings.getInstance().isCacheEnabled() && !TextUtils.isEmpty(AdCacheManager.getInstance().getCachePath(uuid)) ? "1" : "0";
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
        // A missing video gives an empty video URL.
        params.put(StringDecoder.decode(new byte[]{}, 230), adInfo.getVideo() != null ? adInfo.getVideo().getVideoUrl() : "");
        params.put(StringDecoder.decode(new byte[]{}, 140), String.valueOf(adInfo.getPrice()));
        params.put(StringDecryptor.decrypt(new byte[]{}, 73), download_status);

        params.put(StringDecryptor.decrypt(new byte[]{}, 177), String.valueOf(adInfo.getAdConfig() == null ? -1 : adInfo.getAdConfig().getAdStyle()));

        AdRecord record = new AdRecord(AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 21), params), StringDecryptor.decrypt(new byte[]{}, 56));
        // The token slot holds the ad's token, the app id slot holds its position id, and the page
        // URL and desc come from the caller.
        record.setToken(adInfo.getToken());
        record.setAppId(adInfo.getPositionId());
        record.setPageUrl(url);
        record.setDesc(desc);

        dispatchReport(record);
    }
}
