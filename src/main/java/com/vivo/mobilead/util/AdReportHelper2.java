/*
 * Turns ad and SDK events into report records. Most public methods copy fields from an AdInfo,
 * request parameters or their own arguments into a fresh string map, and AdRecord.applyParams
 * turns that map into the record's query. Records reach the pipeline in one of two ways:
 * sendReport builds the record and fills in position id, source, token, request id and extra JSON,
 * while dispatchReport takes records built by the caller. Both store the record with DbManager
 * before handing it to ReportManager. Durations are measured against the leading timestamp that
 * parseStartTime reads from ids such as request ids. Several methods stamp a create or show time
 * on the AdInfo, which later reports subtract from the current time.
 */
package com.vivo.mobilead.util;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sdk.config.AppConfigManager;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import com.vivo.ad.model.AdAppInfo2;
import com.vivo.ad.model.AdAppInfo3;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdResource;
import com.vivo.ad.model.AdStat;
import com.vivo.ad.model.EventTracking;
import com.vivo.ad.model.MaterialInfo;
import com.vivo.ad.model.TouchArea;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.cache.AdCacheManager;
import com.vivo.mobilead.cache.AdIdManager;
import com.vivo.mobilead.cache.MaterialCacheInfo;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.data.DbManager;
import com.vivo.mobilead.data.JsonRecord;
import com.vivo.mobilead.manager.AdSettings;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.event.AdEvent;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.parser.constants.AdConstants;
import com.vivo.mobilead.prefs.PrefsStore;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItem;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import org.json.JSONArray;
import org.json.JSONObject;

// Helpers that build ad report parameter maps and send them.
public class AdReportHelper2 {


    /**
     * Forwards unchanged to sendReport. Its second argument becomes the record's source and its
     * third the record's token, so a call shaped like (position id, token, trace id) stores the
     * token as source and the trace id as token. The raw Map is passed on as a string map without
     * a check.
     */
    public static void report(String type, String tagid, String traceId, JSONObject data, Map extendMap) {
        sendReport(type, tagid, traceId, data, extendMap);
    }

    // The report record of an event: queued, then sent by the report manager.
    public static void sendReport(String positionId, String source, String token, JSONObject extra,
            Map<String, String> map) {
        // The record's query comes from AdRecord.applyParams over a looked-up base and the
        // caller's map, and the record target is a second looked-up string. Because the map is
        // turned into a string here, entries added to it after this call never reach the record.
        AdRecord record = new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 221), map),
                StringDecoder.decode(new byte[]{}, 249));
        record.setPositionId(positionId);
        record.setToken(token);
        record.setSource(source);
        // The request id is not a separate argument. It is read back out of the same parameter map
        // under a looked-up key, so it is set only when the caller put that key in the map. A null
        // map leaves it unset.
        if (map != null) {
            record.setRequestId(map.get(StringDecoder.decode(new byte[]{}, 206)));
        }
        // The extra JSON is stored as its toString text. A null JSONObject leaves the record's
        // extra field unset.
        if (extra != null) {
            record.setExtra(extra.toString());
        }
        // The record is stored through DbManager first and then passed to ReportManager. These are
        // the same two calls dispatchReport makes for records built elsewhere.
        DbManager.getInstance().insert(record);
        ReportManager.getInstance().report(record);
    }

    public static void reportEvent(String type, String msg, String adTypeId, String tagid) {
        // Builds a small map from a fixed pair, the event type and the message, with no AdInfo
        // involved. adTypeId and tagid go onto the record as position id and token rather than
        // into the map.
        Map<String, String> extendMap = new HashMap<>();
        extendMap.put(StringDecoder.decode(new byte[]{}, 86), StringDecryptor.decrypt2(new byte[]{}, 15));
        extendMap.put(StringDecoder.decode(new byte[]{}, 186), type);
        extendMap.put(StringDecoder.decode(new byte[]{}, 211), msg);
        AdRecord adRecord = new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt2(new byte[]{}, 45), extendMap), StringDecryptor.decrypt2(new byte[]{}, 148));
        adRecord.setPositionId(adTypeId);
        adRecord.setToken(tagid);
        // Retry is switched off explicitly for this record, and the type is kept on the record as
        // well as in the query map.
        adRecord.setRetry(false);
        adRecord.setType(type);
        dispatchReport(adRecord);
    }

    /**
     * Reports the ad's id, click URL, package name, style, a link URL and, when AdInfo2 exists,
     * its icon and title. A null ad sends nothing. sendReport receives the ad's position id and
     * token, with no trace id and no extra JSON.
     */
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
        // The link URL falls back in order: the material info URL, then the event tracking URL,
        // then an empty string when both objects are missing. If an object exists but its URL is
        // null, null is stored, not an empty string.
        String deepLinkUrl = materialInfo != null ? materialInfo.getUrl() : eventTracking != null ? eventTracking.getUrl() : "";
        params.put(StringDecryptor.decrypt2(new byte[]{}, 240), deepLinkUrl);
        AdInfo2 adInfo2 = adInfo.getAdInfo2();
        if (adInfo2 != null) {
            // The icon is added only when non-empty, while the title is always added.
            // String.valueOf turns a null title into the literal text null.
            if (!TextUtils.isEmpty(adInfo2.getIcon())) {
                String iconUrl = adInfo2.getIcon();
                params.put(StringDecryptor.decrypt2(new byte[]{}, 43), iconUrl);
            }
            String developerName = String.valueOf(adInfo2.getTitle());
            params.put(StringDecryptor.decrypt2(new byte[]{}, 115), developerName);
        }
        sendReport(adInfo.getPositionId(), adInfo.getToken(), null, null, params);
    }

    /**
     * Same base fields as reportAd, minus the AdInfo2 fields, plus the static AdConstants.sdkType
     * and the caller's tag id, extra text and trace id stored as plain map entries. A null ad
     * sends nothing.
     */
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
        // sdkType is a static field read at call time, so each report carries whatever value it
        // holds at that moment.
        String sdkType = String.valueOf(AdConstants.sdkType);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 75), sdkType);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 38), tagid);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 65), extra);
        params.put(StringDecoder.decode(new byte[]{}, 173), traceId);
        sendReport(adInfo.getPositionId(), adInfo.getToken(), null, null, params);
    }

    /**
     * Sends a fixed pair plus, for ads whose download info has ad style 1 and a non-empty item
     * list, the text of the first item only. The url argument travels in sendReport's third slot,
     * so it becomes the record token.
     */
    public static void reportAdMaterial(AdInfo adInfo, String url) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 204));
        if (adInfo != null && adInfo.getDownloadInfo() != null && adInfo.getDownloadInfo().getAdStyle() == 1) {
            List<AdAppInfo3> appInfoList = adInfo.getDownloadInfo().getItemList();
            if (appInfoList != null && appInfoList.size() > 0) {
                // Only index 0 of the item list is read; any later items are never reported.
                // String.valueOf makes a null text become the literal null.
                String third_download_domain = String.valueOf(appInfoList.get(0).getText());
                params.put(StringDecryptor.decrypt2(new byte[]{}, 127), third_download_domain);
            }
        }
        sendReport(adInfo.getPositionId(), adInfo.getToken(), url, null, params);
    }

    /**
     * Public entry for a record the caller has already built. A null record is ignored inside
     * dispatchReport.
     */
    public static void submitReport(AdRecord adRecord) {
        dispatchReport(adRecord);
    }

    /**
     * Runs only when the SystemUtils device check is false and PackageUtils reports both an
     * expired cache and the feature enabled. The current time is written through setCacheTime
     * before the task is queued, so it is recorded even if the task later finds no context.
     */
    public static void reportDeviceInfo() {
        if (!SystemUtils.isVivoPhone() && PackageUtils.isCacheExpired() && PackageUtils.isFeatureEnabled()) {
            PackageUtils.setCacheTime(System.currentTimeMillis());
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The context is checked when the task runs, not when it is scheduled, so a
                    // context that is missing at that point skips the report without notice.
                    if (AdSdkManager.getInstance().getContext() != null) {
                        Map<String, String> params = new HashMap<>();
                        params.put(StringDecryptor.decrypt2(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 101));
                        // PackageUtils collects the non-system package names into one string,
                        // which is sent as a single map value. report gets null position id,
                        // source, token and extra.
                        String deviceInfoReportStr = PackageUtils.getNonSystemPackageNames(AdSdkManager.getInstance().getContext());
                        params.put(StringDecoder.decode(new byte[]{}, 165), deviceInfoReportStr);
                        AdReportHelper2.report(null, null, null, null, params);
                    }
                }
            });
        }
    }

    /**
     * Same base fields as reportAd plus the click type and minfo. The SDK error code is added only
     * when type is 0: type 0 with code 7 adds a code entry of 7, while type 1 with the same code
     * omits it.
     */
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
            if (!TextUtils.isEmpty(adInfo2.getIcon())) {
                String iconUrl = adInfo2.getIcon();
                params.put(StringDecryptor.decrypt2(new byte[]{}, 39), iconUrl);
            }
            String developerName = String.valueOf(adInfo2.getTitle());
            params.put(StringDecoder.decode(new byte[]{}, 167), developerName);
        }
        params.put(StringDecryptor.decrypt2(new byte[]{}, 204), String.valueOf(type));
        // Only type 0 carries the error code, so other click types never send it even when a
        // non-zero code is passed.
        if (type == 0) {
            params.put(StringDecoder.decode(new byte[]{}, 86), String.valueOf(sdk_errcode));
        }
        params.put(StringDecoder.decode(new byte[]{}, 127), minfo);
        sendReport(adInfo.getPositionId(), adInfo.getToken(), null, null, params);
    }

    /**
     * Same base fields as reportAd plus mpack, the SDK error code and minfo, all added
     * unconditionally. This differs from reportAdClick, which sends the code only for type 0.
     */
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
            if (!TextUtils.isEmpty(adInfo2.getIcon())) {
                String iconUrl = adInfo2.getIcon();
                params.put(StringDecryptor.decrypt2(new byte[]{}, 184), iconUrl);
            }
            String developerName = String.valueOf(adInfo2.getTitle());
            params.put(StringDecoder.decode(new byte[]{}, 183), developerName);
        }
        params.put(StringDecoder.decode(new byte[]{}, 75), String.valueOf(mpack));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 76), String.valueOf(sdk_errcode));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 130), minfo);
        sendReport(adInfo.getPositionId(), adInfo.getToken(), null, null, params);
    }

    /**
     * Delegates to the five-argument reportAdStatus with a null cache key, so no cache-file
     * entries are added. tagid, url and minfo land in its page URL, error info and package name
     * slots.
     */
    public static void reportAdStatusDefault(AdInfo adInfo, String tagid, String url, String minfo) {
        reportAdStatus(adInfo, tagid, url, minfo, null);
    }

    /**
     * Builds the record directly instead of through sendReport so that it can set a trace id. The
     * position id and token come from the ad, and the record is stored and then reported just as
     * sendReport would do.
     */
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
        // Unlike reportAd, no link entry is written when both material info and event tracking are
        // missing. The two branches also write under different keys.
        if (adInfo.getMaterialInfo() != null) {
            String deepLinkUrl = adInfo.getMaterialInfo().getUrl();
            extend.put(StringDecryptor.decrypt2(new byte[]{}, 180), deepLinkUrl);
        } else if (adInfo.getEventTracking() != null) {
            String deepLinkUrl2 = adInfo.getEventTracking().getUrl();
            extend.put(StringDecoder.decode(new byte[]{}, 70), deepLinkUrl2);
        }
        // A missing ad source info is reported as -1; otherwise its type is sent as text, so type
        // 3 becomes the string 3.
        String sdkType = String.valueOf(adInfo.getAdSourceInfo() == null ? -1 : adInfo.getAdSourceInfo().getType());
        extend.put(StringDecoder.decode(new byte[]{}, 166), sdkType);
        // The base string and target string are separate lookups from those in sendReport, so this
        // record goes to its own destination.
        AdRecord adRecord = new AdRecord(AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 236), extend), StringDecryptor.decrypt2(new byte[]{}, 186));
        adRecord.setPositionId(adInfo.getPositionId());
        adRecord.setTraceId(str);
        adRecord.setToken(adInfo.getToken());
        DbManager.getInstance().insert(adRecord);
        ReportManager.getInstance().report(adRecord);
    }

    /**
     * Does nothing for a null ad or an empty event name. Otherwise the map is built on a
     * ThreadUtils background thread inside a SafeRunnable, so the AdInfo fields are read when the
     * task runs, not when this method returns.
     */
    public static void reportAdAsync(AdInfo adInfo, String eventName, String traceId) {
        if (adInfo != null && !TextUtils.isEmpty(eventName)) {
            ThreadUtils.executeInBackground(new SafeRunnable() {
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
                    // As in recordAdReport, -1 stands in for a missing ad source info.
                    String sdkType = String.valueOf(adInfo.getAdSourceInfo() == null ? -1 : adInfo.getAdSourceInfo().getType());
                    params.put(StringDecoder.decode(new byte[]{}, 201), sdkType);
                    MaterialInfo materialInfo = adInfo.getMaterialInfo();
                    String empty = "";
                    // Exactly one of two link keys is written: the material info URL when material
                    // info exists, otherwise the event tracking URL, or an empty string when event
                    // tracking is also missing.
                    if (materialInfo != null) {
                        params.put(StringDecryptor.decrypt2(new byte[]{}, 60), adInfo.getMaterialInfo() != null ? adInfo.getMaterialInfo().getUrl() : empty);
                    } else {
                        params.put(StringDecryptor.decrypt2(new byte[]{}, 0), adInfo.getEventTracking() != null ? adInfo.getEventTracking().getUrl() : empty);
                    }
                    // traceId reaches sendReport's token slot through report, and the ad's token
                    // becomes the record's source.
                    AdReportHelper2.report(adInfo.getPositionId(), adInfo.getToken(), traceId, null, params);
                }
            });
        }
    }

    /**
     * Mirror of recordAdReport with its own keys and record target. It builds and stores the
     * record directly so the trace id can be set on it.
     */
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
        // When both material info and event tracking are missing, no link entry is written at all.
        if (adInfo.getMaterialInfo() != null) {
            String deepLinkUrl = adInfo.getMaterialInfo().getUrl();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 183), deepLinkUrl);
        } else if (adInfo.getEventTracking() != null) {
            String deepLinkUrl2 = adInfo.getEventTracking().getUrl();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 169), deepLinkUrl2);
        }
        String sdkType = String.valueOf(adInfo.getAdSourceInfo() == null ? -1 : adInfo.getAdSourceInfo().getType());
        params.put(StringDecryptor.decrypt2(new byte[]{}, 45), sdkType);
        // The record is stored and reported inline, with the same two calls dispatchReport would
        // make.
        AdRecord adRecord = new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt2(new byte[]{}, 68), params), StringDecoder.decode(new byte[]{}, 220));
        adRecord.setPositionId(adInfo.getPositionId());
        adRecord.setTraceId(str);
        adRecord.setToken(adInfo.getToken());
        DbManager.getInstance().insert(adRecord);
        ReportManager.getInstance().report(adRecord);
    }

    // Builds parameter maps for ad and SDK events and hands them on for reporting.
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
        // Template config takes precedence over bid config for the app name. With neither, the
        // name stays an empty string rather than null.
        if (null != tempalte) {
            appName = tempalte.getAppName();
        } else if (null != ei) {
            appName = ei.getName();
        }
        parems.put(StringDecoder.decode(new byte[]{}, 242), appName);
        AdInfo2 b = b2.getCacheConfig();
        if (null != b) {
            String icon;
            // The icon is skipped when empty, while the cache config id is always sent through
            // String.valueOf.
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

    /**
     * Same source, URL, package and bidding fields as the two-argument reportAdStatus, plus desc
     * and the type value. When neither template nor bid config exists, no title entry is written.
     */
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
        // The two branches write the title under different keys, so a reader of the report can
        // tell which config supplied it.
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

    /**
     * Forwards to the nine-argument reportAdEvent without dynamic parameters. adCount,
     * preDownload, code and innerCode fill its event, click, action and rank slots; token becomes
     * the type description, desc the error message and requestCode the view size.
     */
    public static void reportAdRequest(AdInfo adInfo, int adCount,
                                       int preDownload,
                                       int code,
                                       int innerCode,
                                       String token,
                                       String desc, int requestCode) {
        reportAdEvent(adInfo, adCount, preDownload, code, innerCode, token, desc, requestCode, null);
  }

  /**
   * Reads adInfo straight away, so the ad must be non-null. The record built here gets the ad id
   * as token, the app id, and the source as description before dispatchReport stores and sends it.
   */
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
        // Cache config id and icon are both written when the cache config exists, even if the icon
        // is empty. This differs from reportAdStatus(AdInfo, int), which skips empty icons.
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

  /**
   * Uses 1 as the default app slot passed to AppConfigManager.
   */
  public static void reportAppStart(final String eventName, int appModuleId) {
        reportAppStart(eventName, appModuleId, 1);
    }

    public static void reportAppStart(final String eventName, int appModuleId, int appId) {
        try {
            // AppConfigManager is asked again for the same appId for each field. A null app info
            // throws when a field is read, and the catch below drops the whole report.
            Map<String, String> parems = new HashMap<String, String>();
            parems.put(StringDecryptor.decode(new byte[]{}, 38), StringDecryptor.decode(new byte[]{}, 153));
            parems.put(StringDecryptor.decode(new byte[]{}, 95), eventName);
            parems.put(StringDecryptor.decode(new byte[]{}, 106), AppConfigManager.getInstance().getAppInfo(appId).getAppId());
            parems.put(StringDecoder.decode(new byte[]{}, 158), String.valueOf(appModuleId));
            parems.put(StringDecoder.decode(new byte[]{}, 53), AppConfigManager.getInstance().getAppInfo(appId).getPackageName());
            parems.put(StringDecryptor.decode(new byte[]{}, 235), AppConfigManager.getInstance().getAppInfo(appId).getVersionName());
            parems.put(StringDecryptor.decode(new byte[]{}, 26), AppConfigManager.getInstance().getAppInfo(appId).getVersionCode());
            parems.put(StringDecoder.decode(new byte[]{}, 40), String.valueOf(appId));
            // The record is built inline with its own base and target and stored and sent through
            // dispatchReport.
            AdReportHelper2.dispatchReport(new AdRecord(AdRecord.applyParams(StringDecryptor.decode(new byte[]{}, 157), parems), StringDecoder.decode(new byte[]{}, 61)));
        } catch (Exception e) {
            // IGNORE ERROR
        }
    }

    /**
     * Uses 1 as the default app slot, as reportAppStart does.
     */
    public static void reportAppEvent(final String eventName, final int appModuleId) {
        reportAppEvent(eventName, appModuleId, 1);
    }

    /**
     * Same shape as reportAppStart, with different keys and a different record target. A missing
     * app info for appId throws, and the report is silently dropped.
     */
    public static void reportAppEvent(final String eventName, final int appModuleId, int appId) {
        try {
            Map<String, String> parems = new HashMap<String, String>();
            parems.put(StringDecryptor.decode(new byte[]{}, 14), StringDecryptor.decode(new byte[]{}, 145));
            parems.put(StringDecryptor.decode(new byte[]{}, 99), eventName);
            parems.put(StringDecryptor.decode(new byte[]{}, 148), AppConfigManager.getInstance().getAppInfo(appId).getAppId());
            parems.put(StringDecoder.decode(new byte[]{}, 238), String.valueOf(appModuleId));
            parems.put(StringDecoder.decode(new byte[]{}, 75), AppConfigManager.getInstance().getAppInfo(appId).getPackageName());
            parems.put(StringDecryptor.decode(new byte[]{}, 131), AppConfigManager.getInstance().getAppInfo(appId).getVersionName());
            parems.put(StringDecoder.decode(new byte[]{}, 220), AppConfigManager.getInstance().getAppInfo(appId).getVersionCode());
            parems.put(StringDecoder.decode(new byte[]{}, 4), String.valueOf(appId));
            AdReportHelper2.dispatchReport(new AdRecord(AdRecord.applyParams(StringDecryptor.decode(new byte[]{}, 155), parems), StringDecryptor.decode(new byte[]{}, 225)));
        } catch (Exception e) {
            // IGNORE ERROR
        }
    }

 /**
  * Sends a fixed pair plus the type and message, with no position id, source, token or extra JSON.
  */
 public static void reportEvent(String type, String message) {
        Map<String, String> parems = new HashMap<String, String>();
        parems.put(StringDecryptor.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 138));
        parems.put(StringDecoder.decode(new byte[]{}, 72), type);
        parems.put(StringDecoder.decode(new byte[]{}, 168), message);
        sendReport(null, null, null, null, parems);
    }

    /**
     * The version name goes through String.valueOf, so a null value is sent as the text null. The
     * package name is added only when AdSdkManager holds app info.
     */
    public static void reportDeviceInfo2() {
        Map<String, String> parems = new HashMap<String, String>();
        parems.put(StringDecoder.decode(new byte[]{}, 88), StringDecryptor.decode(new byte[]{}, 88));
        String sdkVersion = String.valueOf(DeviceInfo2.AppPackageInfo.getVersionName());
        parems.put(StringDecryptor.decode(new byte[]{}, 221), sdkVersion);
        if (null != AdSdkManager.getInstance().getAppInfo()) {
            String packageName = AdSdkManager.getInstance().getAppInfo().getPackageName();
            parems.put(StringDecoder.decode(new byte[]{}, 24), packageName);
        }
        sendReport(null, null, null, null, parems);
    }

    /**
     * Uses app id 1 and puts spec under the non-SDK key.
     */
    public static void reportDuration(String adToken, String spec, String startTimeStr, String desc) {
        reportDuration(adToken, spec, startTimeStr, desc, 1, false);
    }
    public static void reportDuration(String adToken, String spec, String startTimeStr, String desc, int appId, boolean isSdk) {
        // adToken is sent in the map and also compared against a looked-up value that decides
        // whether the screen orientation is added.
        Map<String, String> parems = new HashMap<String, String>();
        parems.put(StringDecryptor.decode(new byte[]{}, 40), StringDecryptor.decode(new byte[]{}, 49));
        parems.put(StringDecryptor.decode(new byte[]{}, 220), adToken);
        if (StringDecoder.decode(new byte[]{}, 22).equals(adToken)) {
            parems.put(StringDecryptor.decode(new byte[]{}, 172), String.valueOf(AdUtils.getOrientation()));
        }
        // isSdk chooses which of two keys holds spec, so each report carries exactly one of them.
        if (isSdk) {
            parems.put(StringDecoder.decode(new byte[]{}, 178), spec);
        } else {
            parems.put(StringDecryptor.decode(new byte[]{}, 47), spec);
        }
        // Elapsed time is now minus the timestamp parsed from startTimeStr: with now at 5000 and a
        // parsed 1000, the value is 4000. An unparseable string makes parseStartTime return -1, so
        // the value becomes now plus one.
        long duration = System.currentTimeMillis() - parseStartTime(startTimeStr);
        parems.put(StringDecoder.decode(new byte[]{}, 116), String.valueOf(duration));
        String sdkVer = String.valueOf(AdSdkManager.getInstance().getSdkInfo());
        parems.put(StringDecoder.decode(new byte[]{}, 65), sdkVer);
        parems.put(StringDecoder.decode(new byte[]{}, 7), String.valueOf(appId));
        // startTimeStr becomes the record's position id and desc its source; no token or extra
        // JSON is set.
        sendReport(startTimeStr, desc, null, null, parems);
    }

	/**
	 * 上报广告事件
	 */
	public static void reportAdEvent(AdInfo adInfo, int eventType, int clickType, int actionType, int clickRank, String adTypeDesc, String errorMessage, int viewSize, Map<String, String> dynamicParams) {
		if (adInfo == null) {
			return;
		}
		// Stamps the ad's create time as a side effect. reportAdPlayTime and
		// reportAdStatus(AdInfo, int, int, int, String, String) later send now minus this value,
		// so they measure time since the most recent stamp.
		adInfo.setCreateTime(System.currentTimeMillis());
		Map<String, String> params = new HashMap<>();
		// The caller's entries go in first, so any key that is also written below is overwritten
		// by the computed value.
		if(!(dynamicParams == null)){
			params.putAll(dynamicParams);
		}
		params.put(StringDecryptor.decrypt(new byte[]{}, 203), StringDecryptor.decrypt(new byte[]{}, 163));
		params.put(StringDecoder.decode(new byte[]{}, 99), adTypeDesc);
		String pkgName = adInfo.getPkgName();
		params.put(StringDecoder.decode(new byte[]{}, 128), pkgName);
		String dplk = adInfo.getLandingUrl();
		params.put(StringDecryptor.decrypt(new byte[]{}, 236), dplk);
		// Template config supplies a cover URL or icon plus a fixed 1. Otherwise the bid config's
		// cover URL is used, and with neither config nothing is added.
		MaterialInfo tempConfig = adInfo.getTemplateConfig();
		if (tempConfig != null) {
			String coverUrl = adInfo.getTemplateConfig().getCoverUrlOrIcon();
			params.put(StringDecoder.decode(new byte[]{}, 228), coverUrl);
			String materialWidth = String.valueOf(1);
			params.put(StringDecryptor.decrypt(new byte[]{}, 194), materialWidth);
		} else if(adInfo.getBidConfig() != null){
			String coverUrl = adInfo.getBidConfig().getCoverUrl();
			params.put(StringDecoder.decode(new byte[]{}, 166), coverUrl);
		}

		String biddingType = String.valueOf(adInfo.getBiddingType());
		params.put(StringDecoder.decode(new byte[]{}, 178), biddingType);

		String style = String.valueOf(eventType);
		params.put(StringDecoder.decode(new byte[]{}, 133), style);
		String bannerWidth = String.valueOf(clickType);
		params.put(StringDecoder.decode(new byte[]{}, 128), bannerWidth);
		String bannerHeight = String.valueOf(actionType);
		params.put(StringDecryptor.decrypt(new byte[]{}, 147), bannerHeight);
		String operationType = String.valueOf(clickRank);
		params.put(StringDecryptor.decrypt(new byte[]{}, 233), operationType);
		String interactionType = String.valueOf(viewSize);
		params.put(StringDecryptor.decrypt(new byte[]{}, 130), interactionType);
		// reportMode is a static in AdConstants, read at the moment of the call.
		String activationType = String.valueOf(AdConstants.reportMode);
		params.put(StringDecoder.decode(new byte[]{}, 79), activationType);

		// 预加载的广告上报Base64编码后的名称
		if (adInfo.isPreloaded()) {
			// The report config name is Base64-encoded with NO_WRAP so the value has no line
			// breaks. getBytes uses the platform default charset. An invalid or missing config
			// adds nothing.
			AdItem adItem = adInfo.getReportConfig();
			if (adItem != null && adItem.isValid()) {
				String reportAdName = Base64.encodeToString(
						adItem.getName().getBytes(), Base64.NO_WRAP);
				params.put(StringDecryptor.decrypt(new byte[]{}, 86), reportAdName);
			}
		}

		// usageWay为1或2时，上报值为2或3，否则为1
		int adType = 1;
		// A missing exposure or native config leaves the value at 1. With both present, usageWay 2
		// gives 3 and usageWay 5 gives 1.
		if (adInfo.getExposureConfig() != null && adInfo.getExposureConfig().getNativeConfig() != null){
			int usageWay = adInfo.getExposureConfig().getNativeConfig().getUsageWay();
			if (usageWay == 1 || usageWay == 2) {
				adType = 1 + usageWay;
			}

		}
		String adSource = String.valueOf(adType);
		params.put(StringDecoder.decode(new byte[]{}, 175), adSource);

		String adClass = String.valueOf(adInfo.getCategory());
		params.put(StringDecoder.decode(new byte[]{}, 46), adClass);
		int type;
		// A missing text config is reported as type -1.
		if (adInfo.getTextConfig() == null){
			type = -1;
		}else {
			type = adInfo.getTextConfig().getType();
		}
		String animType = String.valueOf(type);
		params.put(StringDecoder.decode(new byte[]{}, 217), animType);
		AdResource adResource = adInfo.getFeedbackConfig();
		// Title, brand and action type are sent only when the feedback resource exists, is
		// finished and is set to auto play.
		if (adResource != null && adResource.isFinished() && adResource.isAutoPlay()){
			String animTitle = adResource.getTitle();
			params.put(StringDecryptor.decrypt(new byte[]{}, 217), animTitle);
			String animContent = adResource.getBrand();
			params.put(StringDecryptor.decrypt(new byte[]{}, 167), animContent);
			String minDislikeUrl = String.valueOf(adResource.getActionType());
			params.put(StringDecoder.decode(new byte[]{}, 59), minDislikeUrl);
		}
		// One timestamp is used for both deltas so they share the same instant. Load time is now
		// minus the leading timestamp of the request id; click position is now minus the exposure
		// time.
		long time = System.currentTimeMillis();
		String loadTime = String.valueOf(time - parseStartTime(adInfo.getRequestId()));
		params.put(StringDecoder.decode(new byte[]{}, 79), loadTime);
		String clickPosition = String.valueOf(time - adInfo.getExposureTime());
		params.put(StringDecryptor.decrypt(new byte[]{}, 136), clickPosition);
		// CommonParamsHelper adds its shared fields into the same map before the map is turned
		// into the record query.
		CommonParamsHelper.addCommonParams(adInfo,params);
		String url = AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 180),params);

		// The record is built here rather than through sendReport so it can carry the ad id as
		// token, the request id as app id, errorMessage as page URL, the alignment as position and
		// the type description as desc.
		AdRecord ad = new AdRecord(url, StringDecoder.decode(new byte[]{}, 114));
		ad.setToken(adInfo.getAdId());
		ad.setAppId(adInfo.getRequestId());
		ad.setPageUrl(errorMessage);
		ad.setPosition(adInfo.getAlignment());
		ad.setDesc(adTypeDesc);

		dispatchReport(ad);
	}

	/**
	 * Forwards by position. The index as text (3 becomes "3") fills the adType slot, adType fills
	 * version, cahceType the cache type, erroMessage desc, pageUrl errorMessage and md5 pageUrl.
	 * gcpCode is -999 so no code entry is written, and gdpCode is 1.
	 */
	public static void reportAdWithCode(String appId, String token, String adSource, int adIndex, String adType, String cahceType, String erroMessage, String pageUrl, String md5, boolean isMaterialRequest){
		reportAdWithCode(appId, token, adSource, adIndex + "", adType, cahceType, erroMessage, pageUrl, md5, -999, 1, isMaterialRequest);
	}

	/**
	 * 广告请求及异常上报
	 * gcpCode为-999时不上报
	 */
	public static void reportAdWithCode(String appId, String token, String adSource, String adType, String version, String cacheType, String desc, String errorMessage, String pageUrl, int gcpCode, int gdpCode, boolean isMaterialRequest){
		// errorMessage serves as a timestamp-prefixed id: it drives the load-time delta and
		// becomes sendReport's position id, while desc becomes the source.
		Map<String, String> postBodyParams = new HashMap<>();
		String package_js = StringDecryptor.decrypt(new byte[]{}, 234);
		String adSource_js = StringDecryptor.decrypt(new byte[]{}, 158);
		postBodyParams.put(package_js, adSource_js);
		postBodyParams.put(StringDecoder.decode(new byte[]{}, 241), appId);
		// Material requests send only adType, replaced by a looked-up default when it is empty.
		// Other requests send adType and adSource under separate keys.
		if(isMaterialRequest){
			postBodyParams.put(StringDecoder.decode(new byte[]{}, 128),
					TextUtils.isEmpty(adType) ? StringDecoder.decode(new byte[]{}, 207) : adType);
		} else {
			postBodyParams.put(StringDecryptor.decrypt(new byte[]{}, 27), adType);
			postBodyParams.put(StringDecoder.decode(new byte[]{}, 141), adSource);
		}
		postBodyParams.put(StringDecoder.decode(new byte[]{}, 173), token);
		postBodyParams.put(StringDecoder.decode(new byte[]{}, 230), cacheType);
		postBodyParams.put(StringDecoder.decode(new byte[]{}, 193), version);
		postBodyParams.put(StringDecoder.decode(new byte[]{}, 92), pageUrl);
		if (-999 != gcpCode) {
			String r_codeSent = String.valueOf(gcpCode);
			postBodyParams.put(StringDecoder.decode(new byte[]{}, 81), r_codeSent);
		}

		// As elsewhere, an errorMessage without a numeric first segment gives -1, so the value
		// sent is now plus one.
		String loadTime = String.valueOf(System.currentTimeMillis() - parseStartTime(errorMessage));
		postBodyParams.put(StringDecoder.decode(new byte[]{}, 188), loadTime);
		// The cache duration is looked up by appId through getCacheDuration, so an appId that
		// matches none of its known values sends -1.
		String md5no = String.valueOf(getCacheDuration(appId));
		postBodyParams.put(StringDecryptor.decrypt(new byte[]{}, 83), md5no);
		String lan = String.valueOf(gdpCode);
		postBodyParams.put(StringDecoder.decode(new byte[]{}, 182), lan);

		sendReport(errorMessage, desc, null, null, postBodyParams);
	}

	/**
	 * 解析字符串中第一段的时间戳，解析失败返回-1
	 */
	public static long parseStartTime(String strTimes) {
		long result = -1;
		// A null or empty input skips splitting and keeps -1.
		if (!TextUtils.isEmpty(strTimes)) {
			// split takes a regular expression, so the looked-up separator is matched as a
			// pattern. Only the first segment is parsed: a first segment of 1000 gives 1000, and
			// text such as abc gives -1. Callers subtract the result from the current time.
			String[] times = strTimes.split(StringDecoder.decode(new byte[]{}, 19));
			if (times != null && times.length > 0 && !TextUtils.isEmpty(times[0])) {
				try {
					result = Long.parseLong(times[0]);
				} catch (NumberFormatException e) {
					result = -1;
				}
			}
		}
		return result;
	}

	/**
	 * Sends source, package name, landing URL, a cover URL, text type, category, bidding type and
	 * adType. The record's app id is the request id and no token is set. getTextConfig() is read
	 * without a check, so the ad needs a text config.
	 */
	public static void reportAdStatus2(AdInfo adInfo, int adType){
		if (adInfo == null) {
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put(StringDecryptor.decrypt(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 196));
		String adSource = adInfo.getSource();
		params.put(StringDecryptor.decrypt(new byte[]{}, 190), adSource);
		String pkgName = adInfo.getPkgName();
		params.put(StringDecryptor.decrypt(new byte[]{}, 24), pkgName);
		String dlp2 = adInfo.getLandingUrl();
		params.put(StringDecoder.decode(new byte[]{}, 3), dlp2);

		// Template config gives cover URL or icon; otherwise the bid config's cover URL is used.
		// With neither, no cover entry is sent.
		if (adInfo.getTemplateConfig() != null) {
			String coverUrl = adInfo.getTemplateConfig().getCoverUrlOrIcon();
			params.put(StringDecryptor.decrypt(new byte[]{}, 63), coverUrl);
		}else {
			if(adInfo.getBidConfig() != null){
				String coverUrl  = adInfo.getBidConfig().getCoverUrl();
				params.put(StringDecoder.decode(new byte[]{}, 22), coverUrl);
			}
		}

		String textType = String.valueOf(adInfo.getTextConfig().getType());
		params.put(StringDecoder.decode(new byte[]{}, 1), textType);
		String adTypeDesc = String.valueOf(adInfo.getCategory());
		params.put(StringDecryptor.decrypt(new byte[]{}, 136), adTypeDesc);
		String biddingType = String.valueOf(adInfo.getBiddingType());
		params.put(StringDecoder.decode(new byte[]{}, 220), biddingType);
		String exposureRetryTime = String.valueOf(adType);
		params.put(StringDecoder.decode(new byte[]{}, 182), exposureRetryTime);
		// Builds and dispatches the record directly instead of through sendReport.
		String decode = AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 13), params);

		AdRecord ad = new AdRecord(decode, StringDecoder.decode(new byte[]{}, 44));
		ad.setAppId(adInfo.getRequestId());
		dispatchReport(ad);
	}

	/**
	 * No null check: adInfo must be non-null. mediaId and adUrl become sendReport's position id
	 * and source, and the three long times are sent verbatim as text.
	 */
	public static void reportAdTrack(AdInfo adInfo, String token, String appId, String adUrl, String mediaId, long showTime, long timeId, long clickTime){
		Map<String, String> params = new HashMap<>();

		params.put(StringDecryptor.decrypt(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 67));
		String pkgName = String.valueOf(adInfo.getBiddingType());
		params.put(StringDecryptor.decrypt(new byte[]{}, 27), pkgName);
		params.put(StringDecoder.decode(new byte[]{}, 61), appId);
		params.put(StringDecryptor.decrypt(new byte[]{}, 27), token);
		String source = adInfo.getPkgName();
		params.put(StringDecoder.decode(new byte[]{}, 108), source);

		String exposureTime = String.valueOf(showTime);
		params.put(StringDecryptor.decrypt(new byte[]{}, 57), exposureTime);
		String exposureRetryTime = String.valueOf(timeId);
		params.put(StringDecryptor.decrypt(new byte[]{}, 115), exposureRetryTime);
		String clickRetryTime = String.valueOf(clickTime);
		params.put(StringDecoder.decode(new byte[]{}, 155), clickRetryTime);

		// Only the template config's cover is sent here; a bid config is not consulted.
		if (adInfo.getTemplateConfig() != null) {
			String coverUrl = adInfo.getTemplateConfig().getCoverUrlOrIcon();
			params.put(StringDecryptor.decrypt(new byte[]{}, 67), coverUrl);
		}
		sendReport(mediaId, adUrl, null, null, params);
	}

	/**
	 * 广告详情素材上报
	 */
	public static void reportAdDetail(AdInfo adInfo, AdRequestParams requestParams) {
		// A null ad sends nothing. Otherwise the method collects display, request and cache
		// details, and the request id and ad id become the record's position id and source.
		if (adInfo == null) {
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 8));
		String pkgName = adInfo.getPkgName();
		params.put(StringDecoder.decode(new byte[]{}, 63), pkgName);
		if (adInfo.getTemplateConfig() != null) {
			String coverUrl = adInfo.getTemplateConfig().getCoverUrlOrIcon();
			params.put(StringDecryptor.decrypt(new byte[]{}, 105), coverUrl);
		} else {
			if(adInfo.getBidConfig() != null) {
				String coverUrl = adInfo.getBidConfig().getCoverUrl();
				params.put(StringDecryptor.decrypt(new byte[]{}, 222), coverUrl);
			}
		}
		String mActivationRetryTime = adInfo.getLandingUrl();
		params.put(StringDecoder.decode(new byte[]{}, 99), mActivationRetryTime);
		String renderType = String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getType());
		params.put(StringDecryptor.decrypt(new byte[]{}, 28), renderType);

		String biddingType = String.valueOf(adInfo.getBiddingType());
		params.put(StringDecryptor.decrypt(new byte[]{}, 207), biddingType);

		// host stays empty without request params and is passed as the record token. With params,
		// network type, version, interaction result, error, OS version, a selection flag, refer
		// SDK, source and token are added.
		String host = "";
		if (requestParams != null) {
			host = requestParams.host;

			String networkType = String.valueOf(requestParams.networkType);
			params.put(StringDecoder.decode(new byte[]{}, 1), networkType);
			String versionId = String.valueOf(requestParams.versionId);
			params.put(StringDecoder.decode(new byte[]{}, 57), versionId);
			String interactionResult = String.valueOf(requestParams.interactionResult);
			params.put(StringDecoder.decode(new byte[]{}, 164), interactionResult);
			String cdkError = String.valueOf(requestParams.cdkError);
			params.put(StringDecryptor.decrypt(new byte[]{}, 197), cdkError);
			String osVersion = String.valueOf(requestParams.osVersion);
			params.put(StringDecryptor.decrypt(new byte[]{}, 144), osVersion);
			// selected is sent as 2 and unselected as 1, never as 0.
			String selectorType = requestParams.selected ? String.valueOf(2) : String.valueOf(1);
			params.put(StringDecoder.decode(new byte[]{}, 19), selectorType);
			String referSdk = String.valueOf(requestParams.referSdk);
			params.put(StringDecoder.decode(new byte[]{}, 61), referSdk);
			String source = String.valueOf(requestParams.source);
			params.put(StringDecryptor.decrypt(new byte[]{}, 109), source);
			String token = requestParams.token;
			params.put(StringDecoder.decode(new byte[]{}, 56), token);
		}
		// The extra info tag is sent when extra info exists, even if it is empty.
		if(adInfo.getExtraInfo() != null){
			String md5no = adInfo.getExtraInfo().getTag();
			params.put(StringDecoder.decode(new byte[]{}, 24), md5no);
		}

		String activationType = String.valueOf(AdConstants.reportMode);
		params.put(StringDecoder.decode(new byte[]{}, 92), activationType);
		String adTypeDesc1 = String.valueOf(adInfo.getCategory());
		params.put(StringDecryptor.decrypt(new byte[]{}, 73), adTypeDesc1);
		// For SDK type 2 the preload flag is sent as 2 when preloaded and 1 otherwise. Preloaded
		// ads with a valid report config also send their Base64 name.
		if (adInfo.getSdkType() == 2) {
			int extValue = adInfo.isPreloaded() ? 2 : 1;
			params.put(StringDecryptor.decrypt(new byte[]{}, 137), String.valueOf(extValue));

			// 预加载的广告上报Base64编码后的名称
			if (adInfo.isPreloaded()) {
				AdItem adItem = adInfo.getReportConfig();
				if (adItem != null && adItem.isValid()) {
					String reportAdName = Base64.encodeToString(
							adItem.getName().getBytes(), Base64.NO_WRAP);
					params.put(StringDecryptor.decrypt(new byte[]{}, 25), reportAdName);
				}
			}
		}

		// The cache status from AdIdManager is looked up by the extra info key and skipped when
		// that key is empty.
		if (adInfo.getExtraInfo() != null) {
			String mBackUpUrl = adInfo.getExtraInfo().getKey();
			if(!TextUtils.isEmpty(mBackUpUrl)) {
				String strIsCache = String.valueOf(AdIdManager.getInstance().getCacheStatus
						(mBackUpUrl));
				params.put(StringDecryptor.decrypt(new byte[]{}, 179), strIsCache);
			}
		}
		// usageWay为1或2时，上报值为2或3，否则为1
		int adType = 1;
		// Same usage-way mapping as in the nine-argument reportAdEvent: a missing config keeps 1.
		if (adInfo.getExposureConfig() != null && adInfo.getExposureConfig().getNativeConfig() != null){
			int usageWay = adInfo.getExposureConfig().getNativeConfig().getUsageWay();
			if (usageWay == 1 || usageWay == 2) {
				adType = 1 + usageWay;
			}
		}
		String style = String.valueOf(adType);
		params.put(StringDecoder.decode(new byte[]{}, 123), style);
		// Milliseconds since the request id's leading timestamp, or now plus one when that id does
		// not parse.
		String micrArea = String.valueOf(System.currentTimeMillis() - parseStartTime(adInfo.getRequestId()));
		params.put(StringDecryptor.decrypt(new byte[]{}, 47), micrArea);
		CommonParamsHelper.addCommonParams(adInfo,params);
		// AdDisplayHelper adds status fields after the common parameters, writing into the same
		// map.
		AdDisplayHelper.addStatusParams(adInfo, params);
		sendReport(adInfo.getRequestId(), adInfo.getAdId(), host, null, params);
	}

    /**
     * 组装参数并分发上报记录
     */
    public static void reportCustomEvent(final AdInfo adInfo, final String category, final String advertiser,
                                         final int source, final int stayDuration,
                                         final int bottomRightBarHide, final int startAdTime,
                                         final long hitAreaJson) {
        // Built only from arguments. Every numeric argument is sent as decimal text, including
        // hitAreaJson, which is a long rather than JSON here.
        Map<String, String> args = new HashMap<String, String>();
        args.put(StringDecoder.decrypt(new byte[]{}, 251),
                StringDecryptor.decrypt(new byte[]{}, 105));
        args.put(StringDecryptor.decrypt(new byte[]{}, 57), advertiser);
        args.put(StringDecoder.decrypt(new byte[]{}, 119), String.valueOf(source));
        args.put(StringDecoder.decrypt(new byte[]{}, 0), String.valueOf(stayDuration));
        args.put(StringDecoder.decrypt(new byte[]{}, 34), String.valueOf(bottomRightBarHide));
        args.put(StringDecryptor.decrypt(new byte[]{}, 15), String.valueOf(startAdTime));
        args.put(StringDecoder.decrypt(new byte[]{}, 232), category);
        args.put(StringDecoder.decrypt(new byte[]{}, 133), String.valueOf(hitAreaJson));

        // The record is built inline and goes through dispatchReport, so no position id, token or
        // source is set.
        AdRecord adRecord = new AdRecord(
                AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 58), args),
                StringDecoder.decrypt(new byte[]{}, 181));
        dispatchReport(adRecord);
    }

    /**
     * 异步上报广告事件
     */
    public static void reportAdAsync(final AdInfo adInfo, final int reportLevel,
                                     final int year, final String adTag, final String adTitle,
                                     final int level, final int count, final String slotId) {
        // All work runs on TaskExecutor. The null-ad check is inside the task, so a null ad still
        // queues a task that returns at once.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (adInfo == null) {
                    return;
                }
                Map<String, String> args = new HashMap<String, String>();
                args.put(StringDecoder.decrypt(new byte[]{}, 62),
                        StringDecoder.decrypt(new byte[]{}, 110));
                args.put(StringDecoder.decrypt(new byte[]{}, 53), slotId);
                args.put(StringDecryptor.decrypt(new byte[]{}, 167), adInfo.getPkgName());
                args.put(StringDecryptor.decrypt(new byte[]{}, 66), adInfo.getLandingUrl());
                // A missing sell info is reported as -1.
                args.put(StringDecoder.decrypt(new byte[]{}, 228), String.valueOf(
                        adInfo.getSellInfo() == null ? -1 : adInfo.getSellInfo().getSellType()));
                // Template config adds template id, level and count; the bid config adds only its
                // bid id, so level and count are not sent for bid-config ads.
                if (adInfo.getTemplateConfig() != null) {
                    args.put(StringDecoder.decrypt(new byte[]{}, 237),
                            adInfo.getTemplateConfig().getTemplateId());
                    args.put(StringDecryptor.decrypt(new byte[]{}, 252),
                            String.valueOf(level));
                    args.put(StringDecoder.decrypt(new byte[]{}, 183),
                            String.valueOf(count));
                } else if (adInfo.getBidConfig() != null) {
                    args.put(StringDecoder.decrypt(new byte[]{}, 162),
                            adInfo.getBidConfig().getBidId());
                }
                // The installed flag for the cache config's package is added only when the
                // SystemUtils device check is false and that package name is non-empty.
                if (!SystemUtils.isVivoPhone() && adInfo.getCacheConfig() != null && !TextUtils.isEmpty(adInfo.getCacheConfig().getPackageName())) {
                    args.put(StringDecoder.decrypt(new byte[]{}, 204),
                            String.valueOf(PackageUtils.
                                    isPackageInstalled(AdSdkManager.getInstance().getContext(),
                                            adInfo.getCacheConfig().getPackageName())));
                }
                args.put(StringDecryptor.decrypt(new byte[]{}, 156), String.valueOf(reportLevel));
                args.put(StringDecoder.decrypt(new byte[]{}, 75), String.valueOf(adInfo.getBiddingType()));
                AdStat appInfo = adInfo.getAppInfo();
                // reportLevel 1 adds the app label (empty when there is no app info), adTag and
                // year; other levels omit all three.
                if (1 == reportLevel) {
                    args.put(StringDecoder.decrypt(new byte[]{}, 209), appInfo != null ? appInfo.getLabel() : "");
                    args.put(StringDecoder.decrypt(new byte[]{}, 255), adTag);
                    args.put(StringDecoder.decrypt(new byte[]{}, 108), String.valueOf(year));
                }
                // adTitle lands in the token slot, while the request id and ad id become position
                // id and source.
                AdReportHelper2.report(adInfo.getRequestId(), adInfo.getAdId(), adTitle, null, args);
            }
        });
    }

    /**
     * 上报简单事件，其余参数取默认值 -999
     */
    public static void reportSimpleEvent(final AdInfo adInfo, String type, String adTag,
                                         String adTitle, int methodName, String pos, int duration) {
       // Forwards to the eleven-argument reportAdDetail with -999 for style, index, display count
       // and show interval. type, adTag and adTitle fill its sLot, sType and positionParams slots.
       reportAdDetail(adInfo, type, adTag, adTitle, methodName, pos, duration, -999, -999, -999, -999);
    }

    /**
     * 上报广告显示
     */
    public static void reportAdShow(AdInfo adInfo, int type, String adTag,
                                    String adTitle, String methodName, int versionId, int count, int hitBottomTime, int showTime) {
        // A null ad sends nothing and leaves the show time untouched.
        if (adInfo == null) {
            return;
        }
        adInfo.setShowTime(System.currentTimeMillis());//保存广告展示时间
        Map<String, String> args = new HashMap<String, String>();
        args.put(StringDecryptor.decrypt(new byte[]{}, 234),
                StringDecoder.decrypt(new byte[]{}, 68));
        args.put(StringDecryptor.decrypt(new byte[]{}, 160), adTitle);
        args.put(StringDecryptor.decrypt(new byte[]{}, 38), adInfo.getPkgName());
        args.put(StringDecryptor.decrypt(new byte[]{}, 156), adInfo.getLandingUrl());
        // Any hitBottomTime from 0 up to Integer.MAX_VALUE minus one adds a fixed flag. Negative
        // values and Integer.MAX_VALUE count as not set.
        if (hitBottomTime >= 0 && hitBottomTime != Integer.MAX_VALUE){
            args.put(StringDecryptor.decrypt(new byte[]{}, 187),
                    StringDecryptor.decrypt(new byte[]{}, 23));
        }
        args.put(StringDecoder.decrypt(new byte[]{}, 119), String.valueOf(versionId));
        // -999 marks the count as absent, so it is omitted.
        if (count != -999){
            args.put(StringDecoder.decrypt(new byte[]{}, 253), String.valueOf(count));
        }
        if (adInfo.getTemplateConfig() != null) {
            args.put(StringDecoder.decrypt(new byte[]{}, 107),
                    adInfo.getTemplateConfig().getTemplateId());
            args.put(StringDecryptor.decrypt(new byte[]{}, 141),
                    String.valueOf(1));
        } else if (adInfo.getBidConfig() != null) {
            args.put(StringDecryptor.decrypt(new byte[]{}, 235),
                    adInfo.getBidConfig().getBidId());
        }
        args.put(StringDecoder.decrypt(new byte[]{}, 75), methodName);
        args.put(StringDecoder.decrypt(new byte[]{}, 99), String.valueOf(
                adInfo.getSellInfo() == null ? -1 : adInfo.getSellInfo().getSellType()));
        args.put(StringDecryptor.decrypt(new byte[]{}, 205), String.valueOf(adInfo.getBiddingType()));
        args.put(StringDecryptor.decrypt(new byte[]{}, 225), String.valueOf(type));

        // The slot type is sent only for SDK type 9.
        if (adInfo.getSdkType() == 9) {
            args.put(StringDecoder.decrypt(new byte[]{}, 111), String.valueOf(adInfo.getSlotType()));
        }
        //是否是预加载
        if (adInfo.isPreloaded()){
            // Base64 NO_WRAP of the report config name, only for preloaded ads with a valid
            // config.
            AdItem adItem = adInfo.getReportConfig();
            if (adItem != null && adItem.isValid()){
                args.put(StringDecryptor.decrypt(new byte[]{}, 231),
                        Base64.encodeToString(adItem.getName().getBytes(), Base64.NO_WRAP));
            }
        }
        // 标签类型为 1 或 2 时上报其值加一，否则上报 1
        args.put(StringDecryptor.decrypt(new byte[]{}, 196),
                String.valueOf(((adInfo.getExposureConfig() == null || adInfo.getExposureConfig().getNativeConfig() == null) ? 1 :
                        (adInfo.getExposureConfig().getNativeConfig().getLabelType() == 1 || adInfo.getExposureConfig().getNativeConfig().getLabelType() == 2) ? adInfo.getExposureConfig().getNativeConfig().getLabelType() + 1 : 1)));

        // For SDK type 9 with a finished feedback resource, auto play is sent as 1 or 0.
        if (adInfo.getSdkType() == 9) {
            AdResource feedbackConfig = adInfo.getFeedbackConfig();
            if (feedbackConfig != null && feedbackConfig.isFinished()) {
                args.put(StringDecoder.decrypt(new byte[]{}, 68), feedbackConfig.isAutoPlay() ?
                        String.valueOf(1) :
                        String.valueOf(0));
            }
        }
        // The exposure and request deltas each call currentTimeMillis again, so the two values can
        // differ by a few milliseconds.
        args.put(StringDecryptor.decrypt(new byte[]{}, 54), String.valueOf(System.currentTimeMillis() - adInfo.getExposureTime()));
        args.put(StringDecoder.decrypt(new byte[]{}, 255), String.valueOf(System.currentTimeMillis() - parseStartTime(adInfo.getRequestId())));
        CommonParamsHelper.addCommonParams(adInfo, args);
        // showTime -1 means not set. It is written after the common parameters, so it overrides
        // any entry they might place under the same key.
        if (showTime != -1){
            args.put(StringDecryptor.decrypt(new byte[]{}, 28), String.valueOf(showTime));
        }
        // adTag is passed in sendReport's token slot, after the request id and ad id.
        sendReport(adInfo.getRequestId(), adInfo.getAdId(), adTag, null, args);
    }

    /**
     * 通用模型上报
     */
    public static void reportModelEvent(AdInfo adInfo, AdRequestParams adModel, boolean isAsync) {
        // isAsync is forwarded into the badPermissions slot, and fullScreenAd is false.
        reportModelEventWithFlags(adInfo, adModel, isAsync, false);
    }

    /**
     * 通用模型上报
     */
    public static void reportModelEventWithFlags(AdInfo adInfo, AdRequestParams adModel,
                                                 boolean badPermissions, boolean fullScreenAd) {
        // Passes no touch area, an empty title, action -1 and no extra args, so reportModelDetail
        // skips its title and action entries.
        reportModelDetail(adInfo, adModel, null, badPermissions, fullScreenAd,
                "", -1, null);
    }

    /**
     * 通用模型上报
     */
    public static void reportModelEventSimple(AdInfo adInfo, AdRequestParams adModel,
                                              TouchArea adItem, boolean isAsync) {
        // Same call as reportModelEventWithFlags with fullScreenAd false; isAsync fills the
        // init-success slot.
        reportModelDetail(adInfo, adModel, null, isAsync, false,
                "", -1, null);
    }

    /**
     * 通用模型上报
     */
    public static void reportModelDetail(AdInfo adInfo, AdRequestParams adModel, TouchArea touchArea,
                                         boolean isinitSuccess, boolean fullScreenAd, String title,
                                         int action, Map<String, String> args) {
        // Both the ad and the model are required; if either is null nothing is sent.
        if (adInfo == null || adModel == null) {
            return;
        }
        Map<String, String> arguments = new HashMap<String, String>();
        // Caller args are copied first, so any key that is also computed below takes the computed
        // value.
        if (args != null) {
            arguments.putAll(args);
        }
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 128),
                StringDecryptor.decrypt(new byte[]{}, 207));
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 122), adInfo.getPkgName());

        if (adInfo.getTemplateConfig() != null) {
            arguments.put(StringDecoder.decrypt(new byte[]{}, 17), adInfo.getTemplateConfig().getTemplateId());
        } else if (adInfo.getBidConfig() != null) {
            arguments.put(StringDecoder.decrypt(new byte[]{}, 72), adInfo.getBidConfig().getBidId());
        }

        arguments.put(StringDecoder.decrypt(new byte[]{}, 2), adModel.token);
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 150), String.valueOf(adModel.platform));
        arguments.put(StringDecoder.decrypt(new byte[]{}, 39), String.valueOf(adModel.width));
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 59), String.valueOf(adModel.height));
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 71), String.valueOf(adModel.adCount));
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 209), String.valueOf(adModel.number));
        // confirmDownload is sent as 2 when true and 1 when false.
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 195), adModel.confirmDownload ? String.valueOf(2) : String.valueOf(1));
        arguments.put(StringDecoder.decrypt(new byte[]{}, 188), String.valueOf(adModel.confirmPolicy));
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 181), String.valueOf(adModel.viewType));
        if (adInfo.getCacheConfig() != null){
            arguments.put(StringDecoder.decrypt(new byte[]{}, 83), adInfo.getCacheConfig().getLogoUrl());
        }
        arguments.put(StringDecoder.decrypt(new byte[]{}, 198), adInfo.getLandingUrl());
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 66), String.valueOf(
                adInfo.getSellInfo() == null ? -1 : adInfo.getSellInfo().getSellType()));
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 7), String.valueOf(adInfo.getBiddingType()));

        // SDK type 5 alone sends the full-screen flag, 2 for full screen and 1 otherwise.
        if (adInfo.getSdkType() == 5) {
            arguments.put(StringDecoder.decrypt(new byte[]{}, 222), fullScreenAd ? String.valueOf(2) : String.valueOf(1));
        }
        if (adInfo.getCacheConfig() != null) {
            String packageName = adInfo.getCacheConfig().getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                arguments.put(StringDecoder.decrypt(new byte[]{}, 43),
                        String.valueOf(AdIdManager.getInstance().getCacheStatus(packageName)));
            }
        }

        // With a finished, auto-play feedback resource, the title is sent only when non-empty and
        // the action only when not -1, along with the resource's title, brand and action type.
        // Otherwise the confirm-download flag goes under another key.
        AdResource feedbackConfig = adInfo.getFeedbackConfig();
        if (feedbackConfig != null && feedbackConfig.isFinished() && feedbackConfig.isAutoPlay()) {
            if (!TextUtils.isEmpty(title)) {
                arguments.put(StringDecoder.decrypt(new byte[]{}, 109), title);
            }
            if (action != -1) {
                arguments.put(StringDecryptor.decrypt(new byte[]{}, 243), String.valueOf(action));
            }
            arguments.put(StringDecoder.decrypt(new byte[]{}, 155), feedbackConfig.getTitle());
            arguments.put(StringDecoder.decrypt(new byte[]{}, 132), feedbackConfig.getBrand());
            arguments.put(StringDecoder.decrypt(new byte[]{}, 145), String.valueOf(feedbackConfig.getActionType()));
        } else {
            arguments.put(StringDecryptor.decrypt(new byte[]{}, 145), adModel.confirmDownload ? String.valueOf(2) : String.valueOf(1));
        }

        arguments.put(StringDecryptor.decrypt(new byte[]{}, 69), String.valueOf(AdConstants.version));
        // The ad type from getAdType (splash mode 1 gives 2, mode 2 gives 3, anything else 1) is
        // sent only for platform 0 with SDK type 2.
        if (adModel.platform == 0 && adInfo.getSdkType() == 2) {
            arguments.put(StringDecryptor.decrypt(new byte[]{}, 50),
                    String.valueOf(getAdType(adInfo)));
        }
        //是否是预加载
        if (adInfo.isPreloaded()){
            AdItem adItem = adInfo.getReportConfig();
            if (adItem != null && adItem.isValid()){
                arguments.put(StringDecryptor.decrypt(new byte[]{}, 10),
                        Base64.encodeToString(adItem.getName().getBytes(), Base64.NO_WRAP));
            }
        }
        // The init-success flag is sent only when AdCheckUtils marks the ad eligible.
        if (AdCheckUtils.isEligible(adInfo)) {
            arguments.put(StringDecoder.decrypt(new byte[]{}, 131), isinitSuccess ? String.valueOf(1) : String.valueOf(0));
        }
        // For SDK type 2 the preload flag and, when valid, the encoded name are sent under keys of
        // their own, so a preloaded ad can carry its name twice.
        if (adInfo.getSdkType() == 2) {
            arguments.put(StringDecoder.decrypt(new byte[]{}, 214),
                    adInfo.isPreloaded() ? String.valueOf(2) : String.valueOf(1));
            if (adInfo.isPreloaded()) {
                AdItem adItem = adInfo.getReportConfig();
                if (adItem != null && adItem.isValid()){
                    arguments.put(StringDecoder.decrypt(new byte[]{}, 143),
                            Base64.encodeToString(adItem.getName().getBytes(), Base64.NO_WRAP));
                }
            }
        }
        // 标签类型为 1 或 2 时上报其值加一，否则上报 1
        arguments.put(StringDecoder.decrypt(new byte[]{}, 173),
                String.valueOf(((adInfo.getExposureConfig() == null || adInfo.getExposureConfig().getNativeConfig() == null) ? 1 :
                        (adInfo.getExposureConfig().getNativeConfig().getLabelType() == 1 || adInfo.getExposureConfig().getNativeConfig().getLabelType() == 2) ? adInfo.getExposureConfig().getNativeConfig().getLabelType() + 1 : 1)));
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 156), String.valueOf(System.currentTimeMillis() - parseStartTime(adInfo.getRequestId())));
        CommonParamsHelper.addCommonParams(adInfo, arguments);
        AdDisplayHelper.addStatusParams(adInfo, arguments);
        // adModel.tag fills the token slot; the request id and ad id become position id and
        // source.
        sendReport(adInfo.getRequestId(), adInfo.getAdId(),
                adModel.tag, null, arguments);
    }

    /**
     * 从 AdParams 中取出来源与开屏方向后上报
     */
    public static void reportAdParams(AdInfo adInfo, AdParams params, int hitBottomTime, int showTime,
                                      String versionIds, long endTime, String interactSDKVersion, int threeShowCount) {
        // A null AdParams sends nothing. Arguments shift into reportAdSlot's slots: hitBottomTime
        // becomes position, showTime errorCode, versionIds errorMsg, endTime retryTimes,
        // interactSDKVersion apiName and threeShowCount sdkVersionCode.
        if (params == null){
            return;
        }

        reportAdSlot(adInfo, hitBottomTime, showTime, params.getSourceAppend(), versionIds,
                params.getSplashOrientation(), endTime, interactSDKVersion, threeShowCount);
    }

    /**
     * Stamps the create time, then sends error codes, package, landing URL, duration, position,
     * trace id and the text type code. The record's app id is the ad's start time and its page URL
     * is pageUrl. getTextConfig() is read without a check, so the ad needs a text config.
     */
    public static void reportAdEvent2(
            AdInfo adInfo,
            int event,
            int ext,
            String pageUrl,
            String innerErrorCode,
            int errorCode,
            long duration,
            String traceId,
            int position
    ) {
        if (adInfo == null) {
            return;
        }
        adInfo.setCreateTime(System.currentTimeMillis());
        Map<String, String> params = new HashMap();
        params.put(StringDecoder.decode(new byte[]{}, 38), StringDecryptor.decrypt2(new byte[]{}, 53));
        params.put(StringDecoder.decode(new byte[]{}, 243), innerErrorCode);
        String pkg = adInfo.getPkgName();
        params.put(StringDecoder.decode(new byte[]{}, 164), pkg);
        String clickUrl = adInfo.getLandingUrl();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 183), clickUrl);
        String r = String.valueOf(duration);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 167), r);
        r = String.valueOf(position);
        params.put(StringDecoder.decode(new byte[]{}, 151), r);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 180), traceId);
        r = String.valueOf(errorCode);
        params.put(StringDecoder.decode(new byte[]{}, 76), r);
        r = String.valueOf(adInfo.getTextConfig().getTypeCode());
        params.put(StringDecoder.decode(new byte[]{}, 171), r);
        // Template config adds a fixed 1 and the template app name. Otherwise the bid config's
        // orientation is sent.
        if (adInfo.getTemplateConfig() != null) {
            r = String.valueOf(1);
            params.put(StringDecryptor.decrypt2(new byte[]{}, 137), r);
            String templateName = adInfo.getTemplateConfig().getAppName();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 180), templateName);
        } else if (adInfo.getBidConfig() != null) {
            String bidMediaType = adInfo.getBidConfig().getOrientation();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 239), bidMediaType);
        }
        // For SDK type 2 the event is sent; ext is added only when event is 2, and the preload
        // flag is 2 or 1.
        if (adInfo.getSdkType() == 2) {
            r = String.valueOf(event);
            params.put(StringDecryptor.decrypt2(new byte[]{}, 86), r);
            if (event == 2) {
                r = String.valueOf(ext);
                params.put(StringDecryptor.decrypt2(new byte[]{}, 209), r);
            }
            r = adInfo.isPreloaded() ?
                    String.valueOf(2) :
                    String.valueOf(1);
            params.put(StringDecryptor.decrypt2(new byte[]{}, 208), r);
        }
        if (adInfo.isPreloaded()) {
            AdItem adItem = adInfo.getReportConfig();
            if (adItem != null && adItem.isValid()) {
                // Flag 2 is Base64.NO_WRAP, the same encoding other methods name explicitly.
                String encodeInfo = Base64.encodeToString(adItem.getName().getBytes(), 2);
                params.put(StringDecryptor.decrypt2(new byte[]{}, 147), encodeInfo);
            }
        }
        r = String.valueOf(adInfo.getBiddingType());
        params.put(StringDecoder.decode(new byte[]{}, 41), r);
        r = String.valueOf(getAdType(adInfo));
        params.put(StringDecoder.decode(new byte[]{}, 161), r);
        // One timestamp serves both deltas: now minus the start time's leading value, and now
        // minus the exposure time.
        long currentTime = System.currentTimeMillis();
        r = String.valueOf(currentTime - parseStartTime(adInfo.getStartTime()));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 207), r);
        r = String.valueOf(currentTime - adInfo.getExposureTime());
        params.put(StringDecryptor.decrypt2(new byte[]{}, 149), r);
        CommonParamsHelper.addCommonParams(adInfo, params);
        AdRecord report = new AdRecord(AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 24), params), StringDecoder.decode(new byte[]{}, 60));
        report.setToken(adInfo.getAdId());
        report.setAppId(adInfo.getStartTime());
        report.setPageUrl(pageUrl);
        dispatchReport(report);
    }

    public static void reportAdStatus(
            AdInfo adInfo,
            String str,
            String errorInfo,
            String pkgName,
            String cacheKey
    ) {
        // A null ad sends nothing, and the cache lookup below only runs for a non-empty cacheKey.
        if (adInfo == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(cacheKey)) {
            MaterialCacheInfo adCacheEntry = AdCacheManager.getInstance().getEntry(cacheKey);
            // Cache details are added only when AdCacheManager has an entry for the key: a cached
            // flag, the file size and the cache time.
            if (adCacheEntry != null) {
                boolean z = true;
                // The cached flag is 1 only when caching is enabled and the cache path is
                // non-empty; for example, caching enabled but an empty path gives 0.
                if (!AdSettings.getInstance().isCacheEnabled() || TextUtils.isEmpty(AdCacheManager.getInstance().getCachePath(cacheKey))) {
                    z = false;
                }
                String hasCache = String.valueOf(z ? 1 : 0);
                map.put(StringDecryptor.decrypt2(new byte[]{}, 203), hasCache);
                String cacheNum = String.valueOf(adCacheEntry.fileSize);
                map.put(StringDecryptor.decrypt2(new byte[]{}, 10), cacheNum);
                String s = String.valueOf(adCacheEntry.cacheTime);
                map.put(StringDecryptor.decrypt2(new byte[]{}, 182), s);
            }
        }
        map.put(StringDecoder.decode(new byte[]{}, 243), StringDecryptor.decrypt2(new byte[]{}, 151));
        map.put(StringDecryptor.decrypt2(new byte[]{}, 130), errorInfo);
        String returnCode = adInfo.getPkgName();
        map.put(StringDecoder.decode(new byte[]{}, 105), returnCode);
        String message = adInfo.getLandingUrl();
        map.put(StringDecryptor.decrypt2(new byte[]{}, 239), message);
        String typeStr = adInfo.getTemplateConfig() != null ? adInfo.getTemplateConfig().getAppName() : "";
        map.put(StringDecryptor.decrypt2(new byte[]{}, 41), typeStr);
        String bidstr = String.valueOf(adInfo.getBiddingType());
        map.put(StringDecoder.decode(new byte[]{}, 51), bidstr);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 223), pkgName);
        // A missing text config is reported as -1.
        typeStr = String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getTypeCode());
        map.put(StringDecoder.decode(new byte[]{}, 113), typeStr);
        AdDisplayHelper.addStatusParams(adInfo, map);
        String report = AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 185), map);
        // str is the page URL and errorInfo the description, and the ad's start time is reused as
        // the app id.
        AdRecord adRecord = new AdRecord(report, StringDecryptor.decrypt2(new byte[]{}, 137));
        adRecord.setToken(adInfo.getAdId());
        adRecord.setAppId(adInfo.getStartTime());
        adRecord.setPageUrl(str);
        adRecord.setDesc(errorInfo);
        dispatchReport(adRecord);
    }

    public static void reportAdPlayTime(AdInfo adInfo, long playTimeMills, int reportCategory, String reportData, String reportType) {
        if (adInfo == null) {
            return;
        }

        // A null ad sends nothing. The method reports play time together with the ad's show
        // duration and two elapsed times.
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 99));
        map.put(StringDecoder.decode(new byte[]{}, 65), reportData);
        map.put(StringDecoder.decode(new byte[]{}, 203), adInfo.getPkgName());
        if (adInfo.getBidConfig() != null) {
            String bidMediaType = adInfo.getBidConfig().getOrientation();
            map.put(StringDecryptor.decrypt2(new byte[]{}, 251), bidMediaType);
        }
        // getShowDuration is sent as stored on the ad; this method does not compute it.
        String showTime = String.valueOf(adInfo.getShowDuration());
        map.put(StringDecoder.decode(new byte[]{}, 234), showTime);
        String playTimeStr = String.valueOf(playTimeMills);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 25), playTimeStr);
        String bidstr = String.valueOf(adInfo.getBiddingType());
        map.put(StringDecoder.decode(new byte[]{}, 151), bidstr);
        String landing = adInfo.getLandingUrl();
        map.put(StringDecryptor.decrypt2(new byte[]{}, 31), landing);
        String stageStr = String.valueOf(reportCategory);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 36), stageStr);
        // Time since the create time last stamped by reportAdEvent, reportAdEvent2 or the
        // seven-argument reportAdShow.
        stageStr = String.valueOf(System.currentTimeMillis() - adInfo.getCreateTime());
        map.put(StringDecryptor.decrypt2(new byte[]{}, 63), stageStr);
        // Time since the start time's leading timestamp, or now plus one when it does not parse.
        String report = String.valueOf(System.currentTimeMillis() - parseStartTime(adInfo.getStartTime()));
        map.put(StringDecoder.decode(new byte[]{}, 121), report);
        AdDisplayHelper.addStatusParams(adInfo, map);
        String applyParams = AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 36), map);
        AdRecord adRecord = new AdRecord(applyParams, StringDecryptor.decrypt2(new byte[]{}, 214));
        adRecord.setAppId(adInfo.getStartTime());
        adRecord.setPageUrl(reportType);
        adRecord.setDesc(reportData);
        dispatchReport(adRecord);
    }

    public static void reportAdInteraction(AdInfo adInfo, String lastTriggerType, String triggerType, String page) {
        if (adInfo == null) {
            return;
        }

        // A null ad sends nothing. Both trigger types go into the map, and lastTriggerType is also
        // the record description.
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 142));
        map.put(StringDecoder.decode(new byte[]{}, 113), lastTriggerType);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 95), triggerType);
        if (adInfo.getTemplateConfig() != null) {
            String typeCode = adInfo.getTemplateConfig().getAppName();
            map.put(StringDecoder.decode(new byte[]{}, 119), typeCode);
        }
        String clickUrl = adInfo.getLandingUrl();
        map.put(StringDecoder.decode(new byte[]{}, 65), clickUrl);
        String pkgName = adInfo.getPkgName();
        map.put(StringDecryptor.decrypt2(new byte[]{}, 83), pkgName);
        String bidMediaType = String.valueOf(adInfo.getBiddingType());
        map.put(StringDecoder.decode(new byte[]{}, 85), bidMediaType);
        // A missing text config is reported as -1.
        String typeCodeStr = String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getTypeCode());
        map.put(StringDecoder.decode(new byte[]{}, 92), typeCodeStr);
        String report = AdRecord.applyParams(StringDecryptor.decrypt2(new byte[]{}, 118), map);
        AdRecord adRecord = new AdRecord(report, StringDecryptor.decrypt2(new byte[]{}, 53));
        adRecord.setToken(adInfo.getAdId());
        adRecord.setAppId(adInfo.getStartTime());
        adRecord.setPageUrl(page);
        adRecord.setDesc(lastTriggerType);
        dispatchReport(adRecord);
    }

    public static void reportAdDetail(AdInfo adInfo, int rank, int style, int interactionType, int errorHappenStage, String errorInfo, String pageUrl, int posId) {
        // Forwards with no extra params, so only computed entries are sent.
        reportAdDetailExtra(adInfo, rank, style, interactionType, errorHappenStage, errorInfo, pageUrl, posId, null);
    }

    /**
     * Sends rank, style, interaction type, error stage, position id, SDK version, layout type,
     * category, link type, optional feedback details and several elapsed times. The ad id becomes
     * the token and the start time the app id.
     */
    public static void reportAdDetailExtra(
            AdInfo adInfo,
            int rank,
            int style,
            int interactionType,
            int errorHappenStage,
            String errorInfo,
            String pageUrl,
            int posId,
            Map<String, String> extraParams
    ) {
        if (adInfo == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Extra params go in first, so computed keys override them.
        if (extraParams != null) {
            map.putAll(extraParams);
        }

        map.put(StringDecryptor.decrypt2(new byte[]{}, 147), StringDecryptor.decrypt2(new byte[]{}, 170));
        map.put(StringDecryptor.decrypt2(new byte[]{}, 182), errorInfo);
        String codeId = adInfo.getPkgName();
        map.put(StringDecryptor.decrypt2(new byte[]{}, 251), codeId);
        String landingUrl = adInfo.getLandingUrl();
        map.put(StringDecryptor.decrypt2(new byte[]{}, 81), landingUrl);
        String templateName;
        // Template config adds its app name and a fixed 1; otherwise the bid config's orientation
        // is sent.
        if (adInfo.getTemplateConfig() != null) {
            templateName = adInfo.getTemplateConfig().getAppName();
            map.put(StringDecoder.decode(new byte[]{}, 212), templateName);
            templateName = String.valueOf(1);
            map.put(StringDecryptor.decrypt2(new byte[]{}, 88), templateName);
        } else if (adInfo.getBidConfig() != null) {
            templateName = adInfo.getBidConfig().getOrientation();
            map.put(StringDecryptor.decrypt2(new byte[]{}, 122), templateName);
        }
        String bidstr = String.valueOf(adInfo.getBiddingType());
        map.put(StringDecoder.decode(new byte[]{}, 70), bidstr);
        bidstr = String.valueOf(rank);
        map.put(StringDecoder.decode(new byte[]{}, 243), bidstr);
        String styleStr = String.valueOf(style);
        map.put(StringDecoder.decode(new byte[]{}, 3), styleStr);
        String interactionTypeStr = String.valueOf(interactionType);
        map.put(StringDecoder.decode(new byte[]{}, 210), interactionTypeStr);
        String errorHappenStr = String.valueOf(errorHappenStage);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 161), errorHappenStr);
        String posIdStr = String.valueOf(posId);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 7), posIdStr);
        String sdkVersion = String.valueOf(AdConstants.version);
        map.put(StringDecoder.decode(new byte[]{}, 207), sdkVersion);
        if (adInfo.isPreloaded()) {
            AdItem adItem = adInfo.getReportConfig();
            if (adItem != null && adItem.isValid()) {
                String reportEncodeInfo = Base64.encodeToString(adItem.getName().getBytes(), 2);
                map.put(StringDecoder.decode(new byte[]{}, 128), reportEncodeInfo);
            }
        }
        // native layout types 1 and 2 are reported as 2 and 3, anything else as 1
        int layoutType = 1;
        // A missing exposure or native config keeps 1, and layout type 5, for example, also gives
        // 1.
        if (adInfo.getExposureConfig() != null && adInfo.getExposureConfig().getNativeConfig() != null) {
            int styleType = adInfo.getExposureConfig().getNativeConfig().getLayoutType();
            if (styleType == 1 || styleType == 2) {
                layoutType = 1 + styleType;
            }
        }
        String feedstype = String.valueOf(layoutType);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 225), feedstype);
        feedstype = String.valueOf(adInfo.getCategory());
        map.put(StringDecryptor.decrypt2(new byte[]{}, 105), feedstype);
        String linkType = String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getTypeCode());
        map.put(StringDecryptor.decrypt2(new byte[]{}, 95), linkType);
        AdResource resource = adInfo.getFeedbackConfig();
        // Feedback title, brand and action type require the resource to be present, finished and
        // set to auto play.
        if (resource != null && resource.isFinished() && resource.isAutoPlay()) {
            String successgravity = resource.getTitle();
            map.put(StringDecryptor.decrypt2(new byte[]{}, 51), successgravity);
            String brandName = resource.getBrand();
            map.put(StringDecoder.decode(new byte[]{}, 221), brandName);
            String nextType = String.valueOf(resource.getActionType());
            map.put(StringDecoder.decode(new byte[]{}, 156), nextType);
        }
        long currentTime = System.currentTimeMillis();
        // startTime comes from parsing the ad's start time; an unparseable value gives -1, so the
        // gap is now plus one.
        long startTime = parseStartTime(adInfo.getStartTime());
        String startTimeGap = String.valueOf(currentTime - startTime);
        map.put(StringDecoder.decode(new byte[]{}, 135), startTimeGap);
        long openTime = adInfo.getExposureTime();
        String cachetime = String.valueOf(currentTime - openTime);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 223), cachetime);
        AdConfig exposureConfig = adInfo.getExposureConfig();
        if (exposureConfig != null) {
            // When the ad is ready the value is now minus the report time, so a report time 200 ms
            // ago gives 200. When not ready, the exposure config's sort mode is sent instead.
            String mediaLoadSpeed = String.valueOf(adInfo.isReady() ? System.currentTimeMillis() - adInfo.getReportTime() : exposureConfig.getSortMode());
            map.put(StringDecryptor.decrypt2(new byte[]{}, 104), mediaLoadSpeed);
        }
        CommonParamsHelper.addCommonParams(adInfo, map);
        AdDisplayHelper.addStatusParams(adInfo, map);
        String report2 = AdRecord.applyParams(StringDecryptor.decrypt2(new byte[]{}, 144), map);
        AdRecord adRecord = new AdRecord(report2, StringDecoder.decode(new byte[]{}, 138));
        adRecord.setToken(adInfo.getAdId());
        adRecord.setAppId(adInfo.getStartTime());
        adRecord.setPageUrl(pageUrl);
        adRecord.setPosition(adInfo.getAlignment());
        dispatchReport(adRecord);
    }

    /**
     * 上报广告事件
     */
    public static void reportAdEvent(AdInfo adInfo, int clickPos, int errorCode, int splashType, String logoUrl, String event) {
        // A null ad sends nothing. event appears in the map and again as the record description.
        if (adInfo == null) {
            return;
        }
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 99), StringDecryptor.decrypt2(new byte[]{}, 128));
        paramMap.put(StringDecoder.decode(new byte[]{}, 133), event);
        String appId = adInfo.getPkgName();
        paramMap.put(StringDecoder.decode(new byte[]{}, 135), appId);
        String landingUrl = adInfo.getLandingUrl();
        paramMap.put(StringDecoder.decode(new byte[]{}, 108), landingUrl);
        String summary = AdDisplayHelper.getSummary(adInfo);
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 215), summary);
        String bidType = String.valueOf(adInfo.getBiddingType());
        paramMap.put(StringDecoder.decode(new byte[]{}, 34), bidType);
        String clickId = String.valueOf(clickPos);
        paramMap.put(StringDecoder.decode(new byte[]{}, 79), clickId);
        // Only positive error codes are sent; 0 and negative codes are omitted.
        if (errorCode > 0) {
            String code = String.valueOf(errorCode);
            paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 108), code);
        }
        // A missing text config is reported as display type -1.
        String displayType = String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getDisplayType());
        paramMap.put(StringDecoder.decode(new byte[]{}, 60), displayType);
        String splashTypeStr = String.valueOf(splashType);
        paramMap.put(StringDecoder.decode(new byte[]{}, 74), splashTypeStr);
        // The ad id becomes the token and the app id is set, while logoUrl goes in as the page
        // URL.
        AdRecord adRecord = new AdRecord(AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 49), paramMap), StringDecoder.decode(new byte[]{}, 153));
        adRecord.setToken(adInfo.getAdId());
        adRecord.setAppId(adInfo.getAppId());
        adRecord.setPageUrl(logoUrl);
        adRecord.setDesc(event);
        dispatchReport(adRecord);
    }

    public static void reportAdDetail(String event, AdInfo adInfo, int splashType, int maxSize, String logoUrl) {
        // A null ad sends nothing, and the record is dispatched only inside this branch.
        if (adInfo != null) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 164));
            paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 26), event);
            String landingUrl = adInfo.getLandingUrl();
            paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 174), landingUrl);
            String appId = adInfo.getPkgName();
            paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 248), appId);
            String displayType = String.valueOf(splashType);
            paramMap.put(StringDecoder.decode(new byte[]{}, 25), displayType);
            // Only splashType 0 carries the logo URL and maxSize.
            if (splashType == 0) {
                paramMap.put(StringDecoder.decode(new byte[]{}, 87), logoUrl);
                String maxId = String.valueOf(maxSize);
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 142), maxId);
            }
            AdResource adFeedbackRoot = adInfo.getFeedbackConfig();
            // Title, brand and action type are sent whenever a feedback resource exists, with no
            // finished or auto-play check here.
            if (adFeedbackRoot != null) {
                String desc = adFeedbackRoot.getTitle();
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 16), desc);
                String appDesc = adFeedbackRoot.getBrand();
                paramMap.put(StringDecoder.decode(new byte[]{}, 195), appDesc);
                String buttonText = String.valueOf(adFeedbackRoot.getActionType());
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 156), buttonText);
            }
            AdRecord adRecord = new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt2(new byte[]{}, 202), paramMap), StringDecoder.decode(new byte[]{}, 66));
            adRecord.setToken(adInfo.getAdId());
            adRecord.setAppId(adInfo.getAppId());
            adRecord.setDesc(event);
            dispatchReport(adRecord);
        }
    }

    /**
     * 替换监测链接中的占位参数后上报
     */
    public static void reportTrackingUrl(AdInfo adInfo, boolean redirect, int clickId, int splashType, String logoUrl) {
        // Only ads with a non-empty banner URL are reported. That URL, with placeholders replaced,
        // is the record target itself rather than a base for applyParams.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getBannerUrl())) {
            String trackingUrl = adInfo.getBannerUrl();
            if (!redirect) {
                if (trackingUrl.contains(StringDecryptor.decrypt2(new byte[]{}, 167))) {
                    int value = splashType;
                    // splashType outside 1..3 is replaced with 10001: splashType 0 or 4 sends
                    // 10001, and 2 sends 2. The value is URL-encoded before replacement.
                    if (splashType < 1 || splashType > 3) {
                        value = 10001;
                    }
                    String param = HttpUtils.urlEncode(String.valueOf(value));
                    trackingUrl = trackingUrl.replace(StringDecoder.decode(new byte[]{}, 214), param);
                }
            } else {
                // In redirect mode with interval 2, a clickId outside 1..sortOrder is replaced
                // with 10001. With sortOrder 3, clickId 0 or 5 is replaced and clickId 2 leaves
                // the URL unchanged here.
                if (adInfo.getInterval() == 2
                        && (clickId <= 0 || clickId > adInfo.getSortOrder())) {
                    if (trackingUrl.contains(StringDecoder.decode(new byte[]{}, 68))) {
                        String param = HttpUtils.urlEncode(String.valueOf(10001));
                        trackingUrl = trackingUrl.replace(StringDecoder.decode(new byte[]{}, 135), param);
                    }
                }
            }
            // The clickId replacement runs in both modes after the branch above, so clickId 2
            // becomes "2" in the URL.
            if (trackingUrl.contains(StringDecoder.decode(new byte[]{}, 97))) {
                String adId = HttpUtils.urlEncode(String.valueOf(clickId));
                trackingUrl = trackingUrl.replace(StringDecryptor.decrypt2(new byte[]{}, 19), adId);
            }
            // The record is marked with ad type 1, error code 1 and the TRACKING event model, with
            // logoUrl as page URL and the ad source as description.
            AdRecord adRecord = new AdRecord(trackingUrl, StringDecoder.decode(new byte[]{}, 134));
            adRecord.setAdType(1);
            adRecord.setErrorCode(1);
            adRecord.setPageUrl(logoUrl);
            adRecord.setModel(AdEvent.TRACKING);
            adRecord.setDesc(adInfo.getSource());
            dispatchReport(adRecord);
        }
    }

    public static void reportPlayDuration(AdInfo adInfo, String eventTag, String value,
                                          int triggerTime, int autoPlay, int initCostTime,
                                          int onlyRequestFinalAd, long elapsedRealtimeStart) {
        // adInfo is read for its exposure config, so it must be non-null.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 85));
        paramMap.put(StringDecoder.decode(new byte[]{}, 152), value);
        String triggerTimeStr = String.valueOf(triggerTime);
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 32), triggerTimeStr);
        String autoPlayStr = String.valueOf(autoPlay);
        paramMap.put(StringDecoder.decode(new byte[]{}, 221), autoPlayStr);
        String initTime = String.valueOf(initCostTime);
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 19), initTime);
        String fillAd = String.valueOf(onlyRequestFinalAd);
        paramMap.put(StringDecoder.decode(new byte[]{}, 149), fillAd);
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 249), eventTag);
        String time = String.valueOf(elapsedRealtimeStart);
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 45), time);

        AdConfig adConfig = adInfo.getExposureConfig();
        if (adConfig != null) {
            long sortOrder;
            // A ready ad sends milliseconds since its report time; otherwise the config's sort
            // mode is sent.
            if (adInfo.isReady()) {
                long currentTime = System.currentTimeMillis();
                sortOrder = currentTime - adInfo.getReportTime();
            } else {
                sortOrder = adConfig.getSortMode();
            }
            paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 234), String.valueOf(sortOrder));
        }

        // Only value is kept on the record, as its description; no token or app id is set.
        AdRecord adRecord = new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt2(new byte[]{}, 111), paramMap), StringDecryptor.decrypt2(new byte[]{}, 190));
        adRecord.setDesc(value);
        dispatchReport(adRecord);
    }

    public static void reportAdLoad(AdInfo adInfo, String logoUrl, int triggerTime) {
        // A null ad sends nothing. The ad's app id, ad id and logoUrl become position id, source
        // and token.
        if (adInfo == null) {
            return;
        }
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 171));
        String end2buff = adInfo.getSource();
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 210), end2buff);
        String triggerTimeStr = String.valueOf(triggerTime);
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 71), triggerTimeStr);
        String landingUrl = adInfo.getLandingUrl();
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 41), landingUrl);
        String appId = adInfo.getPkgName();
        paramMap.put(StringDecoder.decode(new byte[]{}, 208), appId);

        AdResource adFeedbackRoot = adInfo.getFeedbackConfig();
        // Ad types 5 and 12 send the deep link; every other type sends the feedback payload when a
        // feedback resource exists.
        if (adInfo.getType() == 5 || adInfo.getType() == 12) {
            String identifier = adInfo.getDeepLink();
            paramMap.put(StringDecoder.decode(new byte[]{}, 232), identifier);
        } else {
            if (adFeedbackRoot != null) {
                String identifier = adFeedbackRoot.getPayload();
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 210), identifier);
            }
        }
        String serviceTime = String.valueOf(adInfo.getBiddingType());
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 81), serviceTime);
        String displayType = String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getDisplayType());
        paramMap.put(StringDecoder.decode(new byte[]{}, 221), displayType);
        // Template app name takes precedence over the bid config name, and the two are written
        // under different keys.
        if (adInfo.getTemplateConfig() != null) {
            String report = adInfo.getTemplateConfig().getAppName();
            paramMap.put(StringDecoder.decode(new byte[]{}, 5), report);
        } else if (adInfo.getBidConfig() != null) {
            String report = adInfo.getBidConfig().getName();
            paramMap.put(StringDecoder.decode(new byte[]{}, 216), report);
        }
        sendReport(adInfo.getAppId(), adInfo.getAdId(), logoUrl, null, paramMap);
    }

    public static void reportAdInteraction(AdInfo adInfo, String logoUrl, String reportType, String adDeepLayer, String deepOkStatus) {
        if (adInfo == null) {
            return;
        }
        AdStat adCommAttributeRespInfo = adInfo.getAppInfo();
        // The open-app flag is 1 only when the app stat count is exactly 1. A missing stat counts
        // as 0, so the flag is 0.
        int appSize = adCommAttributeRespInfo != null ? adCommAttributeRespInfo.getCount() : 0;
        boolean isOpenApp = appSize == 1;
        EventTracking adTracking = adInfo.getBidConfig();
        MaterialInfo materialObject = adInfo.getTemplateConfig();
        String identifier = adTracking != null ? adTracking.getName() : "";
        // The template app name is preferred, then the bid config name, then an empty string.
        String report = materialObject != null ? materialObject.getAppName() : identifier;
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(StringDecoder.decode(new byte[]{}, 112), StringDecryptor.decrypt2(new byte[]{}, 13));
        String identifier2 = adInfo.getSource();
        paramMap.put(StringDecoder.decode(new byte[]{}, 206), identifier2);
        paramMap.put(StringDecoder.decode(new byte[]{}, 161), reportType);
        String trackId = adInfo.getLandingUrl();
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 78), trackId);
        String appId = adInfo.getPkgName();
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 136), appId);
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 41), report);
        String splashType = String.valueOf(adInfo.getType());
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 235), splashType);
        String openWay = String.valueOf(isOpenApp ? 1 : 0);
        paramMap.put(StringDecoder.decode(new byte[]{}, 48), openWay);
        paramMap.put(StringDecoder.decode(new byte[]{}, 37), adDeepLayer);
        paramMap.put(StringDecoder.decode(new byte[]{}, 181), deepOkStatus);
        sendReport(adInfo.getAppId(), adInfo.getAdId(), logoUrl, null, paramMap);
    }

    public static void reportElapsedEvent(String adId, String appId, String reportType, final int splash, final int pos, final int errorCode, final int myAdCount, final int adIndex, final int showNewDevice, final boolean isFinalAd) {
        // Runs on TaskExecutor. The arguments are captured now, but the elapsed time is measured
        // when the task runs, so any queue delay is included in it.
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 184));
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 140), reportType);
                String splashStr = String.valueOf(splash);
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 209), splashStr);
                String errorCodeStr = String.valueOf(errorCode);
                paramMap.put(StringDecoder.decode(new byte[]{}, 80), errorCodeStr);
                String triggerTime = String.valueOf(pos);
                paramMap.put(StringDecoder.decode(new byte[]{}, 101), triggerTime);
                // isFinalAd chooses the key for myAdCount, so each report carries exactly one of
                // the two.
                if (isFinalAd) {
                    String url = String.valueOf(myAdCount);
                    paramMap.put(StringDecoder.decode(new byte[]{}, 142), url);
                } else {
                    String status = String.valueOf(myAdCount);
                    paramMap.put(StringDecoder.decode(new byte[]{}, 251), status);
                }
                String adIndexStr = String.valueOf(adIndex);
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 122), adIndexStr);
                // -1 means showNewDevice is not set, and it is omitted.
                if (showNewDevice != -1) {
                    String showNewDeviceStr = String.valueOf(showNewDevice);
                    paramMap.put(StringDecoder.decode(new byte[]{}, 235), showNewDeviceStr);
                }
                // appId doubles as a timestamp-prefixed id; it is parsed for the elapsed time and
                // also set as the record's app id.
                String pidStr = String.valueOf(System.currentTimeMillis() - AdReportHelper2.parseStartTime(appId));
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 54), pidStr);
                AdRecord adRecord = new AdRecord(AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 83), paramMap), StringDecoder.decode(new byte[]{}, 51));
                adRecord.setToken(adId);
                adRecord.setAppId(appId);
                adRecord.setDesc(reportType);
                AdReportHelper2.dispatchReport(adRecord);
            }
        });
    }

    /**
     * Package-private sink shared by many builders here. A null record is ignored; otherwise it is
     * stored through DbManager and then handed to ReportManager, the same pair of calls sendReport
     * makes.
     */
    static void dispatchReport(AdRecord adRecord) {
        if (adRecord != null) {
            DbManager.getInstance().insert(adRecord);
            ReportManager.getInstance().report(adRecord);
        }
    }

    public static void reportElapsedTime(String adId, String appId, String reportType, int splashType, int pos, int errorCode, int myAdRequestNum, int currentSupplierPos, boolean isFinalAd) {
        // Background twin of reportElapsedEvent, without the new-device entry. The elapsed time is
        // measured when the task runs.
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 222));
                paramMap.put(StringDecoder.decode(new byte[]{}, 162), reportType);
                String cacheSupplierNumStr = String.valueOf(splashType);
                paramMap.put(StringDecoder.decode(new byte[]{}, 82), cacheSupplierNumStr);
                String errorCodeStr = String.valueOf(errorCode);
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 104), errorCodeStr);
                String posStr = String.valueOf(pos);
                paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 33), posStr);
                // isFinalAd again chooses which key carries the request count.
                if (isFinalAd) {
                    String requestNumStr = String.valueOf(myAdRequestNum);
                    paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 155), requestNumStr);
                } else {
                    String status = String.valueOf(myAdRequestNum);
                    paramMap.put(StringDecoder.decode(new byte[]{}, 28), status);
                }
                String currentNum = String.valueOf(currentSupplierPos);
                paramMap.put(StringDecoder.decode(new byte[]{}, 48), currentNum);
                String durationStr = String.valueOf(System.currentTimeMillis() - AdReportHelper2.parseStartTime(appId));
                paramMap.put(StringDecoder.decode(new byte[]{}, 211), durationStr);

                AdRecord adRecord = new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt2(new byte[]{}, 37), paramMap), StringDecoder.decode(new byte[]{}, 178));
                adRecord.setToken(adId);
                adRecord.setAppId(appId);
                adRecord.setDesc(reportType);
                AdReportHelper2.dispatchReport(adRecord);
            }
        });
    }

    /**
     * 上报
     */
    /**
     * 广告列表上报
     */
    public static void buildAdListReport(List<AdInfo> list, int adSize, int adCount, int showCount, final String rid, String token, String slotId, final String posId, int sourceSize, int reqSize, boolean isCache) {

        // list must be non-null because the loop reads it directly, while null elements are
        // skipped. Every non-null ad adds one JSON object, since the flag entry is always written.
        JSONArray jSONArray = new JSONArray();
        int category = 0;
        String[] strArr = null;
        for (AdInfo adInfo : list) {
            if (adInfo == null) {
                continue;
            }
            // category and strArr are overwritten on every pass, so the values sent come from the
            // last non-null ad in the list.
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
            // Material info's app name overrides the bid config name when both exist, and an empty
            // result is not written.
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

            // Empty objects are never added to the array.
            if (jSONObject.length() > 0) {
                jSONArray.put(jSONObject);
            }
            strArr = AdReportHelper.collectMaterialInfo(adInfo);
        }

        Map<String, String> paramMaps = new HashMap<>();
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 217), StringDecryptor.decrypt2(new byte[]{}, 88));
        paramMaps.put(StringDecoder.decode(new byte[]{}, 78), String.valueOf(adCount));
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 158), posId);
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 117), String.valueOf(1));
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 162), String.valueOf(adSize));
        paramMaps.put(StringDecoder.decode(new byte[]{}, 155), String.valueOf(category));
        // isCache chooses which key holds showCount.
        if (isCache) {
            paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 20), String.valueOf(showCount));
        } else {
            paramMaps.put(StringDecoder.decode(new byte[]{}, 65), String.valueOf(showCount));
        }

        paramMaps.put(StringDecoder.decode(new byte[]{}, 71), String.valueOf(sourceSize));
        paramMaps.put(StringDecoder.decode(new byte[]{}, 209), String.valueOf(reqSize));
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 112), jSONArray.toString());
        // rid is a timestamp-prefixed id; its leading value is subtracted from the current time.
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 212), String.valueOf(System.currentTimeMillis() - parseStartTime(rid)));
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 232), String.valueOf(getCacheDuration(posId)));
        // The report level comes from the first ad's config only, and is 0 when the list is empty
        // or that config is missing.
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 36), String.valueOf((list == null || list.isEmpty() || list.get(0).getAdConfig() == null) ? 0 : list.get(0).getAdConfig().getReportLevel()));

        // collectMaterialInfo's result is read at indexes 0 and 1, so a non-null result needs at
        // least two elements.
        if (strArr != null) {
            paramMaps.put(StringDecoder.decode(new byte[]{}, 29), strArr[0]);
            paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 233), strArr[1]);
        }

        // The JsonRecord carries a looked-up code, payload -99, message 1 and an empty signature.
        // It is passed to report as the extra JSON.
        JsonRecord jsonRecord = new JsonRecord();
        jsonRecord.setCode(StringDecryptor.decrypt2(new byte[]{}, 134));
        jsonRecord.setPayload(String.valueOf(-99));
        jsonRecord.setMessage(String.valueOf(1));
        jsonRecord.setSignature("");
        // rid becomes the position id, token the source and slotId the record token.
        report(rid, token, slotId, jsonRecord.toJson(), paramMaps);

    }

    /**
     * Maps splash mode 1 to 2 and mode 2 to 3. A null ad, a missing config, mode 0 or any other
     * mode gives 1.
     */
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

    /**
     * adError must be non-null. i5 goes under one of two keys chosen by z, and i is added only
     * when str2 equals one of two looked-up values. Material ids are rendered with
     * Arrays.toString, so ids 3 and 7 become [3, 7].
     */
    public static void reportAdError(AdError adError, String str, String str1, String str2, int i, int i2, int i3, int i4, int i5, int i6, boolean z) {
        Map<String, String> paramMaps = new HashMap<>();
        paramMaps.put(StringDecoder.decode(new byte[]{}, 40), StringDecryptor.decrypt2(new byte[]{}, 17));
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 226), str2);
        paramMaps.put(StringDecoder.decode(new byte[]{}, 31), String.valueOf(i3));
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 134), String.valueOf(2));
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 204), adError.getADID());
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 112), adError.getToken());
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 220), Arrays.toString(adError.getMaterialsIDs()));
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

        // The elapsed time uses the error's request id, and the cache duration is looked up by
        // str2.
        paramMaps.put(StringDecoder.decode(new byte[]{}, 243), String.valueOf(System.currentTimeMillis() - parseStartTime(adError.getRequestId())));
        paramMaps.put(StringDecoder.decode(new byte[]{}, 113), String.valueOf(getCacheDuration(str2)));
        paramMaps.put(StringDecoder.decode(new byte[]{}, 81), StringDecryptor.decrypt2(new byte[]{}, 100));

        JsonRecord jsonRecord = new JsonRecord();
        jsonRecord.setCode(StringDecryptor.decrypt2(new byte[]{}, 192));
        jsonRecord.setPayload(String.valueOf(-99));
        jsonRecord.setMessage(StringDecoder.decode(new byte[]{}, 0));
        jsonRecord.setSignature(adError.getErrorMsg());
        // The request id becomes position id, str the source and str1 the token; the error message
        // rides in the JsonRecord signature.
        report(adError.getRequestId(), str, str1, jsonRecord.toJson(), paramMaps);
    }

    /**
     * Sends the status value and DeviceInfo2's package name with no AdInfo, position id or token.
     */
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
        // Runs on TaskExecutor, and a null ad is checked only inside the task.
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
                // A missing text config is reported as type -1.
                paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 242), String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getType()));
                if (adInfo.getMaterialInfo() != null) {
                    paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 67), adInfo.getMaterialInfo().getAppName());
                    paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 44), String.valueOf(w));
                    paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 29), String.valueOf(h));
                } else if (adInfo.getBidConfig() != null) {
                    paramMaps.put(StringDecoder.decode(new byte[]{}, 136), adInfo.getBidConfig().getName());
                }

                // The installed flag is sent only when the SystemUtils device check is false and
                // the cache config names a package.
                if (!SystemUtils.isVivoPhone() && adInfo.getCacheConfig() != null && !TextUtils.isEmpty(adInfo.getCacheConfig().getPackageName())) {
                    paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 29), String.valueOf(PackageUtils.isPackageInstalled(AdSdkManager.getInstance().getContext(), adInfo.getCacheConfig().getPackageName())));
                }

                paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 105), String.valueOf(eventType));

                paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 206), String.valueOf(adInfo.getBiddingType()));

                AdStat appStatus = adInfo.getAppInfo();
                // eventType 1 adds the app label (empty without app info), widthxHeight and the
                // action type.
                if (1 == eventType) {
                    paramMaps.put(StringDecoder.decode(new byte[]{}, 192), appStatus != null ? appStatus.getLabel() : "");
                    paramMaps.put(StringDecoder.decode(new byte[]{}, 14), widthxHeight);
                    paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 77), String.valueOf(actionType));
                }
                // url becomes the token, after the request id and ad id.
                report(adInfo.getRequestId(), adInfo.getAdId(), url, null, paramMaps);
            }
        });
    }

    /**
     * Synchronous counterpart of reportAdDetailAsync without the install check or the eventType 1
     * extras. A null ad sends nothing.
     */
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

    /**
     * Sums the durations and counts them: [100, 250] sends 350 and 2. A null element throws when
     * it is unboxed. An empty or null list adds neither entry.
     */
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
        // Cache details are added only for a non-empty vtag with a cache entry. The cached flag
        // needs both caching enabled and a non-empty path.
        if (!TextUtils.isEmpty(vtag)) {
            MaterialCacheInfo ade = AdCacheManager.getInstance().getEntry(vtag);
            if (ade != null) {
                boolean isVerCache = AdSettings.getInstance().isCacheEnabled() && !TextUtils.isEmpty(AdCacheManager.getInstance().getCachePath(vtag));
                paramMaps.put(StringDecoder.decode(new byte[]{}, 8), String.valueOf(isVerCache ? 1 : 0));

                paramMaps.put(StringDecoder.decode(new byte[]{}, 140), String.valueOf(ade.fileSize));

                paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 43), String.valueOf(ade.cacheTime));

                paramMaps.put(StringDecoder.decode(new byte[]{}, 216), ade.filePath);
            }
        }
        paramMaps.put(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 89));
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 34), vtag);
        paramMaps.put(StringDecoder.decode(new byte[]{}, 77), adId);
        paramMaps.put(StringDecoder.decode(new byte[]{}, 154), adtoken);
        paramMaps.put(StringDecryptor.decrypt2(new byte[]{}, 190), token);
        paramMaps.put(StringDecoder.decode(new byte[]{}, 32), String.valueOf(playDur));
        paramMaps.put(StringDecoder.decode(new byte[]{}, 14), posId);

        // reason becomes the position id and errorCode the source; no token is set.
        report(reason, errorCode,
                null, null, paramMaps);

    }

    // Builds ad report events: fills a parameter map and sends it.
    /**
     * 上报接口耗时事件
     */
    public static void reportWithElapsed(String sLot, String positionParams, String sType, String startTime,
                                         String adId, long start, int info, boolean isNative) {
        // isNative chooses which key carries positionParams. The cost is now minus startTime's
        // leading timestamp, and startTime is also sendReport's position id, with adId as its
        // source.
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

    /**
     * Like reportWithElapsed, but it sends the info code and a flag that is 2 for ad data requests
     * and 1 otherwise.
     */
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

    /**
     * Forwards with info -1, so no code entry is sent.
     */
    public static void reportWithFlag(String sLot, String positionParams, String sType, String startTime,
                                      String adId, boolean isNative) {
        reportEvent(sLot, positionParams, sType, startTime, adId, -1, isNative);
    }

    /**
     * Builds its own record and sets start time, ad id and slot id directly, rather than position
     * id and token through sendReport.
     */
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
        // Chains into reportSimpleEvent and then the eleven-argument reportAdDetail, with
        // intervalTime -1 and -999 for style, index, display count and show interval.
        reportSimpleEvent(adInfo, sLot, sType, positionParams, info, interactParams, -1);
    }

    /**
     * SDK 广告相关埋点
     */
    public static void reportAdDetail(AdInfo adInfo, String sLot, String sType,
                                      String positionParams, int info, String interactParams,
                                      int intervalTime, int style, int index,int displayNum, int showInterval) {
        // A null ad sends nothing. The ad's start time and ad id become position id and source,
        // and sLot becomes the token.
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

        // Template config adds its app name and a fixed 1; otherwise the bid config's toString
        // text is sent.
        if (adInfo.getTemplateConfig() != null) {
            paramsMap.put(StringDecoder.decode(new byte[]{}, 144), adInfo.getTemplateConfig() != null ?
                    adInfo.getTemplateConfig().getAppName() : "");
            String template = String.valueOf(1);
            paramsMap.put(StringDecoder.decode(new byte[]{}, 81), template);
        } else if (adInfo.getBidConfig() != null) {
            paramsMap.put(StringDecoder.decode(new byte[]{}, 28), adInfo.getBidConfig() != null ? adInfo.getBidConfig().toString() : "");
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

        // A missing text config is reported as style -1.
        String irregularFlat = String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getStyle());
        paramsMap.put(StringDecoder.decode(new byte[]{}, 194), irregularFlat);

        String testFlag = String.valueOf(adInfo.getBiddingType());
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 89), testFlag);

        // slotType字段埋点上报
        if (adInfo.getSdkType() == 9) {
            String slotType = String.valueOf(adInfo.getSlotType());
            paramsMap.put(StringDecoder.decode(new byte[]{}, 223), slotType);
        }

        // interactParams is sent Base64-encoded with NO_WRAP and skipped when it is empty.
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

        // Milliseconds since exposure, then since the start time's leading timestamp.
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
        // A null ad sends nothing and leaves the create time unchanged.
        if (adInfo == null) {
            return;
        }
        // Stamps the create time that reportAdPlayTime and the six-argument reportAdStatus later
        // subtract.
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
            paramsMap.put(StringDecoder.decode(new byte[]{}, 150), adInfo.getBidConfig().toString());
        }

        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 77), positionParams);

        String irregularFlat = String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getStyle());
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 43), irregularFlat);

        String testFlag = String.valueOf(adInfo.getBiddingType());
        paramsMap.put(StringDecoder.decode(new byte[]{}, 10), testFlag);

        // A ready ad sends time since its report time; otherwise the config's sort mode is sent.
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

        // intervalTime -1 means not set. It is written after the common parameters.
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
        // -999 orientation and Integer.MAX_VALUE style are the values reportAdFull treats as
        // absent.
        reportAdFull(adiInfo, status, sLot, sType, positionParams, info,
                -999, Integer.MAX_VALUE, intervalTime);
    }

    /**
     * SDK 广告相关埋点
     */
    public static void reportAdFull(AdInfo adiInfo, int status, String sLot, String sType,
                                         String positionParams, int info, int orientation, int style, int intervalTime) {
        // A null ad sends nothing. The ad's start time and ad id become position id and source,
        // and sLot becomes the token.
        if (adiInfo == null) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 52));
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 234), sType);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 35), adiInfo.getPkgName());
        paramsMap.put(StringDecoder.decode(new byte[]{}, 0), adiInfo.getLandingUrl());

        // Any style from 0 up to Integer.MAX_VALUE minus one adds a fixed flag; only the presence
        // of the flag is sent, not the style itself.
        if (style >= 0 && style != Integer.MAX_VALUE) {
            paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 77));
        }

        String errorCode = String.valueOf(info);
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 225), errorCode);

        // -999 means the orientation is not set.
        if (orientation != -999) {
            String orientationReport = String.valueOf(orientation);
            paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 175), orientationReport);
        }

        if (adiInfo.getTemplateConfig() != null) {
            paramsMap.put(StringDecoder.decode(new byte[]{}, 183), adiInfo.getTemplateConfig().getAppName());
            String template = String.valueOf(1);
            paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 182), template);
        } else if (adiInfo.getBidConfig() != null) {
            paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 6), adiInfo.getBidConfig().toString());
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
        // Style 1 becomes 2 and style 2 becomes 3. Style 0 or 7 becomes 1, and a missing config
        // also gives 1.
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
            // The auto-play flag is sent only for SDK type 9 with a finished feedback resource.
            if (adResource != null && adResource.isFinished()) {
                paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 242), adResource.isAutoPlay() ? String.valueOf(1) : String.valueOf(0));
            }
        }

        String endTime = String.valueOf(System.currentTimeMillis() - adiInfo.getExposureTime());
        paramsMap.put(StringDecoder.decode(new byte[]{}, 169), endTime);

        String costTime = String.valueOf(System.currentTimeMillis() - parseStartTime(adiInfo.getStartTime()));
        paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 12), costTime);

        // The exposure config is read again so the load-speed value reflects its current state.
        adConfig = adiInfo.getExposureConfig();
        if (adConfig != null) {
            paramsMap.put(StringDecoder.decode(new byte[]{}, 224), String.valueOf(adiInfo.isReady() ? System.currentTimeMillis() - adiInfo.getReportTime() : adConfig.getSortMode()));
        }

        CommonParamsHelper.addCommonParams(adiInfo, paramsMap);
        AdDisplayHelper.addStatusParams(adiInfo, paramsMap);
        // intervalTime -1 means not set; it is written after the common and status parameters.
        if(intervalTime != -1){
            String adType = String.valueOf(intervalTime);
            paramsMap.put(StringDecryptor.decrypt2(new byte[]{}, 69), adType);
        }

        sendReport(adiInfo.getStartTime(), adiInfo.getAdId(), sLot, null,paramsMap);
    }

    public static void reportWithParams(AdInfo info, AdParams params, int position, int errorCode, String errorMsg,
            long retryTimes, String apiName, int sdkVersionCode) {
        // A null AdParams sends nothing. The source append and splash orientation come from the
        // params, and the other arguments pass through in order.
        if (params == null) {
            return;
        }

        reportAdSlot(info, position, errorCode, params.getSourceAppend(), errorMsg, params.getSplashOrientation(),
                retryTimes, apiName, sdkVersionCode);
    }

    public static void reportAdSlot(final AdInfo info, final int position, final int errorCode, final String sourceAppend,
            final String errorMsg, final int splashOrientation, final long retryTimes, final String apiName,
            final int sdkVersionCode) {
        // A null ad sends nothing. errorMsg is both a map entry and the record description, and
        // sourceAppend becomes the page URL.
        if (info == null) {
            return;
        }
        final Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 205));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 220), errorMsg);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 158), info.getAdId());
        params.put(StringDecoder.decode(new byte[]{}, 66), info.getTrackId());
        params.put(StringDecoder.decode(new byte[]{}, 196), String.valueOf(retryTimes));
        params.put(StringDecoder.decode(new byte[]{}, 31), String.valueOf(sdkVersionCode));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 255), apiName);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 1), String.valueOf(splashOrientation));
        params.put(StringDecoder.decode(new byte[]{}, 142), String.valueOf(info.getAdSourceInfo() == null ? -1 : info.getAdSourceInfo().getType()));
        
        // Position info adds a fixed 1 and its position id; otherwise the bid info's position id
        // is sent under another key.
        if (info.getPositionInfo() != null) {
            params.put(StringDecryptor.decrypt2(new byte[]{}, 8), String.valueOf(1));
            params.put(StringDecoder.decode(new byte[]{}, 241), info.getPositionInfo().getPositionId());
        } else if (info.getBidInfo() != null) {
            params.put(StringDecryptor.decrypt2(new byte[]{}, 222), info.getBidInfo().getPositionId());
        }
        
        // Only ad style 2 sends position and the third-party flag, which is 2 for third party and
        // 1 otherwise. errorCode is added only when position is 2.
        if (info.getAdStyle() == 2) {
            params.put(StringDecryptor.decrypt2(new byte[]{}, 114), String.valueOf(position));
            if (position == 2) {
                params.put(StringDecoder.decode(new byte[]{}, 155), String.valueOf(errorCode));
            }
            params.put(StringDecoder.decode(new byte[]{}, 90), info.isThirdParty() ? String.valueOf(2) : String.valueOf(1));
        }
        
        // Third-party ads with a valid ad item send its name Base64-encoded with NO_WRAP.
        if (info.isThirdParty()) {
            AdItem adItem = info.getAdItem();
            if (adItem != null && adItem.isValid()) {
                String tpName = adItem.getName();
                tpName = Base64.encodeToString(tpName.getBytes(), Base64.NO_WRAP);
                params.put(StringDecryptor.decrypt2(new byte[]{}, 148), tpName);
            }
        }
        
        params.put(StringDecryptor.decrypt2(new byte[]{}, 230), String.valueOf(info.getBidType()));
        
        params.put(StringDecoder.decode(new byte[]{}, 125), String.valueOf(getAdType(info)));
        // now is shared by the request-id delta and the receive-time delta.
        long now = System.currentTimeMillis();
        params.put(StringDecoder.decode(new byte[]{}, 188), String.valueOf(now - parseStartTime(info.getRequestId())));
        params.put(StringDecoder.decode(new byte[]{}, 114), String.valueOf(now - info.getReceiveTime()));
        // A preloaded ad sends milliseconds since its preload time. Otherwise the extra info's
        // load timeout is sent, so getExtra() must be non-null for ads that are not preloaded.
        params.put(StringDecoder.decode(new byte[]{}, 37), String.valueOf(info.isPreloaded() ? System.currentTimeMillis() - info.getPreloadTime() : info.getExtra().getLoadTimeout()));
        
        CommonParamsHelper.addCommonParams(info, params);
        AdDisplayHelper.addStatusParams(info, params);

        // Token and request id go onto the record directly before dispatchReport stores and sends
        // it.
        AdRecord record = new AdRecord(AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 162), params), StringDecryptor.decrypt2(new byte[]{}, 223));
        record.setToken(info.getToken());
        record.setAppId(info.getRequestId());
        record.setPageUrl(sourceAppend);
        record.setDesc(errorMsg);
        dispatchReport(record);
    }

    public static void reportWithoutDurations(AdInfo info, int source, String apiName, String errorMsg) {
        // The cast selects the List overload, so no duration entries are sent.
        reportWithDurations(info, source, apiName, errorMsg, (List<Long>) null);
    }

    public static void reportWithDurations(AdInfo info, int source, String apiName, String errorMsg,
            List<Long> retryTimes) {
        // A null ad sends nothing. The request id and token become position id and source, and
        // apiName becomes the token.
        if (info == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Durations are summed and counted: [40, 60, 100] sends 200 and 3.
        if (retryTimes != null && retryTimes.size() > 0) {
            long mockTime = 0;
            for (Long time : retryTimes) {
                mockTime += time;
            }
            params.put(StringDecoder.decode(new byte[]{}, 60), String.valueOf(mockTime));
            params.put(StringDecryptor.decrypt2(new byte[]{}, 153), String.valueOf(retryTimes.size()));
        }

        // Cache details are added only for ad style 9 with a position cache key that has an entry.
        // When caching is disabled the path is treated as empty, so the flag is 0.
        if (info.getAdStyle() == 9 && info.getPositionInfo() != null && !TextUtils.isEmpty(info.getPositionInfo().getCacheKey())) {
            String cacheId = info.getPositionInfo().getCacheKey();
            MaterialCacheInfo entry = AdCacheManager.getInstance().getEntry(cacheId);
            if (entry != null) {
                String value = AdSettings.getInstance().isCacheEnabled() ? AdCacheManager.getInstance().getCachePath(cacheId) : "";
                params.put(StringDecryptor.decrypt2(new byte[]{}, 192), String.valueOf((TextUtils.isEmpty(value) ? 0 : 1)));
                params.put(StringDecoder.decode(new byte[]{}, 222), String.valueOf(entry.fileSize));
                params.put(StringDecryptor.decrypt2(new byte[]{}, 239), String.valueOf(entry.cacheTime));
                params.put(StringDecoder.decode(new byte[]{}, 128), entry.filePath);
            }
        }
        params.put(StringDecoder.decode(new byte[]{}, 44), StringDecryptor.decrypt2(new byte[]{}, 20));

        params.put(StringDecoder.decode(new byte[]{}, 31), info.getTrackId());
        params.put(StringDecryptor.decrypt2(new byte[]{}, 88), errorMsg);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 252), info.getAdId());
        
        // Position info's id takes precedence over bid info's, and they use different keys.
        if (info.getPositionInfo() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 111), info.getPositionInfo().getPositionId());
        } else if (info.getBidInfo() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 115), info.getBidInfo().getPositionId());
        }
        
        params.put(StringDecoder.decode(new byte[]{}, 223), String.valueOf(info.getAdSourceInfo() == null ? -1 : info.getAdSourceInfo().getType()));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 178), String.valueOf(info.getBidType()));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 108), String.valueOf(source));
        sendReport(info.getRequestId(), info.getToken(), apiName, null, params);
    }

    public static void reportWithMaterial(AdInfo adInfo, int source, AdRequestParams reqParams,
            String materialPath) {
        // Forwards to the six-argument reportAdEvent with the ignore flag false and an empty
        // invalid type.
        reportAdEvent(adInfo, source, reqParams, materialPath, false, "");
    }

    public static void reportMaterialDetail(AdInfo adInfo, AdRequestParams params, String valueType,
            String defaultBg, String version, int aspectRatio, String eventId) {
        // A null ad sends nothing. The request id and token become position id and source, and the
        // token slot is an empty string.
        if (adInfo == null) {
            return;
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 27));
        mParams.put(StringDecryptor.decrypt2(new byte[]{}, 73), adInfo.getAdId());
        if (adInfo.getPositionInfo() != null) {
            mParams.put(StringDecryptor.decrypt2(new byte[]{}, 97), adInfo.getPositionInfo().getPositionId());
        }

        mParams.put(StringDecoder.decode(new byte[]{}, 208), adInfo.getTrackId());
        mParams.put(StringDecoder.decode(new byte[]{}, 253), String.valueOf(adInfo.getBidType()));
        // Request fields are sent only when params exist, each numeric one as decimal text.
        if (params != null) {
            mParams.put(StringDecoder.decode(new byte[]{}, 112), params.packageName);
            mParams.put(StringDecoder.decode(new byte[]{}, 85), String.valueOf(params.requestType));
            mParams.put(StringDecoder.decode(new byte[]{}, 149), String.valueOf(params.width));
            mParams.put(StringDecryptor.decrypt2(new byte[]{}, 9), String.valueOf(params.height));
            mParams.put(StringDecryptor.decrypt2(new byte[]{}, 10), String.valueOf(params.orientation));
            mParams.put(StringDecoder.decode(new byte[]{}, 184), String.valueOf(params.adCount));
            mParams.put(StringDecoder.decode(new byte[]{}, 95), String.valueOf(params.extraFlag));
            mParams.put(StringDecoder.decode(new byte[]{}, 39), String.valueOf(params.version));
        }

        if (adInfo.getAppInfo() != null) {
            mParams.put(StringDecoder.decode(new byte[]{}, 28), adInfo.getAppInfo().getVersion());
        }

        AdResource resource = adInfo.getResource();
        if (resource != null) {
            // Value type, aspect ratio and the resource's title, brand and action type need a
            // finished, auto-play resource. An empty value type or aspect ratio -1 is still
            // skipped inside that branch.
            if (resource.isFinished() && resource.isAutoPlay()) {
                if (!TextUtils.isEmpty(valueType)) {
                    mParams.put(StringDecryptor.decrypt2(new byte[]{}, 225), valueType);
                }

                if (aspectRatio != -1) {
                    mParams.put(StringDecryptor.decrypt2(new byte[]{}, 113), String.valueOf(aspectRatio));
                }

                mParams.put(StringDecryptor.decrypt2(new byte[]{}, 8), resource.getTitle());
                mParams.put(StringDecoder.decode(new byte[]{}, 67), resource.getBrand());
                mParams.put(StringDecoder.decode(new byte[]{}, 90), String.valueOf(resource.getActionType()));
            }

            // For ad style 9 the auto-play flag is sent whenever a resource exists, finished or
            // not.
            if (adInfo.getAdStyle() == 9) {
                mParams.put(StringDecoder.decode(new byte[]{}, 84), resource.isAutoPlay() ? String.valueOf(1) : String.valueOf(0));
            }

        }

        mParams.put(StringDecryptor.decrypt2(new byte[]{}, 210), defaultBg);
        if (adInfo.getAppInfo() != null) {
            String netId = adInfo.getAppInfo().getPackageName();
            if (!TextUtils.isEmpty(netId)) {
                mParams.put(StringDecoder.decode(new byte[]{}, 196), String.valueOf(AdIdManager.getInstance().getCacheStatus(netId)));
            }
        }
        mParams.put(StringDecryptor.decrypt2(new byte[]{}, 96), String.valueOf(adInfo.getAdSourceInfo() != null ? adInfo.getAdSourceInfo().getType() : -1));
        
        if (adInfo.getAdStyle() == 9) {
            mParams.put(StringDecoder.decode(new byte[]{}, 228), String.valueOf(adInfo.getRenderType()));
        }

        if (!TextUtils.isEmpty(version)) {
            mParams.put(StringDecryptor.decrypt2(new byte[]{}, 93), version);
        }

        // eventId is sent Base64-encoded with NO_WRAP and skipped when it is empty.
        if (!TextUtils.isEmpty(eventId)) {
            String eventStr = android.util.Base64.encodeToString(eventId.getBytes(), Base64.NO_WRAP);
            mParams.put(StringDecryptor.decrypt2(new byte[]{}, 29), eventStr);
        }


        String resourceLoadTime = String.valueOf((System.currentTimeMillis() - parseStartTime(adInfo.getRequestId())));
        mParams.put(StringDecoder.decode(new byte[]{}, 230), resourceLoadTime);
        CommonParamsHelper.addCommonParams(adInfo, mParams);
        sendReport(adInfo.getRequestId(), adInfo.getToken(), "", null, mParams);
    }

    public static void reportAdEvent(AdInfo adInfo, int source, AdRequestParams reqParams, String materialPath, boolean ignoreVersion,
            String invalidType, int aspectRatio) {
        // Forwards with no extras.
        reportAdWithExtras(adInfo, source, reqParams, materialPath, ignoreVersion, invalidType, aspectRatio, null);
    }

    public static void reportAdWithExtras(AdInfo adInfo, int source, AdRequestParams reqParams, String materialPath, boolean ignoreVersion,
            String invalidType, int aspectRatio, Map<String, String> extras) {
        // Integer.MAX_VALUE for the last argument counts as not set, so its flag is not written.
        reportAdWithExtras(adInfo, source, reqParams, materialPath, ignoreVersion, invalidType, aspectRatio, extras, Integer.MAX_VALUE);
    }

    /**
     * Sends package, template id, landing URL, bidding type, request fields, cache tag, str and
     * display flags for one ad. The ad's report token and report key become position id and
     * source, with an empty token.
     */
    public static void reportAdWithExtras(AdInfo adInfo, int i, AdRequestParams adRequestParams, String str, boolean z, String str2, int i2, Map<String, String> map, int i3) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> hashMap = new HashMap();
        // Caller entries go in first, so computed keys override them.
        if (map != null) {
            hashMap.putAll(map);
        }
        hashMap.put(StringDecryptor.decrypt2(new byte[0], 253), StringDecryptor.decrypt2(new byte[0], 112));
        hashMap.put(StringDecryptor.decrypt2(new byte[0], 246), adInfo.getPkgName());
        // i3 from 0 up to Integer.MAX_VALUE minus one adds a fixed flag; negative values and
        // Integer.MAX_VALUE add nothing.
        if (!(i3 < 0 || i3 == Integer.MAX_VALUE)) {
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 121), StringDecoder.decode(new byte[0], 9));
        }
        // i2 -1 means no aspect ratio.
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
            // i is sent only when the ad mode is 1 or 4.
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
            if (feedbackConfig != null && feedbackConfig.isFinished()) {
                hashMap.put(StringDecryptor.decrypt2(new byte[0], 31), feedbackConfig.isAutoPlay() ? String.valueOf(1) : String.valueOf(0));
            }
        }
        if (adInfo.getCacheConfig() != null) {
            String a = adInfo.getCacheConfig().getCacheKey();
            if (!TextUtils.isEmpty(a)) {
                hashMap.put(StringDecoder.decode(new byte[0], 36), String.valueOf(AdIdManager.getInstance().getCacheStatus(a)));
            }
        }
        hashMap.put(StringDecoder.decode(new byte[0], 167), String.valueOf(adInfo.getTextConfig() != null ? adInfo.getTextConfig().getStyle() : -1));
        // z is sent as 1 or 0, and only for ads that AdCheckUtils marks eligible.
        if (AdCheckUtils.isEligible(adInfo)) {
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 201), z ? String.valueOf(1) : String.valueOf(0));
        }
        if (adInfo.getSdkType() == 9) {
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 72), String.valueOf(adInfo.getSlotType()));
        }
        if (!TextUtils.isEmpty(str2)) {
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 156), str2);
        }
        // Preloaded ads here encode the primary item's name rather than the report config.
        if (adInfo.isPreloaded()) {
            AdItem primary = adInfo.getPrimary();
            if (primary != null && primary.isValid()) {
                hashMap.put(StringDecoder.decode(new byte[0], 201), Base64.encodeToString(primary.getName().getBytes(), 2));
            }
        }
        // 1 by default, 2 or 3 when the exposure mode is 1 or 2
        int i4 = 1;
        // Mode 1 gives 2 and mode 2 gives 3. Any other mode, or a missing config, keeps 1.
        if (!(adInfo.getExposureConfig() == null || adInfo.getExposureConfig().getNativeConfig() == null)) {
            int a2 = adInfo.getExposureConfig().getNativeConfig().getMode();
            if (a2 == 1 || a2 == 2) {
                i4 = 1 + a2;
            }
        }
        hashMap.put(StringDecryptor.decrypt2(new byte[0], 44), String.valueOf(i4));
        // The report token's leading timestamp is the start point for this delta.
        hashMap.put(StringDecoder.decode(new byte[0], 66), String.valueOf(System.currentTimeMillis() - parseStartTime(adInfo.getReportToken())));
        CommonParamsHelper.addCommonParams(adInfo, hashMap);
        AdDisplayHelper.addStatusParams(adInfo, hashMap);
        sendReport(adInfo.getReportToken(), adInfo.getReportKey(), "", null, hashMap);
    }

    /**
     * Similar to the nine-argument reportAdWithExtras with fewer fields. str3 carries the request
     * token into the token slot, and stays empty without request params.
     */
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
            // loadCode is written under two keys.
            hashMap.put(StringDecoder.decode(new byte[0], 146), String.valueOf(adRequestParams.loadCode));
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 37), String.valueOf(adRequestParams.loadCode));
            hashMap.put(StringDecoder.decode(new byte[0], 111), String.valueOf(adRequestParams.loadCost));
            hashMap.put(StringDecoder.decode(new byte[0], 119), String.valueOf(adRequestParams.loadStatus));
            hashMap.put(StringDecoder.decode(new byte[0], 216), String.valueOf(adRequestParams.adMode));
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 145), String.valueOf(adRequestParams.cacheType));
            hashMap.put(StringDecoder.decode(new byte[0], 248), String.valueOf(adRequestParams.sdkVersion));
            // i is sent only for ad modes 1 and 4.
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
        // The z flag is sent only for eligible ads.
        if (AdCheckUtils.isEligible(adInfo)) {
            hashMap.put(StringDecoder.decode(new byte[0], 153), z ? String.valueOf(1) : String.valueOf(0));
        }
        if (adInfo.getSdkType() == 9) {
            hashMap.put(StringDecoder.decode(new byte[0], 81), String.valueOf(adInfo.getSlotType()));
        }
        if (!TextUtils.isEmpty(str2)) {
            hashMap.put(StringDecoder.decode(new byte[0], 173), str2);
        }
        // The cache status is looked up by the cache config's key and skipped when that key is
        // empty.
        if (adInfo.getCacheConfig() != null) {
            String a = adInfo.getCacheConfig().getCacheKey();
            if (!TextUtils.isEmpty(a)) {
                hashMap.put(StringDecoder.decode(new byte[0], 184), String.valueOf(AdIdManager.getInstance().getCacheStatus(a)));
            }
        }
        hashMap.put(StringDecoder.decode(new byte[0], 41), String.valueOf(System.currentTimeMillis() - parseStartTime(adInfo.getReportToken())));
        CommonParamsHelper.addCommonParams(adInfo, hashMap);
        AdDisplayHelper.addStatusParams(adInfo, hashMap);
        sendReport(adInfo.getReportToken(), adInfo.getReportKey(), str3, null, hashMap);
    }

    public static void reportAdStatus(AdInfo adInfo, int i, int i2, int i3, String str, String str2) {
        // A null ad sends nothing. str2 becomes the token, and the report token and report key
        // become position id and source.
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
            // With a template config, i equal to 1 adds i2 and one fixed pair, while other values
            // add a different fixed pair. i itself and the template id are always sent in this
            // branch.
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
        // Milliseconds since the create time stamped by the event and show reporters.
        hashMap.put(StringDecoder.decode(new byte[0], 15), String.valueOf(System.currentTimeMillis() - adInfo.getCreateTime()));
        hashMap.put(StringDecoder.decode(new byte[0], 21), String.valueOf(System.currentTimeMillis() - parseStartTime(adInfo.getReportToken())));
        new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt2(new byte[0], 19), hashMap), StringDecoder.decode(new byte[0], 159));
        // The map is sent through sendReport.
        sendReport(adInfo.getReportToken(), adInfo.getReportKey(), str2, null, hashMap);
    }

    /**
     * Delegates to AdReportHelper.reportAdAction with an empty final argument.
     */
    public static void reportAdWithDefaults(AdInfo adInfo, String str, String str2, int i, int i2, int i3) {
        AdReportHelper.reportAdAction(adInfo, str, str2, i, i2, i3, "");
    }

    public static void reportAdStats(AdInfo adInfo, int seedPos, int wepDomain, int allowAdStyle,
                                     String adUI, String pageId, List<Long> durationList) {
        // A null ad sends nothing. adUI becomes the page URL and pageId the description.
        if (adInfo == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Durations are summed and counted: [30, 70] sends 100 and 2.
        if (durationList != null && durationList.size() > 0) {
            long totalDuration = 0;
            for (Long duration : durationList) {
                totalDuration += duration;
            }
            String duration = String.valueOf(totalDuration);
            map.put(StringDecoder.decode(new byte[]{}, 45), duration);
            String progress = String.valueOf(durationList.size());
            map.put(StringDecryptor.decrypt2(new byte[]{}, 150), progress);
        }

        // Cache details are sent only for SDK type 9 with a non-empty template id that has a cache
        // entry.
        if (adInfo.getSdkType() == 9 && adInfo.getTemplateConfig() != null && !TextUtils.isEmpty(adInfo.getTemplateConfig().getId())) {
            String templateId = adInfo.getTemplateConfig().getId();
            MaterialCacheInfo entry = AdCacheManager.getInstance().getEntry(templateId);
            if (entry != null) {
                String cacheStatus = String.valueOf((AdSettings.getInstance().isCacheEnabled() && !TextUtils.isEmpty(AdCacheManager.getInstance().getCachePath(templateId))) ? 1 : 0);
                map.put(StringDecoder.decode(new byte[]{}, 123), cacheStatus);
                String size = String.valueOf(entry.fileSize);
                map.put(StringDecoder.decode(new byte[]{}, 29), size);
                String status = String.valueOf(entry.cacheTime);
                map.put(StringDecoder.decode(new byte[]{}, 17), status);
                String path = entry.filePath;
                map.put(StringDecoder.decode(new byte[]{}, 71), path);
            }
        }

        String format = StringDecryptor.decrypt2(new byte[]{}, 189);
        map.put(StringDecoder.decode(new byte[]{}, 5), format);
        map.put(StringDecoder.decode(new byte[]{}, 156), pageId);
        String pkgName = adInfo.getPkgName();
        map.put(StringDecryptor.decrypt2(new byte[]{}, 219), pkgName);
        String landUrl = adInfo.getLandingUrl();
        map.put(StringDecoder.decode(new byte[]{}, 226), landUrl);
        String summary = AdDisplayHelper.getSummary(adInfo);
        map.put(StringDecoder.decode(new byte[]{}, 91), summary);
        String biddingType = String.valueOf(adInfo.getBiddingType());
        map.put(StringDecryptor.decrypt2(new byte[]{}, 139), biddingType);
        String seed = String.valueOf(seedPos);
        map.put(StringDecoder.decode(new byte[]{}, 165), seed);
        // wepDomain is sent only when positive.
        if (wepDomain > 0) {
            String voice = String.valueOf(wepDomain);
            map.put(StringDecryptor.decrypt2(new byte[]{}, 14), voice);
        }
        // A missing text config is reported as -1.
        String adStyle = String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getValue());
        map.put(StringDecryptor.decrypt2(new byte[]{}, 214), adStyle);
        String allowStyle = String.valueOf(allowAdStyle);
        map.put(StringDecoder.decode(new byte[]{}, 172), allowStyle);
        String url = AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 95), map);
        AdRecord serverReport = new AdRecord(url, StringDecryptor.decrypt2(new byte[]{}, 180));
        serverReport.setToken(adInfo.getAdId());
        serverReport.setAppId(adInfo.getAppId());
        serverReport.setPageUrl(adUI);
        serverReport.setDesc(pageId);
        dispatchReport(serverReport);
    }

    public static void reportSimpleEvent(String id, String eventName, String replyid,
                                         String direction, String adId, String pageName, boolean canShowCreative) {
        // Built only from arguments, with no AdInfo. direction becomes the token, adId the app id
        // and id the description.
        Map<String, String> map = new HashMap<>();
        String format = StringDecryptor.decrypt2(new byte[]{}, 75);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 6), format);
        map.put(StringDecoder.decode(new byte[]{}, 22), id);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 101), eventName);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 251), pageName);
        // canShowCreative chooses which of two keys holds replyid.
        if (canShowCreative) {
            map.put(StringDecoder.decode(new byte[]{}, 99), replyid);
        } else {
            map.put(StringDecoder.decode(new byte[]{}, 143), replyid);
        }
        String url = AdRecord.applyParams(StringDecryptor.decrypt2(new byte[]{}, 91), map);
        AdRecord serverReport = new AdRecord(url, StringDecoder.decode(new byte[]{}, 200));
        serverReport.setToken(direction);
        serverReport.setAppId(adId);
        serverReport.setDesc(id);
        dispatchReport(serverReport);
    }

    public static void reportAdDuration(String durationMills, AdInfo info, String pkgName,
                                        long endTime, int bidPrice) {
        // A null ad sends nothing. durationMills is both a map entry and the record description.
        if (info != null) {
            Map<String, String> map = new HashMap<>();
            String format = StringDecoder.decode(new byte[]{}, 253);
            map.put(StringDecoder.decode(new byte[]{}, 49), format);
            map.put(StringDecoder.decode(new byte[]{}, 175), durationMills);
            String landUrl = info.getLandingUrl();
            map.put(StringDecryptor.decrypt2(new byte[]{}, 51), landUrl);
            String pName = info.getPkgName();
            map.put(StringDecoder.decode(new byte[]{}, 60), pName);
            String bid = String.valueOf(bidPrice);
            map.put(StringDecoder.decode(new byte[]{}, 243), bid);

            long currentTime = System.currentTimeMillis();
            // The end point and the time since endTime are sent only when the ad is not muted. The
            // muted flag itself is always sent as 1 or 0.
            if (!info.isMuted()) {
                String pointTime = String.valueOf(info.getEndTime());
                map.put(StringDecoder.decode(new byte[]{}, 90), pointTime);
                String duration = String.valueOf((currentTime - endTime));
                map.put(StringDecoder.decode(new byte[]{}, 14), duration);
            }
            // pkgName is parsed as a timestamp-prefixed value for this delta.
            long start = parseStartTime(pkgName);
            String floatTime = String.valueOf(currentTime - start);
            map.put(StringDecryptor.decrypt2(new byte[]{}, 25), floatTime);
            String allowAdStyle = String.valueOf(info.isMuted() ? 1 : 0);
            map.put(StringDecoder.decode(new byte[]{}, 31), allowAdStyle);
            AdDisplayHelper.addStatusParams(info, map);
            String url = AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 201), map);
            AdRecord serverReport = new AdRecord(url, StringDecryptor.decrypt2(new byte[]{}, 114));
            serverReport.setToken(info.getAdId());
            serverReport.setAppId(info.getAppId());
            serverReport.setDesc(durationMills);
            dispatchReport(serverReport);
        }
    }

    public static void reportAdResult(String errorCode, AdInfo info, int errorMsg, int pkgName, String callPhone) {
        // A null ad sends nothing. errorCode is both a map entry and the record description.
        if (info != null) {
            Map<String, String> map = new HashMap<>();
            String format = StringDecoder.decode(new byte[]{}, 151);
            map.put(StringDecoder.decode(new byte[]{}, 60), format);
            map.put(StringDecoder.decode(new byte[]{}, 211), errorCode);
            String pageUrl = info.getLandingUrl();
            map.put(StringDecoder.decode(new byte[]{}, 45), pageUrl);
            String pkgKey = info.getPkgName();
            map.put(StringDecryptor.decrypt2(new byte[]{}, 169), pkgKey);
            String errorValue = String.valueOf(errorMsg);
            map.put(StringDecoder.decode(new byte[]{}, 52), errorValue);

            // callPhone and the pkgName value are added only when errorMsg is 0.
            if (errorMsg == 0) {
                map.put(StringDecryptor.decrypt2(new byte[]{}, 239), callPhone);
                String pageId = String.valueOf(pkgName);
                map.put(StringDecryptor.decrypt2(new byte[]{}, 134), pageId);
            }

            // Feedback title, brand and action type are sent whenever the resource exists.
            AdResource feedback = info.getFeedbackConfig();
            if (feedback != null) {
                String title = feedback.getTitle();
                map.put(StringDecryptor.decrypt2(new byte[]{}, 183), title);
                String brand = feedback.getBrand();
                map.put(StringDecryptor.decrypt2(new byte[]{}, 255), brand);
                String actType = String.valueOf(feedback.getActionType());
                map.put(StringDecryptor.decrypt2(new byte[]{}, 250), actType);
            }

            String url = AdRecord.applyParams(StringDecryptor.decrypt2(new byte[]{}, 133), map);
            AdRecord serverReport = new AdRecord(url, StringDecoder.decode(new byte[]{}, 77));
            serverReport.setToken(info.getAdId());
            serverReport.setAppId(info.getAppId());
            serverReport.setDesc(errorCode);
            dispatchReport(serverReport);
        }
    }

    public static void reportExitFloatList(String result, List<ExitFloatItem> exitFloatList, int clickType) {
        JSONArray jsonArray = new JSONArray();
        // A null or empty list sends nothing at all. Null items and items without an AdInfo are
        // skipped.
        if (exitFloatList != null && exitFloatList.size() > 0) {
            for (ExitFloatItem exitFloatItem : exitFloatList) {
                if (exitFloatItem == null) {
                    continue;
                }
                AdInfo exitAdInfo = exitFloatItem.getAdInfo();
                if (exitAdInfo == null) {
                    continue;
                }
                JSONObject object = new JSONObject();
                if (!TextUtils.isEmpty(exitAdInfo.getPkgName())) {
                    String pkgName = exitAdInfo.getPkgName();
                    JsonUtil.putJsonValue(object, StringDecryptor.decrypt2(new byte[]{}, 126), pkgName);
                }
                EventTracking eventTracking = exitAdInfo.getBidConfig();
                if (eventTracking != null) {
                    if (!TextUtils.isEmpty(eventTracking.getUrl())) {
                        String bidUrl = eventTracking.getUrl();
                        JsonUtil.putJsonValue(object, StringDecoder.decode(new byte[]{}, 200), bidUrl);
                    }
                }
                if (!TextUtils.isEmpty(exitAdInfo.getLandingUrl())) {
                    String landUrl = exitAdInfo.getLandingUrl();
                    JsonUtil.putJsonValue(object, StringDecoder.decode(new byte[]{}, 236), landUrl);
                }
                String clickKey = String.valueOf(clickType);
                // The click type is written into every object, so each remaining item adds one
                // entry to the array.
                JsonUtil.putJsonValue(object, StringDecoder.decode(new byte[]{}, 154), clickKey);
                if (object.length() > 0) {
                    jsonArray.put(object);
                }
            }

            Map<String, String> map = new HashMap<>();
            String format = StringDecoder.decode(new byte[]{}, 143);
            map.put(StringDecryptor.decrypt2(new byte[]{}, 4), format);
            map.put(StringDecoder.decode(new byte[]{}, 218), result);
            String content = jsonArray.toString();
            // All items travel as one JSON array string in a single map value.
            map.put(StringDecryptor.decrypt2(new byte[]{}, 76), content);
            String url = AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 249), map);
            AdRecord serverReport = new AdRecord(url, StringDecoder.decode(new byte[]{}, 220));
            serverReport.setDesc(result);
            dispatchReport(serverReport);
        }
    }

    public static void reportAdStatus(AdInfo adInfo, int status, String id) {
        // A null ad sends nothing. id becomes the page URL and the ad source the description.
        if (adInfo == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        String format = StringDecoder.decode(new byte[]{}, 29);
        map.put(StringDecoder.decode(new byte[]{}, 152), format);
        String statusField = String.valueOf(status);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 214), statusField);
        String landUrl = adInfo.getLandingUrl();
        map.put(StringDecryptor.decrypt2(new byte[]{}, 64), landUrl);
        String source = adInfo.getSource();
        map.put(StringDecryptor.decrypt2(new byte[]{}, 67), source);
        String adType = String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getValue());
        map.put(StringDecryptor.decrypt2(new byte[]{}, 176), adType);
        // The template name takes precedence over the bid name, under different keys.
        if (adInfo.getTemplateConfig() != null) {
            String template = adInfo.getTemplateConfig().getTemplateName();
            map.put(StringDecoder.decode(new byte[]{}, 65), template);
        } else if (adInfo.getBidConfig() != null) {
            String bidName = adInfo.getBidConfig().getName();
            map.put(StringDecryptor.decrypt2(new byte[]{}, 70), bidName);
        }
        String url = AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 196), map);
        AdRecord serverReport = new AdRecord(url, StringDecoder.decode(new byte[]{}, 64));
        serverReport.setAppId(adInfo.getAppId());
        serverReport.setToken(adInfo.getAdId());
        serverReport.setPageUrl(id);
        serverReport.setDesc(adInfo.getSource());
        dispatchReport(serverReport);
    }

    public static void reportException(Throwable throwable) {
        // Stores the stack trace in PrefsStore before any filtering, so every throwable passed in
        // is kept, even those that are not reported.
        String errorMessage = Log.getStackTraceString(throwable);
        PrefsStore.getInstance().putString(StringDecryptor.decrypt2(new byte[]{}, 231), Log.getStackTraceString(throwable));
        // Only stack traces that contain a looked-up marker are reported; empty traces and traces
        // without it stop here.
        if (TextUtils.isEmpty(errorMessage) || !errorMessage.contains(StringDecoder.decode(new byte[]{}, 71))) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        String format = StringDecryptor.decrypt2(new byte[]{}, 211);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 144), format);
        String errorKey = Log.getStackTraceString(throwable);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 79), errorKey);
        // The SDK level, manufacturer and device identifier are URL-encoded with Uri.encode before
        // they enter the map.
        String sdkValue = Uri.encode(String.valueOf(Build.VERSION.SDK_INT));
        map.put(StringDecoder.decode(new byte[]{}, 138), sdkValue);
        String deviceModel = Uri.encode(Build.MANUFACTURER);
        map.put(StringDecoder.decode(new byte[]{}, 117), deviceModel);
        String imei = Uri.encode(DeviceInfoHolder.getInstance().getDeviceIdentifier());
        map.put(StringDecryptor.decrypt2(new byte[]{}, 197), imei);
        String url = AdRecord.applyParams(StringDecryptor.decrypt2(new byte[]{}, 10), map);
        AdRecord report = new AdRecord(url, StringDecoder.decode(new byte[]{}, 89));
        // The record goes straight to ReportManager without a DbManager insert, unlike
        // dispatchReport.
        ReportManager.getInstance().report(report);
    }

    /**
     * Sends -999 for all eight numeric slots, mode as the string argument and a null field type.
     */
    public static void sendAdEvent(AdInfo info, AdEvent event, String mode) {
        AdEventReporter.report(info, event, -999, -999, -999, -999, -999, -999, -999, -999, mode, null);
    }

    /**
     * The first four numeric slots are -999, followed by the caller's four values and extra.
     */
    public static void sendAdEventWithCodes(AdInfo info, AdEvent event, int widthMillis, int mode,
                                            int heightMillis, int showTime, String extra) {
        AdEventReporter.report(info, event, -999, -999, -999, -999, widthMillis, mode, heightMillis, showTime, extra, null);
    }

    /**
     * Forwards with no touch area and the four touch coordinates.
     */
    public static void sendAdEventWithExtras(AdInfo info, AdEvent event, int widthMillis, int mode,
                                             int heightMillis, int showTime, int upx, int upy, int downx, int downy, String extra, AdFieldType type) {
        sendAdEventWithSlot(info, event, widthMillis, mode, heightMillis, showTime, null, upx, upy, downx, downy, extra, type);
    }

    /**
     * Adds click area 0 and empty strings for the four trailing text fields.
     */
    public static void sendAdEventWithSlot(AdInfo info, AdEvent event, int left, int top, int right, int bottom, TouchArea slotArea, int x0, int y0, int x1, int y1, String mode, AdFieldType type) {
        sendAdEventWithSlotDetails(info, event, left, top, right, bottom, slotArea, x0, y0, x1, y1, mode, 0, "", "", "", "", type);
    }

    /**
     * Final overload; every argument is passed to AdEventReporter.report in order.
     */
    public static void sendAdEventWithSlotDetails(AdInfo info, AdEvent event, int slotW, int slotH,
                                                  int dynW, int dynH, TouchArea slotArea, int x0, int y0, int x1, int y1,
                                                  String mode, int clickArea, String streamEncryptArea, String touchType, String playTime, String endTime, AdFieldType type) {
        AdEventReporter.report(info, event, slotW, slotH, dynW, dynH, slotArea, x0, y0, x1, y1, mode, clickArea, streamEncryptArea, touchType, playTime, endTime, type);
    }

    // Builds ad report parameter maps from ad data and sends them as report records.
    public static void reportAdStatus(AdInfo adInfo, boolean visible, int containerWidth, int containerHeight, String appId) {
        HashMap params;
        String materialType;
        String source;
        String adClickUrl;
        // Requires an ad with a non-empty banner URL, as reportTrackingUrl does, although the URL
        // itself is not put in the map here.
        if (adInfo == null || TextUtils.isEmpty(adInfo.getBannerUrl())) {
            return;
        }
        params = new HashMap();
        params.put(StringDecoder.decrypt(new byte[0], 162), StringDecoder.decrypt(new byte[0], 220));
        source = adInfo.getSource();
        params.put(StringDecryptor.decrypt(new byte[0], 189), source);
        adClickUrl = adInfo.getLandingUrl();
        params.put(StringDecoder.decrypt(new byte[0], 141), adClickUrl);
        adClickUrl = adInfo.getPkgName();
        params.put(StringDecryptor.decrypt(new byte[0], 148), adClickUrl);
        adClickUrl = String.valueOf(adInfo.getBiddingType());
        params.put(StringDecryptor.decrypt(new byte[0], 108), adClickUrl);
        if (!TextUtils.isEmpty(adInfo.getDescription())) {
            adClickUrl = String.valueOf(adInfo.getDescription());
            params.put(StringDecoder.decrypt(new byte[0], 82), adClickUrl);
        }
        if (adInfo.getMaterialInfo() == null) {
            materialType = String.valueOf(-1);
        } else {
            materialType = String.valueOf(adInfo.getMaterialInfo().getType());
        }
        params.put(StringDecryptor.decrypt(new byte[0], 26), materialType);
        if (adInfo.getTemplateConfig() != null) {
            adClickUrl = adInfo.getTemplateConfig().getId();
            params.put(StringDecoder.decrypt(new byte[0], 75), adClickUrl);
        } else if (adInfo.getBidConfig() != null) {
            adClickUrl = adInfo.getBidConfig().getConfig();
            params.put(StringDecryptor.decrypt(new byte[0], 143), adClickUrl);
        }
        // Visible: interval 2 sends containerWidth, and other intervals send sortOrder. With
        // interval 2, a width outside 1..sortOrder also adds 10001, so sortOrder 3 with width 5
        // adds it and width 2 does not.
        if (visible) {
            params.put(StringDecryptor.decrypt(new byte[0], 252), StringDecoder.decrypt(new byte[0], 45));
            if (adInfo.getInterval() == 2) {
                adClickUrl = String.valueOf(containerWidth);
                params.put(StringDecryptor.decrypt(new byte[0], 53), adClickUrl);
            } else {
                adClickUrl = String.valueOf(adInfo.getSortOrder());
                params.put(StringDecryptor.decrypt(new byte[0], 70), adClickUrl);
            }
            if ((adInfo.getInterval() == 2) && (!((containerWidth > 0) && (containerWidth <= adInfo.getSortOrder())))) {
                adClickUrl = String.valueOf(10001);
                params.put(StringDecoder.decrypt(new byte[0], 80), adClickUrl);
            }
        } else {
            params.put(StringDecryptor.decrypt(new byte[0], 29), StringDecoder.decrypt(new byte[0], 94));
            int errorCode = 10001;
            // Not visible: containerHeight from 1 to 3 is sent as is; anything else sends 10001,
            // so 0 or 4 sends 10001.
            if ((containerHeight >= 1) && (containerHeight <= 3)) {
                errorCode = containerHeight;
            }
            adClickUrl = String.valueOf(errorCode);
            params.put(StringDecoder.decrypt(new byte[0], 171), adClickUrl);
            adClickUrl = String.valueOf(containerWidth);
            params.put(StringDecryptor.decrypt(new byte[0], 253), adClickUrl);
        }
        // sortOrder is always added, whether or not the ad is visible.
        adClickUrl = String.valueOf(adInfo.getSortOrder());
        params.put(StringDecryptor.decrypt(new byte[0], 168), adClickUrl);
        sendReport(adInfo.getPositionId(), adInfo.getAdId(), appId, null, params);
    }

    public static void reportAdAction(AdInfo adInfo, String adAction, String appId) {
        HashMap params;
        String materialType;
        String source;
        String adClickUrl;
        // A null ad or an empty action sends nothing.
        if (adInfo == null || TextUtils.isEmpty(adAction)) {
            return;
        }
        params = new HashMap();
        params.put(StringDecoder.decrypt(new byte[0], 46), StringDecryptor.decrypt(new byte[0], 126));
        source = adInfo.getSource();
        params.put(StringDecoder.decrypt(new byte[0], 142), source);
        adClickUrl = adInfo.getLandingUrl();
        params.put(StringDecoder.decrypt(new byte[0], 201), adClickUrl);
        adClickUrl = adInfo.getPkgName();
        params.put(StringDecryptor.decrypt(new byte[0], 89), adClickUrl);
        adClickUrl = String.valueOf(adInfo.getBiddingType());
        params.put(StringDecoder.decrypt(new byte[0], 28), adClickUrl);
        params.put(StringDecryptor.decrypt(new byte[0], 98), adAction);
        // A missing material info is reported as type -1.
        if (adInfo.getMaterialInfo() == null) {
            materialType = String.valueOf(-1);
        } else {
            materialType = String.valueOf(adInfo.getMaterialInfo().getType());
        }
        params.put(StringDecryptor.decrypt(new byte[0], 113), materialType);
        // Template id takes precedence over the bid config, under different keys.
        if (adInfo.getTemplateConfig() != null) {
            adClickUrl = adInfo.getTemplateConfig().getId();
            params.put(StringDecoder.decrypt(new byte[0], 141), adClickUrl);
        } else if (adInfo.getBidConfig() != null) {
            adClickUrl = adInfo.getBidConfig().getConfig();
            params.put(StringDecoder.decrypt(new byte[0], 41), adClickUrl);
        }
        sendReport(adInfo.getPositionId(), adInfo.getAdId(), appId, null, params);
    }

    public static void reportAdDetail(AdInfo adInfo, String appId, int eventId) {
        Map<String, String> map;
        String material;
        String source;
        String adClickUrl;
        String pkgName;
        AdResource feedbackConfig;
        String feedbackConfigStr;
        String biddingType;
        // A null ad sends nothing. The feedback payload is added only when a feedback resource
        // exists.
        if (adInfo == null) {
            return;
        }
        map = new HashMap<>();
        map.put(StringDecryptor.decrypt(new byte[0], 253), StringDecryptor.decrypt(new byte[0], 255));
        material = adInfo.getSource();
        map.put(StringDecoder.decrypt(new byte[0], 2), material);
        source = adInfo.getLandingUrl();
        map.put(StringDecryptor.decrypt(new byte[0], 134), source);
        adClickUrl = adInfo.getPkgName();
        map.put(StringDecryptor.decrypt(new byte[0], 140), adClickUrl);
        pkgName = String.valueOf(eventId);
        map.put(StringDecoder.decrypt(new byte[0], 198), pkgName);
        feedbackConfig = adInfo.getFeedbackConfig();
        if (feedbackConfig != null) {
            feedbackConfigStr = feedbackConfig.getPayload();
            map.put(StringDecoder.decrypt(new byte[0], 230), feedbackConfigStr);
        }
        biddingType = String.valueOf(adInfo.getBiddingType());
        map.put(StringDecryptor.decrypt(new byte[0], 212), biddingType);
        if (adInfo.getMaterialInfo() == null) {
            feedbackConfigStr = String.valueOf(-1);
        } else {
            feedbackConfigStr = String.valueOf(adInfo.getMaterialInfo().getType());
        }
        map.put(StringDecryptor.decrypt(new byte[0], 97), feedbackConfigStr);
        if (adInfo.getTemplateConfig() != null) {
            feedbackConfigStr = adInfo.getTemplateConfig().getId();
            map.put(StringDecoder.decrypt(new byte[0], 152), feedbackConfigStr);
        } else if (adInfo.getBidConfig() != null) {
            feedbackConfigStr = adInfo.getBidConfig().getConfig();
            map.put(StringDecoder.decrypt(new byte[0], 253), feedbackConfigStr);
        }
        sendReport(adInfo.getPositionId(), adInfo.getAdId(), appId, null, map);
    }

    public static void reportAdProgress(AdInfo adItem, int window, int percent, String adClickUrl, String blockId) {
        Map<String, String> map;
        String source;
        String pkgName;
        String landingUrl;
        String windowStr;
        String percentStr;
        // A null ad sends nothing. The ad's position id becomes the app id and blockId the page
        // URL.
        if (adItem == null) {
            return;
        }
        map = new HashMap<>();
        map.put(StringDecoder.decrypt(new byte[0], 229), StringDecoder.decrypt(new byte[0], 254));
        source = adItem.getSource();
        map.put(StringDecoder.decrypt(new byte[0], 48), source);
        pkgName = adItem.getPkgName();
        map.put(StringDecryptor.decrypt(new byte[0], 47), pkgName);
        landingUrl = adItem.getLandingUrl();
        map.put(StringDecryptor.decrypt(new byte[0], 171), landingUrl);
        windowStr = String.valueOf(window);
        map.put(StringDecoder.decrypt(new byte[0], 226), windowStr);
        // A missing material info is reported as type -1.
        percentStr = String.valueOf(adItem.getMaterialInfo() == null ? -1 : adItem.getMaterialInfo().getType());
        map.put(StringDecoder.decrypt(new byte[0], 191), percentStr);
        if (adItem.getTemplateConfig() != null) {
            percentStr = adItem.getTemplateConfig().getId();
            map.put(StringDecoder.decrypt(new byte[0], 68), percentStr);
        } else if (adItem.getBidConfig() != null) {
            percentStr = adItem.getBidConfig().getConfig();
            map.put(StringDecoder.decrypt(new byte[0], 243), percentStr);
        }
        percentStr = String.valueOf(percent);
        map.put(StringDecoder.decrypt(new byte[0], 54), percentStr);
        map.put(StringDecoder.decrypt(new byte[0], 5), adClickUrl);
        // Build and send report
        String params = AdRecord.applyParams(StringDecryptor.decrypt(new byte[0], 149), map);
        AdRecord adRecord = new AdRecord(params, StringDecryptor.decrypt(new byte[0], 10));
        adRecord.setAppId(adItem.getPositionId());
        adRecord.setPageUrl(blockId);
        adRecord.setToken(adItem.getAdId());
        // Stores and then reports, the same two steps dispatchReport takes.
        DbManager.getInstance().insert(adRecord);
        ReportManager.getInstance().report(adRecord);
    }

    /**
     * The arguments pass through in order, so accuracy fills the longitude slot and altitude the
     * altitude slot.
     */
    public static void reportAdLocation(AdInfo adInfo, String value, double latitude, double accuracy, double altitude) {
        reportAdLocationWithExtras(adInfo, value, latitude, accuracy, altitude, null);
    }

    public static void reportAdLocationWithExtras(AdInfo adInfo, String locationMessage, double latitude, double longitude, double altitude, Map<String, String> extras) {
        Map<String, String> map;
        AdItem reportConfig;
        String pkgName;
        String id;
        String source, landingUrl, biddingType, reportAppInfoJson, latStr, lonStr, altStr;
        // A null ad sends nothing. Extras go in first, so computed keys override them.
        if (adInfo == null) {
            return;
        }
        map = new HashMap<>();
        if (extras != null) {
            map.putAll(extras);
        }
        map.put(StringDecryptor.decrypt(new byte[0], 218), StringDecryptor.decrypt(new byte[0], 107));
        source = adInfo.getSource();
        map.put(StringDecoder.decrypt(new byte[0], 181), source);
        landingUrl = adInfo.getLandingUrl();
        map.put(StringDecoder.decrypt(new byte[0], 94), landingUrl);
        pkgName = adInfo.getPkgName();
        map.put(StringDecryptor.decrypt(new byte[0], 251), pkgName);
        biddingType = String.valueOf(adInfo.getBiddingType());
        map.put(StringDecryptor.decrypt(new byte[0], 100), biddingType);
        if (adInfo.getTemplateConfig() != null) {
            id = adInfo.getTemplateConfig().getId();
            map.put(StringDecoder.decrypt(new byte[0], 80), id);
        } else if (adInfo.getBidConfig() != null) {
            id = adInfo.getBidConfig().getConfig();
            map.put(StringDecryptor.decrypt(new byte[0], 151), id);
        }
        id = String.valueOf(adInfo.getMaterialInfo() == null ? -1 : adInfo.getMaterialInfo().getType());
        map.put(StringDecryptor.decrypt(new byte[0], 156), id);
        id = String.valueOf(AdConstants.reportValue);
        map.put(StringDecryptor.decrypt(new byte[0], 183), id);
        // The preload flag is sent as 2 when preloaded and 1 otherwise.
        map.put(StringDecoder.decrypt(new byte[0], 160), adInfo.isPreloaded() ? String.valueOf(2) : String.valueOf(1));
        if (adInfo.isPreloaded()) {
            reportConfig = adInfo.getReportConfig();
            if (reportConfig != null && reportConfig.isValid()) {
                reportAppInfoJson = Base64.encodeToString(reportConfig.getName().getBytes(), 2);
                map.put(StringDecoder.decrypt(new byte[0], 30), reportAppInfoJson);
            }
            // The three location values are sent only for preloaded ads: altitude, latitude and
            // longitude each under its own key.
            latStr = String.valueOf(altitude);
            map.put(StringDecryptor.decrypt(new byte[0], 143), latStr);
            lonStr = String.valueOf(latitude);
            map.put(StringDecryptor.decrypt(new byte[0], 53), lonStr);
            altStr = String.valueOf(longitude);
            map.put(StringDecryptor.decrypt(new byte[0], 63), altStr);
        }
        id = AdRecord.applyParams(StringDecryptor.decrypt(new byte[0], 21), map);
        AdRecord adRecord = new AdRecord(id, StringDecoder.decrypt(new byte[0], 250));
        adRecord.setAppId(adInfo.getPositionId());
        adRecord.setPageUrl(locationMessage);
        adRecord.setToken(adInfo.getAdId());
        DbManager.getInstance().insert(adRecord);
        ReportManager.getInstance().report(adRecord);
    }

    public static void reportAdResult(AdInfo adInfo, String rsp, String code, String callerPkg) {
        // A null ad sends nothing, and any exception while building or sending is caught and
        // dropped.
        if (adInfo == null) {
            return;
        }
        try {
            String biddingType;
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder.decrypt(new byte[0], 66), StringDecoder.decrypt(new byte[0], 157));
            map.put(StringDecoder.decrypt(new byte[0], 221), rsp);
            map.put(StringDecryptor.decrypt(new byte[0], 112), adInfo.getSource());
            map.put(StringDecoder.decrypt(new byte[0], 250), adInfo.getPkgName());
            map.put(StringDecoder.decrypt(new byte[0], 206), adInfo.getLandingUrl());
            map.put(StringDecoder.decrypt(new byte[0], 195), String.valueOf(adInfo.getMaterialInfo() == null ? -1 : adInfo.getMaterialInfo().getType()));
            // Without a template config the bid config is read directly. If it is also missing,
            // the resulting exception is caught below and nothing is sent.
            if (adInfo.getTemplateConfig() != null) {
                map.put(StringDecryptor.decrypt(new byte[0], 234), adInfo.getTemplateConfig().getId());
            } else {
                map.put(StringDecryptor.decrypt(new byte[0], 149), adInfo.getBidConfig().getConfig());
            }
            biddingType = String.valueOf(adInfo.getBiddingType());
            map.put(StringDecoder.decrypt(new byte[0], 166), biddingType);

            String params = AdRecord.applyParams(StringDecoder.decrypt(new byte[0], 197), map);
            AdRecord adRecord = new AdRecord(params, StringDecryptor.decrypt(new byte[0], 198));
            adRecord.setAppId(adInfo.getPositionId());
            adRecord.setPageUrl(code);
            adRecord.setImageUrl(callerPkg);
            adRecord.setDesc(adInfo.getSource());
            dispatchReport(adRecord);
        } catch (Exception e) {
            // Reporting failures are ignored
        }
    }

    /**
     * Forwards with 1 as the app slot.
     */
    public static void reportEventCode(String key, int value) {
        reportAppInfo(key, value, 1);
    }

    public static void reportEventDetail(int eventType, String message, String stackTrace, String info, String eventKey) {
        // Built only from arguments. Any exception drops the report.
        try {
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder.decrypt(new byte[0], 145), StringDecryptor.decrypt(new byte[0], 123));
            map.put(StringDecryptor.decrypt(new byte[0], 199), message);
            map.put(StringDecryptor.decrypt(new byte[0], 211), stackTrace);
            map.put(StringDecoder.decrypt(new byte[0], 219), info);
            map.put(StringDecoder.decrypt(new byte[0], 142), String.valueOf(eventType));
            map.put(StringDecryptor.decrypt(new byte[0], 214), eventKey);

            String date = AdRecord.applyParams(StringDecoder.decrypt(new byte[0], 135), map);
            AdRecord adRecord = new AdRecord(date, StringDecoder.decrypt(new byte[0], 4));
            dispatchReport(adRecord);
        } catch (Exception e) {
            // Reporting failures are ignored
        }
    }

    /**
     * AppConfigManager is asked again for the adStyle slot for each field. A missing app info
     * throws and is swallowed, so nothing is sent.
     */
    public static void reportAppInfo(String appId, int appType, int adStyle) {
        try {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put(StringDecryptor.decrypt(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 86));
            parameters.put(StringDecryptor.decrypt(new byte[]{}, 241), appId);
            parameters.put(StringDecryptor.decrypt(new byte[]{}, 135), AppConfigManager.getInstance().getAppInfo(adStyle).getAppId());
            parameters.put(StringDecoder.decode(new byte[]{}, 103), AppConfigManager.getInstance().getAppInfo(adStyle).getPackageName());
            parameters.put(StringDecryptor.decrypt(new byte[]{}, 59), AppConfigManager.getInstance().getAppInfo(adStyle).getVersionName());
            parameters.put(StringDecryptor.decrypt(new byte[]{}, 118), AppConfigManager.getInstance().getAppInfo(adStyle).getVersionCode());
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
            // Nothing is sent when no position ids are given.
            if (positionIds == null || positionIds.length == 0) {
                return;
            }
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put(StringDecryptor.decrypt(new byte[]{}, 123), StringDecryptor.decrypt(new byte[]{}, 237));
            parameters.put(StringDecoder.decode(new byte[]{}, 249), appIds);
            parameters.put(StringDecryptor.decrypt(new byte[]{}, 70), DeviceInfo.getInstance(AdSdkManager.getInstance().getContext()).getPackageName());
            parameters.put(StringDecoder.decode(new byte[]{}, 42), DeviceInfo.getInstance(AdSdkManager.getInstance().getContext()).getVersionName());
            parameters.put(StringDecoder.decode(new byte[]{}, 57), String.valueOf(DeviceInfo.getInstance(AdSdkManager.getInstance().getContext()).getVersionCode()));
            JSONArray jsonArray = new JSONArray();

            // Each id becomes a JSON object with the id as text and one fixed value.
            // JSONObject.put can throw, and the catch below drops the whole report if it does.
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

        // A null ad sends nothing. openId becomes the token, and the position id and token become
        // position id and source.
        if (adInfo == null) {
            return;
        }
        Map<String, String> event = new HashMap<String, String>();
        // adType 0 adds one fixed pair; adType 1 adds another pair plus the action code. Any other
        // adType adds neither.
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
        if (adInfo != null && adInfo.getMaterial() != null && adInfo.getMaterial().getItemList() != null) {
            adAppInfo3List = adInfo.getMaterial().getItemList();
        }
        // Only the first item in the material list is examined.
        if (adAppInfo3List != null && adAppInfo3List.size() > 0) {
            AdAppInfo3 adAppInfo3 = adAppInfo3List.get(0);
            if (adAppInfo3 != null) {
                int playTime = adAppInfo3.getPlayTime();
                // Play time is sent only when it is positive and the material's ad style is 1.
                // adType 0 sends the actual play time, while adType 1 always sends 10.
                if (playTime > 0 && adInfo != null && adInfo.getMaterial() != null && adInfo.getMaterial().getAdStyle() == 1) {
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
        // A null ad sends nothing, and any exception while building drops the report.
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
            // The exposure time is sent only when the exposure type is 0.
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
        // A null ad sends nothing. The token, position id and open id are set on the record
        // directly.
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
        // App id and app name are sent only when app info exists.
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
        // adInfo is read straight away, so it must be non-null. action is always added, even when
        // null.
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
        // A null type returns -1. Each of five looked-up type strings maps to its own
        // AdStrategyUtil cache-time slot, and any other value also returns -1.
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
        // A null ad sends nothing. The map is built on ThreadUtils' serial executor.
        if (info == null) {
            return;
        }
        ThreadUtils.executeSerial(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Map<String, String> event = new HashMap<String, String>(8);
                event.put(StringDecryptor.decrypt(new byte[]{}, 243), StringDecryptor.decrypt(new byte[]{}, 64));
                // extras is copied after the fixed entry, so a caller key can replace it. extras
                // must be non-null.
                event.putAll(extras);
                // adEventType becomes the token.
                AdReportHelper2.report(info.getPositionId(), info.getToken(), adEventType, null, event);
            }
        });
    }

    // Reports of the ad views: the dialog's feedback options and a player's playback result.
    public static void reportAdInfo(AdInfo adInfo, String posId) {
        // Forwards with event type 0, zero width and height, and an empty reason.
        reportAdInfoEvent(adInfo, 0, posId, 0, 0, "");
    }

    public static void reportAdRequest(String requestId, String adId, String slotId, String sourceId, int status,
                                       int position, int type, String extra, Map<String, String> extras) {
        // Extras go in first, so the five literal keys below override any caller entries with the
        // same names.
        Map<String, String> params = new HashMap<>();
        if (extras != null) {
            params.putAll(extras);
        }
        params.put("sourceId", sourceId);
        params.put("status", String.valueOf(status));
        params.put("position", String.valueOf(position));
        params.put("type", String.valueOf(type));
        params.put("extra", extra);
        // requestId becomes the position id, adId the source and slotId the token.
        report(requestId, adId, slotId, null, params);
    }
}
