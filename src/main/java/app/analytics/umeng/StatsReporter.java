/*
 * Collects and sends analytics events through the Umeng SDK. init records the start time,
 * configures the SDK from manifest metadata and the channel, and then registers a crash client.
 * The event helpers first build a map of shared values read from Utils, then add an elapsed-time
 * entry and an intro-duration entry, and hand the map to logEvent. logEvent wraps the map once
 * more with buildEventParams and sends it through MobclickAgent. reportError takes a separate path
 * through ServiceLocator. The static fields are the only shared state, and the timing helpers rely
 * on init having set startTimeMillis.
 */
package app.analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.asset.loader.DeviceUtils;
import app.crash.umeng.UmengCrashClient;
import app.asset.loader.Logger;
import app.log.services.ServiceLocator;
import app.net.request.EventLogger;
import app.net.request.SdkCore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

// =====================================================================================
// 友盟统计上报工具类
// 负责初始化友盟SDK、打点、错误上报等功能
// =====================================================================================
public class StatsReporter {

    public static final String logTag = StringDecryptor.decrypt2(new byte[]{}, 12);

    /**
     * Set before any SDK call in init, so even if a later call throws, init never runs its body
     * again.
     */
    private static boolean initialized = false;

    /**
     * Reference time for the elapsed entry in buildTimingParams; it stays 0 until init runs.
     */
    private static long startTimeMillis = 0;

    /**
     * Written only by onPageEvent, and only when the page name matches one decoded value.
     */
    private static String channel = "";

    /**
     * A nonzero timing is used as the intro duration as given; 0 makes buildTimingParams compute
     * the duration from EventLogger instead.
     */
    public static void logEventWithDuration(String event, int timing) {
        HashMap<String, Object> map = buildTimingParams(event, timing);
        logEvent(event, map);
    }

    /**
     * Two entries are always present, and two more are added only when their Utils values are
     * non-empty. Entries from extra are copied last, so they replace shared entries that have the
     * same key, and a null extra adds nothing.
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, String> extra) {
        HashMap<String, Object> params = new HashMap<>();

        params.put(StringDecoder.decode(new byte[]{}, 39),
                Utils.getCommonParamValue());

        if (!TextUtils.isEmpty(Utils.getOptionalParamValue())) {
            params.put(StringDecryptor.decrypt2(new byte[]{}, 193),
                    Utils.getOptionalParamValue());
        }

        if (!TextUtils.isEmpty(Utils.getExtraParamValue())) {
            params.put(StringDecoder.decode(new byte[]{}, 58),
                    Utils.getExtraParamValue());
        }

        params.put(StringDecoder.decode(new byte[]{}, 243),
                Utils.getFinalParamValue());

        if (extra != null) {
            for (String key : extra.keySet()) {
                params.put(key, extra.get(key));
            }
        }

        return params;
    }

    /**
     * Later calls return at once, so the start time is never reset after the first call.
     */
    public static void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;

        startTimeMillis = System.currentTimeMillis();

        UMGameAgent.init(context);

        // The app key and secret come from manifest metadata under decoded names; the channel
        // comes from Utils.
        String appKey = DeviceUtils.getMetaData(context,
                StringDecryptor.decrypt2(new byte[]{}, 201));
        String pushSecret = DeviceUtils.getMetaData(context,
                StringDecryptor.decrypt2(new byte[]{}, 11));
        String channelId = Utils.getUmengChannel();

        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 108),
                StringDecryptor.decrypt2(new byte[]{}, 87) + channelId);

        UMConfigure.init(context, appKey, channelId,
                UMConfigure.DEVICE_TYPE_PHONE, pushSecret);

        // Only a flag value of exactly 1 turns SDK logging on; every other value turns it off.
        boolean enableLog = Utils.getLogFlag() == 1;
        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 72),
                StringDecryptor.decrypt2(new byte[]{}, 202) + enableLog);

        UMConfigure.setLogEnabled(enableLog);
        UMConfigure.setProcessEvent(true);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

        // Runs last, after Umeng is configured; a failure inside it is swallowed there, so init
        // still completes.
        registerCrashClient();
    }

    /**
     * Without a context from SdkCore the event is logged locally and then dropped. A null
     * eventData sends the bare event with no shared parameters attached.
     */
    public static void logEvent(String event, Map<String, Object> eventData) {
        Log.i(StringDecryptor.decrypt2(new byte[]{}, 190),
                StringDecryptor.decrypt2(new byte[]{}, 0) + event
                        + StringDecryptor.decrypt2(new byte[]{}, 88) + eventData);

        Context context = SdkCore.getInstance().getContext();
        if (context == null) {
            return;
        }

        if (eventData != null) {
            // The incoming map may already hold shared entries from buildCommonParams. Its entries
            // are copied over the fresh shared set, so on a key clash the caller's value wins.
            HashMap<String, Object> params = buildEventParams(eventData);
            MobclickAgent.onEventObject(context, event, params);
        } else {
            MobclickAgent.onEvent(context, event);
        }
    }

    /**
     * Sends nothing through Umeng; when ServiceLocator.instance is null, the error is only written
     * to logcat.
     */
    public static void reportError(String error) {
        Log.d(StringDecoder.decode(new byte[]{}, 226),
                StringDecryptor.decrypt2(new byte[]{}, 255) + error);

        if (ServiceLocator.instance != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 220), error);
            params.put(StringDecryptor.decrypt2(new byte[]{}, 152),
                    StringDecoder.decode(new byte[]{}, 161));
            ServiceLocator.instance.reportEvent(StringDecryptor.decrypt2(new byte[]{}, 79), params);
        }
    }

    /**
     * Has the same shape as buildCommonParams and reads the same Utils getters, but under its own
     * decoded keys; entries from eventData are copied last and override the shared ones.
     */
    public static HashMap<String, Object> buildEventParams(Map<String, Object> eventData) {
        HashMap<String, Object> params = new HashMap<>();

        params.put(StringDecryptor.decrypt2(new byte[]{}, 87),
                Utils.getCommonParamValue());

        if (!TextUtils.isEmpty(Utils.getOptionalParamValue())) {
            params.put(StringDecoder.decode(new byte[]{}, 106),
                    Utils.getOptionalParamValue());
        }

        if (!TextUtils.isEmpty(Utils.getExtraParamValue())) {
            params.put(StringDecryptor.decrypt2(new byte[]{}, 41),
                    Utils.getExtraParamValue());
        }

        params.put(StringDecoder.decode(new byte[]{}, 211),
                Utils.getFinalParamValue());

        if (eventData != null) {
            for (String key : eventData.keySet()) {
                params.put(key, eventData.get(key));
            }
        }

        return params;
    }

    /**
     * Duration 0 makes the intro time computed; putAll then lets the extras overwrite any timing
     * or shared entry with the same key.
     */
    public static void logEventWithExtras(String event, Map<String, Object> extra) {
        HashMap<String, Object> params = buildTimingParams(event, 0);

        if (extra != null) {
            params.putAll(extra);
        }

        logEvent(event, params);
    }

    // Keeps only the characters that match the decoded pattern; returns the input unchanged on failure
    public static String keepMatchingChars(String text) {
        try {
            // The pattern is compiled again on every call.
            Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{
                    0x0a, 0x6b, 0x46, 0x3c, 0x7d, 0x50, 0x0a, 0x3a, 0x17,
                    0x2e, 0x71, 0x2d, 0x00, 0x5c, 0x72, 0x2e, 0x05, 0x58,
                    0x72
            }, 81));

            StringBuilder result = new StringBuilder();

            // Each character is tested alone as a one-character string with matches(), so the
            // pattern must match that whole string. A null text throws here, is caught below, and
            // null is returned.
            for (char c : text.toCharArray()) {
                String single = String.valueOf(c);
                Matcher matcher = pattern.matcher(single);
                if (matcher.matches()) {
                    result.append(c);
                }
            }

            return result.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            Log.d(StringDecoder.decode(new byte[]{}, 220),
                    StringDecryptor.decrypt2(new byte[]{}, 252) + e);
            // Any failure, such as a null text or a bad pattern, returns the input as it was.
            return text;
        }
    }

    /**
     * The channel refresh is a side step; every page name, whether or not it matches, is then
     * logged as an event with timing values and a computed intro duration.
     */
    public static void onPageEvent(String pageName) {

        if (StringDecoder.decode(new byte[]{}, 218)
                .equals(pageName)) {
            channel = Utils.getChannel();
        }

        HashMap<String, Object> params = buildTimingParams(pageName, 0);
        logEvent(pageName, params);
    }

    // Registers the crash client through reflection so a missing crash SDK does not break startup
    private static void registerCrashClient() {
        try {
            UmengCrashClient crashClient = new UmengCrashClient();

            // Both the class name and the method name are decoded at run time, so a missing class
            // or method surfaces as an exception in the catch below rather than at link time.
            Class<?> crashCollectorClass = Class.forName(StringDecoder.decode(new byte[]{}, 87));
            Method setCrashClientMethod = crashCollectorClass.getMethod(
                    StringDecryptor.decrypt2(new byte[]{}, 255),
                    ICrashClient.class);

            // The receiver is null because the method is called as a static setter that takes the
            // ICrashClient.
            setCrashClientMethod.invoke(null, crashClient);

            Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 85),
                    StringDecryptor.decrypt2(new byte[]{}, 153));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 118),
                    StringDecoder.decode(new byte[]{}, 95) + e);
        }
    }

    private static HashMap<String, Object> buildTimingParams(String pageName, int introDuration) {
        HashMap<String, Object> params = buildCommonParams(null);

        // Milliseconds since init, cut to int; a clock that moved backwards gives a negative
        // value, which is clamped to 0.
        int elapsedMillis = (int) (System.currentTimeMillis() - startTimeMillis);
        if (elapsedMillis < 0) {
            elapsedMillis = 0;
        }
        params.put(StringDecryptor.decrypt2(new byte[]{}, 213),
                elapsedMillis);

        // Without an explicit duration, use the seconds elapsed since the logger's start time
        if (introDuration == 0) {
            long introElapsed = System.currentTimeMillis() - EventLogger.getStartTimeMillis();
            // The cast applies before the division, so for example 12,345 ms becomes 12,345 / 1000
            // = 12 seconds.
            introDuration = (int) introElapsed / 1000;
        }

        // Durations above 40 seconds are capped and flagged
        if (introDuration > 40) {
            // For example, 55 is stored as 40 in both the numeric entry and the string entry, and
            // a third entry marks the cap. A value of 12 stores 12 and "12" with no marker.
            params.put(StringDecryptor.decrypt2(new byte[]{}, 145),
                    40);
            params.put(StringDecryptor.decrypt2(new byte[]{}, 132), 40 + "");
            params.put(StringDecoder.decode(new byte[]{}, 165),
                    StringDecoder.decode(new byte[]{}, 70));
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 178),
                    introDuration);
            params.put(StringDecryptor.decrypt2(new byte[]{}, 90),
                    introDuration + "");
        }

        return params;
    }
}
