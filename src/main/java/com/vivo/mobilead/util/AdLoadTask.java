/*
 * Loads ads for one slot in the background, checks each returned ad against format rules, and
 * delivers the outcome to an AdCallback on the main thread. A caller builds the task with create()
 * and the chained setters, and then runs it. safelyRun records splash progress, reports the load
 * attempt and hands the real work to TaskExecutor. That worker submits an AdRequestTask, waits up
 * to timeoutMillis for its list and keeps the ads that pass every check. It reports each rejected
 * ad through reportAdEvent. The results list, lastError and the volatile finished flag are shared
 * between the request listener, the worker and the main-thread callbacks, and they keep onError
 * from firing twice.
 */
package com.vivo.mobilead.util;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo2;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdInsertConfig;
import com.vivo.ad.model.AdStat;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.manager.AdSettings;
import com.vivo.mobilead.net.AdRequestListener;
import com.vivo.mobilead.net.AdRequestTask;
import com.vivo.mobilead.parser.constants.AdConstants;
import com.vivo.mobilead.splash.report.SplashReporter;
import com.vivo.mobilead.unified.base.messages.MessageCodes;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * Runs through SafeRunnable, so the work starts in safelyRun. Set every field before running,
 * because the background worker copies most of them when it starts.
 */
public class AdLoadTask extends SafeRunnable {
    private String appId;
    private String sourceId;
    /**
     * Defaults to 1. It is sent with the request and reported as a string in every reportAdEvent
     * call.
     */
    private int requestCount = 1;
    private int adCount;
    private int adType;
    private int sourceType;
    /**
     * Defaults to 1. A value of 2 makes template-less ads face the extra checks in the worker's
     * filter.
     */
    private int adSource = 1;
    private int requestMode = 1;
    /**
     * A value of zero or less is replaced in safelyRun by Long.MAX_VALUE, which makes the wait for
     * the request unbounded.
     */
    private long timeoutMillis;
    private AdCallback listener;
    private Map<String, String> extras;

    /**
     * The task posts both methods to the main-thread handler. Each run delivers at most one
     * onError, and onAds comes only when at least one ad passed the filter.
     */
    public interface AdCallback {
        void onAds(List<AdInfo> adInfos);

        void onError(AdError adError);
    }

    private String slotId;
    private String channelId;
    private String splashSlotId;
    private String reportSlotId;
    private String sessionId;
    private String traceId;
    /**
     * Stays -1 unless set. It goes both to the load report and to AdRequestTask.
     */
    private int priority = -1;
    /**
     * Sent to AdRequestTask as 1 when true and 0 when false.
     */
    private boolean callbackDone;
    /**
     * Holds the error to deliver when no ad survives. It starts as code 40218 after a response and
     * is replaced by 40213 on any exception. An ad whose rank is not 1 overwrites its code and
     * message.
     */
    private AdError lastError;
    /**
     * Volatile because the request listener's thread and the main thread both read and set it.
     * Whichever path sets it first delivers the only onError.
     */
    private volatile boolean finished = false;

    // 类型 10 与 2 按同一类型处理
    private int resolveAdType() {
        // For example, adType 10 gives 2, adType 2 gives 2, and adType 5 gives 5. The filter
        // compares each non-full-screen ad's sdk type with this result.
        if (adType != 10 && adType != 2) {
            return adType;
        }
        return 2;
    }

    public AdLoadTask setSessionId(String value) {
        sessionId = value;
        return this;
    }

    public AdLoadTask setAppId(String value) {
        appId = value;
        return this;
    }

    public AdLoadTask setTraceId(String value){
        traceId = value;
        return this;
    }

    public AdLoadTask setSlotId(String value) {
        slotId = value;
        return this;
    }

    public AdLoadTask setSourceId(String value) {
        sourceId = value;
        return this;
    }

    public AdLoadTask setRequestCount(int value) {
        requestCount = value;
        return this;
    }

    public AdLoadTask setRequestMode(int requestMode) {
        this.requestMode = requestMode;
        return this;
    }

    public AdLoadTask setAdCount(int value) {
        adCount = value;
        return this;
    }

    public AdLoadTask setAdType(int value) {
        adType = value;
        return this;
    }

    public AdLoadTask setSourceType(int value) {
        sourceType = value;
        return this;
    }

    public AdLoadTask setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public AdLoadTask setAdSource(int value) {
        adSource = value;
        return this;
    }

    public AdLoadTask setSplashSlotId(String value){
        splashSlotId = value;
        return this;
    }
    public AdLoadTask setReportSlotId(String reportSlotId) {
        this.reportSlotId = reportSlotId;
        return this;
    }

    public AdLoadTask setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public AdLoadTask setTimeoutMillis(long timeout) {
        timeoutMillis = timeout;
        return this;
    }

    public AdLoadTask setListener(AdCallback callback) {
        listener = callback;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a setter chain.
     */
    public void setCallbackDone(boolean callback) {
        callbackDone = callback;
    }

    public AdLoadTask setExtras(Map<String, String> extras){
        this.extras = extras;
        return  this;
    }

    @Override
    public void safelyRun() {
        SplashReporter.getInstance().record(splashSlotId, StringDecoder.decode(new byte[]{}, 176));
        // Changes the field itself, so the wait in the worker becomes effectively unlimited.
        if (timeoutMillis <= 0) {
            timeoutMillis = Long.MAX_VALUE;
        }
        // Type-2 requests read the orientation from stored preferences, defaulting to 1. All other
        // types ask AdUtils for the current orientation.
        int orientation = adType == 2
                ? AdSettings.getPreferences().getInt(StringDecryptor.decode(new byte[]{}, 210), 1)
                : AdUtils.getOrientation();
        SplashReporter.getInstance().record(splashSlotId, StringDecryptor.decode(new byte[]{}, 8));
        // Reports the load attempt before any network work. The last argument tells the report
        // only whether extras were supplied.
        AdReportHelper.reportLoadResult(traceId,slotId, appId, sourceId,
                orientation, adSource, requestMode, 0,
                requestCount, -1,priority,
                AdConstants.STYLE_DEFAULT.intValue(), extras != null);
        String message = StringDecoder.decode(new byte[]{}, 139) + timeoutMillis;
        DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 82), message);
        // safelyRun returns right after this. The request, the wait and the filtering all happen
        // on an executor thread.
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Collects the accepted ads. The runnable posted from the finally block reads this
                // list later on the main thread.
                List<AdInfo> results = new ArrayList();
                HashMap<String, String> info = new HashMap();
                // The install time is added only when positive, and the same holds for the update
                // time below. When neither is known the info map goes out empty.
                long firstInstallTime = DeviceInfo2.AppPackageInfo.getFirstInstallTime();
                if (firstInstallTime > 0) {
                    info.put(StringDecoder.decode(new byte[]{}, 217), String.valueOf(firstInstallTime));
                }
                long lastUpdateTime = DeviceInfo2.AppPackageInfo.getLastUpdateTime();
                if (lastUpdateTime > 0) {
                    info.put(StringDecryptor.decode(new byte[]{}, 35), String.valueOf(lastUpdateTime));
                }
                // Copies the fields into locals when the worker starts, so later setter calls do
                // not change this request.
                String appId = AdLoadTask.this.appId;
                String sourceId = AdLoadTask.this.sourceId;
                int adType = AdLoadTask.this.adType;
                int adSource = AdLoadTask.this.adSource;
                int requestCount = AdLoadTask.this.requestCount;
                int adCount = AdLoadTask.this.adCount;
                String slotId = AdLoadTask.this.slotId;
                Map extras = AdLoadTask.this.extras;
                // onFailure delivers only the first failure: it sets finished and posts onError
                // with the slot id as request id. It still logs, records and reports on every
                // call.
                AdRequestListener requestListener = new AdRequestListener() {

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        String message1 = StringDecryptor.decode(new byte[]{}, 231) + errorCode
                                + StringDecryptor.decode(new byte[]{}, 74) + errorMsg;
                        DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 77), message1);
                        SplashReporter.getInstance().record(AdLoadTask.this.splashSlotId,
                                StringDecryptor.decode(new byte[]{}, 98));
                        if (!AdLoadTask.this.finished) {
                            AdLoadTask.this.finished = true;
                            final AdError error = new AdError(errorCode,
                                    errorMsg, null, null);
                            error.setRequestId(AdLoadTask.this.slotId);
                            if (listener != null) {
                                ThreadUtils.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        listener.onError(error);
                                    }
                                });
                            }
                        }
                        // Reported even when an error was already delivered, so every failure
                        // leaves a report.
                        AdLoadTask.this.reportAdEvent(null, StringDecryptor.decode(new byte[]{}, 62));

                    }

                    @Override
                    public void onSuccess(List<AdInfo> list) {
                    }
                };
                int currentPriority = AdLoadTask.this.priority;
                // Passes the copied fields plus the fixed values 1 and -1. callbackDone is
                // converted to 1 or 0.
                AdRequestTask task = new AdRequestTask(appId, sourceId, adType, adSource, requestCount, adCount, 1, slotId,
                        extras, info, requestListener,-1,currentPriority,
                        channelId, reportSlotId, sourceType, callbackDone ? 1 : 0);
                // The request runs on the same executor while this worker thread blocks on the
                // future below.
                Future request = TaskExecutor.submit(task);
                String landingUrl = null;
                int[] creativeIds = null;
                try {
                    // A timeout, an interrupt or a failure inside the request raises an exception,
                    // and the catch block turns it into error 40213.
                    List<AdInfo> adList = (List) request.get(timeoutMillis, TimeUnit.MILLISECONDS);
                    // Stamps the slot id on every ad's text config before filtering. An ad with no
                    // text config throws here and ends in the catch block.
                    bindSlotId(adList);
                    // A default error prepared before filtering. It is what the callback receives
                    // if the response holds ads but none pass.
                    AdLoadTask.this.lastError = new AdError(40218, StringDecoder.decode(new byte[]{}, 133),
                            AdLoadTask.this.slotId, null, null);

                    SplashReporter.getInstance().record(splashSlotId, StringDecoder.decode(new byte[]{}, 206));
                    if (adList != null && !adList.isEmpty()) {
                        // landingUrl and creativeIds are overwritten on every pass, so after the
                        // loop they describe the last ad examined, accepted or not.
                        for (AdInfo adInfo : adList) {
                            landingUrl = adInfo.getLandingUrl();
                            creativeIds = adInfo.getFrameIds();
                            // Only rank 1 ads go through the checks. Any other rank is rejected in
                            // the else branch.
                            if(adInfo.getRank() == 1){

                                // A full-screen ad needs only style text and a matching extras
                                // key. It skips the type, cache and template checks below.
                                if(adInfo.isFullScreen()){

                                    if(adInfo.getStyleConfig() == null || TextUtils.isEmpty(adInfo.getStyleConfig().getText())){
                                        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 124));
                                        reportAdEvent(adInfo, StringDecryptor.decode(new byte[]{}, 125));
                                        continue;
                                    }else{

                                        //extras 中没有该样式类型对应的键，丢弃这条广告
                                        if(!hasExtraForType(adInfo.getStyleConfig().getAmount())){
                                            DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 158), StringDecryptor.decode(new byte[]{}, 239));
                                            reportAdEvent(adInfo, StringDecryptor.decode(new byte[]{}, 77));
                                            continue;
                                        }
                                    }


                                }else{

                                    // For example, with adType 10 an ad whose sdk type is 2
                                    // passes, and one whose sdk type is 10 is rejected.
                                    if(adInfo.getSdkType() != resolveAdType()){

                                        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 77), StringDecryptor.decode(new byte[]{}, 103));
                                        reportAdEvent(adInfo, StringDecoder.decode(new byte[]{}, 193));
                                        continue;
                                    }

                                    // Types 2 and 12 need a cache config.
                                    if(adInfo.getType() == 2 || adInfo.getType() == 12){
                                        if(adInfo.getCacheConfig() == null){
                                            DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 13), StringDecryptor.decode(new byte[]{}, 64));
                                            reportAdEvent(adInfo, StringDecryptor.decode(new byte[]{}, 11));
                                            continue;
                                        }
                                    }

                                    // A banner ad needs both a cache config and app info.
                                    if(adInfo.isBannerType()){

                                        if(adInfo.getCacheConfig() == null || adInfo.getAppInfo() == null){
                                            DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 250));
                                            reportAdEvent(adInfo, StringDecoder.decode(new byte[]{}, 245));
                                            continue;
                                        }
                                    }

                                    // A type 1 ad needs a non-empty deep link.
                                    if (adInfo.getType() == 1 && TextUtils.isEmpty(adInfo.getDeepLink())) {
                                        DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 135), StringDecryptor.decode(new byte[]{}, 230));
                                        reportAdEvent(adInfo, StringDecryptor.decode(new byte[]{}, 103));
                                        continue;
                                    }

                                    // A type 8 ad is rejected only when app info, insert config
                                    // and cache config are all missing. Any one of them is enough.
                                    if(adInfo.getType() == 8){
                                        AdAppInfo2 appInfo = adInfo.getAppInfo();
                                        AdInsertConfig config = adInfo.getInsertConfig();
                                        if(appInfo == null && config == null && adInfo.getCacheConfig() == null) {
                                            DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 70));
                                            reportAdEvent(adInfo, StringDecryptor.decode(new byte[]{}, 54));
                                            continue;
                                        }

                                    }

                                    // For adType 9 the rule depends on the slot type. Slot 44
                                    // needs a jump title, slot 7 needs a template URL, and slot 45
                                    // needs both. Any other slot type passes unchecked.
                                    if(9 == AdLoadTask.this.adType) {
                                        if (44 == adInfo.getSlotType()) {
                                            if (adInfo.getJumpConfig() == null || TextUtils.isEmpty(adInfo.getJumpConfig().getTitle())) {
                                                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 255), StringDecryptor.decode(new byte[]{}, 142));
                                                reportAdEvent(adInfo, StringDecryptor.decode(new byte[]{}, 41));
                                                continue;
                                            }
                                        } else if (7 == adInfo.getSlotType()) {
                                            if (adInfo.getTemplateConfig() == null || TextUtils.isEmpty(adInfo.getTemplateConfig().getUrl())) {
                                                DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 201));
                                                reportAdEvent(adInfo, StringDecryptor.decode(new byte[]{}, 84));
                                                continue;
                                            }
                                        } else if (45 == adInfo.getSlotType()) {
                                            if (adInfo.getTemplateConfig() == null || TextUtils.isEmpty(adInfo.getTemplateConfig().getUrl())
                                                    || adInfo.getJumpConfig() == null || TextUtils.isEmpty(adInfo.getJumpConfig().getTitle())){
                                                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 190), StringDecryptor.decode(new byte[]{}, 57));
                                                reportAdEvent(adInfo, StringDecryptor.decode(new byte[]{}, 215));
                                                continue;
                                            }
                                        }
                                    } else {
                                        // Every other adType needs a bid config or a template with
                                        // a URL. For example, no bid config together with a
                                        // template whose URL is empty is rejected.
                                        if(adInfo.getBidConfig() == null && (adInfo.getTemplateConfig() == null
                                                || TextUtils.isEmpty(adInfo.getTemplateConfig().getUrl()))){
                                            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 183), StringDecryptor.decode(new byte[]{}, 119));
                                            reportAdEvent(adInfo, StringDecoder.decode(new byte[]{}, 230));
                                            continue;
                                        }
                                        // With adSource 2 and no template, only adType 4 can keep
                                        // the ad.
                                        if (adInfo.getTemplateConfig() == null && AdLoadTask.this.adSource == 2) {
                                            if (4 != AdLoadTask.this.adType) {
                                                reportAdEvent(adInfo, StringDecoder.decode(new byte[]{}, 105));
                                                continue;
                                            }
                                            if (adInfo.getBidConfig() == null) {
                                                reportAdEvent(adInfo, StringDecoder.decode(new byte[]{}, 56));
                                                continue;
                                            }
                                        }
                                    }
                                }

                            } else {
                                // Rejected for its rank. Overwriting lastError here means the last
                                // such ad decides the code and message that get delivered.
                                DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 113),
                                        StringDecryptor.decode(new byte[]{}, 142) + adInfo.getRank());
                                lastError.setErrorCode(MessageCodes.parseCode1(adInfo.getRank()));
                                lastError.setErrorMsg(MessageCodes.getMessage(adInfo.getRank()));
                                reportAdEvent(adInfo, StringDecryptor.decode(new byte[]{}, 250));
                                continue;
                            }

                            // Reached only when every check above passed.
                            results.add(adInfo);

                        }
                        // When nothing passed, the error carries the landing URL and frame ids of
                        // the last ad examined.
                        if (results.size() == 0) {
                            lastError.setToken(landingUrl);
                            lastError.setShowPriority(creativeIds);
                        }
                    } else {
                        // A null or empty list is reported with no ad info. lastError keeps code
                        // 40218 in this case.
                        reportAdEvent(null, StringDecryptor.decode(new byte[]{}, 229));
                    }
                    // Only the first accepted ad drives the exposure settings and the jump flag.
                    if(results.size() > 0){

                        AdInfo adInfo = results.get(0);
                        if(adInfo != null) {
                            applyExposureConfig(adInfo);
                        }
                        if (adInfo.getJumpConfig() != null && !TextUtils.isEmpty(adInfo.getJumpConfig().getTitle())) {
                            String jumpUrl = adInfo.getJumpConfig().getTitle();
                            Uri uri = Uri.parse(jumpUrl);
                            // TextUtils.equals accepts a null query value, so a URL without that
                            // parameter gives false unless the constant is also null.
                            String queryValue = uri.getQueryParameter(StringDecryptor.decode(new byte[]{}, 68));
                            adInfo.getJumpConfig().selected = TextUtils.equals(queryValue, StringDecoder.decode(new byte[]{}, 134));
                        }
                    }
                } catch (Exception e) {
                    String message2 = StringDecryptor.decode(new byte[]{}, 5);
                    DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 81), message2, e);
                    // Any exception replaces lastError with code 40213. It keeps whatever landing
                    // URL and frame ids had been read before the failure, which are null if no ad
                    // was reached.
                    lastError = new AdError(40213,
                            StringDecryptor.decode(new byte[]{}, 60), AdLoadTask.this.slotId, landingUrl, creativeIds);
                    SplashReporter.getInstance().record(splashSlotId, StringDecoder.decode(new byte[]{}, 196));
                    reportAdEvent(null, StringDecoder.decode(new byte[]{}, 16));
                } finally {
                    // 无论成功与否都在主线程回调结果
                    if (listener != null) {
                        // Always posted, even after a timeout. Ads win when any were accepted.
                        // Otherwise onError fires only if the listener's onFailure has not already
                        // delivered one.
                        ThreadUtils.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (results.size() > 0) {
                                    listener.onAds(results);
                                } else if (lastError != null && !finished) {
                                    finished = true;
                                    listener.onError(lastError);
                                }
                            }
                        });
                    }
                }
    }
    });
    }

    /**
     * Returns false for null or empty extras. Otherwise it returns true as soon as one key equals
     * the key tied to the given style. For example, a STYLE_SECONDARY type matches only when that
     * style's key is present, and any other type value never matches.
     */
    private boolean hasExtraForType(int type){

        if(extras == null || extras.isEmpty()) return false;
        boolean matched = false;

        for (String key : extras.keySet()) {

            if (type == AdConstants.STYLE_PRIMARY.intValue() && StringDecoder.decode(new byte[]{}, 91).equals(key)) {
                matched = true;
                break;
            } else if (type == AdConstants.STYLE_SECONDARY.intValue() && StringDecoder.decode(new byte[]{}, 233).equals(key)) {
                matched = true;
                break;
            } else if (type == AdConstants.STYLE_TERTIARY.intValue() && StringDecoder.decode(new byte[]{}, 245).equals(key)) {
                matched = true;
                break;
            }
        }
        return matched;
    }


    /**
     * Sends one detailed event per rejection or failure. The second argument is the event code
     * that is reported. A null info sends empty strings for the ad type and package name.
     */
    private void reportAdEvent(AdInfo info, String errorCode){


        String adType = info == null ? "" : String.valueOf(info.getType());

        // Stays "0" unless the ad's app info reports a count of exactly 1, which turns it into
        // "1".
        String materialType = String.valueOf(0);

        if(info != null){
            AdStat adAppInfo = info.getAppInfo();
            if(adAppInfo != null){
                if(1 == adAppInfo.getCount()) {
                    materialType = String.valueOf(1);
                }
            }
        }

        String pkgName = info == null ? "" : info.getPkgName();

        // Uses the task's own fields, not the worker's copies. The final value is the requested
        // adType, not resolveAdType.
        AdReportHelper.reportDetailedEvent(appId, sessionId, adType, materialType, slotId,
                pkgName, errorCode,
                String.valueOf(requestCount), String.valueOf(0), String.valueOf(this.adType));

    }

    /**
     * Changes the shared ActivityTracker for the whole process, not just this ad. Nothing happens
     * when the ad has no exposure config.
     */
    private void applyExposureConfig(AdInfo adInfo) {

        //获取曝光配置
        AdConfig adConfig = adInfo.getExposureConfig();
        if (adConfig != null) {
            if (adConfig.getAdStyle() == 0) {
                //关闭
                ActivityTracker.getInstance().setEnabled(false);
                ActivityTracker.getInstance().unregister();
            } else {
                //生效
                ActivityTracker.getInstance().setEnabled(true);
                ActivityTracker.getInstance().register();
                // The refresh interval is treated as seconds. For example, 30 becomes a threshold
                // of 30000.
                ActivityTracker.getInstance().setSwitchThreshold(adConfig.getRefreshInterval() * 1000);
            }
        }
    }

    /**
     * Does nothing for a null or empty list. Otherwise every ad must have a text config.
     */
    private void bindSlotId(List<AdInfo> results) {
        if (results != null && results.size() != 0) {
            for (AdInfo adInfo : results) {
                adInfo.getTextConfig().setSlotId(slotId);
            }
        }
    }

    /**
     * Returns a task with the field defaults, ready for the setter chain.
     */
    public static AdLoadTask create() {
        return new AdLoadTask();
    }
}
