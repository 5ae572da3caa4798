package com.vivo.mobilead.util;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdResource;
import com.vivo.ad.model.EventTracking;
import com.vivo.ad.model.TouchArea;
import com.vivo.mobilead.cache.AdCacheManager;
import com.vivo.mobilead.cacheinfo.AdCacheEntry;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.event.AdEvent;
import com.vivo.mobilead.model.event.AdFieldType;
import com.vivo.mobilead.prefs.PrefsStore;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdReportHelper2 {

    public static void reportAdStats(AdInfo adInfo, int seedPos, int wepDomain, int allowAdStyle,
                                     String adUI, String pageId, List<Long> durationList) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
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

        if (adInfo.getSdkType() == 9 && adInfo.getTemplateConfig() != null && !TextUtils.isEmpty(adInfo.getTemplateConfig().getId())) {
            String templateId = adInfo.getTemplateConfig().getId();
            AdCacheEntry entry = AdCacheManager.getInstance().getEntry(templateId);
            if (entry != null) {
                String cacheStatus = String.valueOf((AdManager2.getInstance().isEnabled() && !TextUtils.isEmpty(AdCacheManager.getInstance().getCachePath(templateId))) ? 1 : 0);
                map.put(StringDecoder.decode(new byte[]{}, 123), cacheStatus);
                String size = String.valueOf(entry.size);
                map.put(StringDecoder.decode(new byte[]{}, 29), size);
                String status = String.valueOf(entry.status);
                map.put(StringDecoder.decode(new byte[]{}, 17), status);
                String path = entry.path;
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
        if (wepDomain > 0) {
            String voice = String.valueOf(wepDomain);
            map.put(StringDecryptor.decrypt2(new byte[]{}, 14), voice);
        }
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
        Map<String, String> map = new HashMap<>();
        String format = StringDecryptor.decrypt2(new byte[]{}, 75);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 6), format);
        map.put(StringDecoder.decode(new byte[]{}, 22), id);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 101), eventName);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 251), pageName);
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
            if (!info.isMuted()) {
                String pointTime = String.valueOf(info.getEndTime());
                map.put(StringDecoder.decode(new byte[]{}, 90), pointTime);
                String duration = String.valueOf((currentTime - endTime));
                map.put(StringDecoder.decode(new byte[]{}, 14), duration);
            }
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

            if (errorMsg == 0) {
                map.put(StringDecryptor.decrypt2(new byte[]{}, 239), callPhone);
                String pageId = String.valueOf(pkgName);
                map.put(StringDecryptor.decrypt2(new byte[]{}, 134), pageId);
            }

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
            map.put(StringDecryptor.decrypt2(new byte[]{}, 76), content);
            String url = AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 249), map);
            AdRecord serverReport = new AdRecord(url, StringDecoder.decode(new byte[]{}, 220));
            serverReport.setDesc(result);
            dispatchReport(serverReport);
        }
    }

    public static void reportAdStatus(AdInfo adInfo, int status, String id) {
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
        String errorMessage = Log.getStackTraceString(throwable);
        PrefsStore.getInstance().putString3(StringDecryptor.decrypt2(new byte[]{}, 231), Log.getStackTraceString(throwable));
        if (TextUtils.isEmpty(errorMessage) || !errorMessage.contains(StringDecoder.decode(new byte[]{}, 71))) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        String format = StringDecryptor.decrypt2(new byte[]{}, 211);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 144), format);
        String errorKey = Log.getStackTraceString(throwable);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 79), errorKey);
        String sdkValue = Uri.encode(String.valueOf(Build.VERSION.SDK_INT));
        map.put(StringDecoder.decode(new byte[]{}, 138), sdkValue);
        String deviceModel = Uri.encode(Build.MANUFACTURER);
        map.put(StringDecoder.decode(new byte[]{}, 117), deviceModel);
        String imei = Uri.encode(DeviceInfoHolder.getInstance().getDeviceId());
        map.put(StringDecryptor.decrypt2(new byte[]{}, 197), imei);
        String url = AdRecord.applyParams(StringDecryptor.decrypt2(new byte[]{}, 10), map);
        AdRecord report = new AdRecord(url, StringDecoder.decode(new byte[]{}, 89));
        ReportManager.getInstance().report(report);
    }

    public static void sendAdEvent(AdInfo info, AdEvent event, String mode) {
        ReportAdEventHelper.reportAdEvent(info, event, -999, -999, -999, -999, -999, -999, -999, -999, mode, null);
    }

    public static void sendAdEventWithCodes(AdInfo info, AdEvent event, int widthMillis, int mode,
                                            int heightMillis, int showTime, String extra) {
        ReportAdEventHelper.reportAdEvent(info, event, -999, -999, -999, -999, widthMillis, mode, heightMillis, showTime, extra, null);
    }

    public static void sendAdEventWithExtras(AdInfo info, AdEvent event, int widthMillis, int mode,
                                             int heightMillis, int showTime, int upx, int upy, int downx, int downy, String extra, AdFieldType type) {
        sendAdEventWithSlot(info, event, widthMillis, mode, heightMillis, showTime, null, upx, upy, downx, downy, extra, type);
    }

    public static void sendAdEventWithSlot(AdInfo info, AdEvent event, int left, int top, int right, int bottom, TouchArea slotArea, int x0, int y0, int x1, int y1, String mode, AdFieldType type) {
        sendAdEventWithSlotDetails(info, event, left, top, right, bottom, slotArea, x0, y0, x1, y1, mode, 0, "", "", "", "", type);
    }

    public static void sendAdEventWithSlotDetails(AdInfo info, AdEvent event, int slotW, int slotH,
                                                  int dynW, int dynH, TouchArea slotArea, int x0, int y0, int x1, int y1,
                                                  String mode, int clickArea, String streamEncryptArea, String touchType, String playTime, String endTime, AdFieldType type) {
        ReportAdEventHelper.reportAdEvent(info, event, slotW, slotH, dynW, dynH, slotArea, x0, y0, x1, y1, mode, clickArea, streamEncryptArea, touchType, playTime, endTime, type);
    }

}
