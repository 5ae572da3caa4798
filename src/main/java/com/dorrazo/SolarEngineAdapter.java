/*
 * Connects the SolarEngine SDK to the app's AnalyticsAdapter framework, driven by StatsManager
 * listeners that init registers. The global listener pre-initializes and then initializes
 * SolarEngine, using a manifest metadata value as the app key. The named listener passes events to
 * handleEvent. Until the SDK's initialization callback reports code 0, events wait in
 * pendingEvents; after that they are replayed through trackSolarEvent. Most events are also sent
 * once through ServiceLocator.eventReporter, guarded by a PrefsStore flag. Attribution data is
 * saved to PrefsStore and handed to SdkCore, and the static finishListener is told when the
 * attribution step ends.
 */
package com.dorrazo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.log.services.callbacks.OpenCallback;
import app.asset.loader.PrefsStore;
import app.asset.loader.Logger;
import app.asset.loader.DeviceUtils;
import app.asset.loader.PathConstants;
import app.net.request.SdkCore;
import app.analytics.StatsManager;
import app.analytics.AnalyticsAdapter;
import app.device.report.ResultCallback;
import app.device.report.StringCallback2;
import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;
import app.log.services.ServiceLocator;

import org.json.JSONObject;

public class SolarEngineAdapter extends AnalyticsAdapter {
    public static final String logTag = null;
    /**
     * Static, so one listener is shared by all instances and the last setFinishListener call wins.
     * It is notified when attribution is saved, when attribution fails with no cached data, or
     * when initSolarEngine finds attribution already recorded. If it is set after those points,
     * that notification is missed.
     */
    private static OpenCallback finishListener;
    /**
     * Only set to true in the initialization callback for code 0; handleEvent reads it to choose
     * between queueing and tracking.
     */
    public boolean initialized = false;
    // Events received before the SDK finished initializing
    private List<String> pendingEvents = new ArrayList<>();

    public static void setFinishListener(OpenCallback listener) {
        SolarEngineAdapter.finishListener = listener;
    }

    /**
     * Reads five fields with optString, which yields an empty string for absent keys. Steps run in
     * this order: store three fields, set an int flag, apply the attribution, notify the listener,
     * then set a boolean flag. An exception midway skips the remaining steps, so the final boolean
     * stays unset.
     */
    private void saveAttribution(final JSONObject attribution) {
        try {
            Logger.logTrace(StringDecryptor.decrypt2(new byte[0], 56), StringDecryptor.decrypt2(new byte[0], 221) + attribution);
            if (attribution == null) {
                return;
            }
            String firstField = attribution.optString(StringDecoder.decode(new byte[0], 163));
            String secondField = attribution.optString(StringDecoder.decode(new byte[0], 19));
            String thirdField = attribution.optString(StringDecryptor.decrypt2(new byte[0], 178));
            String fourthField = attribution.optString(StringDecryptor.decrypt2(new byte[0], 117));
            String fifthField = attribution.optString(StringDecoder.decode(new byte[0], 39));
            // A fifth field equal to one specific marker value is replaced by a fixed constant
            // before it is applied.
            if (TextUtils.equals(StringDecryptor.decrypt2(new byte[0], 112), fifthField)) {
                fifthField = StringDecoder.decode(new byte[0], 148);
            }
            final String str = fifthField;
            // Each of the three stored fields is written only if isValidValue accepts it, so an
            // empty or badly formed value leaves any earlier stored value in place.
            if (isValidValue(thirdField)) {
                PrefsStore.putString(PathConstants.KEY_THIRD_FIELD, thirdField);
            }
            if (isValidValue(fourthField)) {
                PrefsStore.putString(PathConstants.KEY_FOURTH_FIELD, fourthField);
            }
            if (isValidValue(secondField)) {
                PrefsStore.putString(PathConstants.KEY_SECOND_FIELD, secondField);
            }
            PrefsStore.putInt(StringDecryptor.decrypt2(new byte[0], 187), 1);
            Logger.logTrace(StringDecoder.decode(new byte[0], 0), StringDecryptor.decrypt2(new byte[0], 82));
            // The fifth and first fields go to SdkCore together with a fixed 0, whether or not the
            // earlier fields passed validation.
            SdkCore.getInstance().applyAttribution(str, firstField, 0);
            OpenCallback openCallback = finishListener;
            if (openCallback != null) {
                openCallback.onFinish();
                Logger.logTrace(StringDecryptor.decrypt2(new byte[0], 212), StringDecoder.decode(new byte[0], 172));
            }
            PrefsStore.putBoolean(StringDecryptor.decrypt2(new byte[0], 125), true);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebugLine(StringDecoder.decode(new byte[0], 167), StringDecryptor.decrypt2(new byte[0], 32) + e);
        }
    }

    public static OpenCallback getFinishListener() {
        return finishListener;
    }

    /**
     * Called only after initialization, either directly from handleEvent or during the queue
     * replay. Matching is case-insensitive. One name becomes a registration event, another a
     * purchase, and everything else a custom event. A null event throws inside the try and is
     * silently dropped.
     */
    private void trackSolarEvent(String event) {
        try {
            Logger.logTrace(StringDecryptor.decrypt2(new byte[0], 196), StringDecoder.decode(new byte[0], 198) + event);
            if (event.equalsIgnoreCase(StringDecoder.decode(new byte[0], 141))) {
                SERegisterEventModel registerModel = new SERegisterEventModel(StringDecoder.decode(new byte[0], 46), StringDecryptor.decrypt2(new byte[0], 252), null);
                SolarEngineManager.getInstance().trackAppRegister(registerModel);
                return;
            }
            if (event.equalsIgnoreCase(StringDecoder.decode(new byte[0], 202))) {
                // The purchase is sent with a fixed amount of 1.0, quantity values of 1 and empty
                // text fields, whatever the event carried.
                SEPurchaseEventModel purchaseModel = new SEPurchaseEventModel("", 1.0d, StringDecryptor.decrypt2(new byte[0], 21), "", "", "", 1, 1, "", null);
                SolarEngineManager.getInstance().trackPurchase(purchaseModel);
                return;
            }
            // Any other name is tracked under its own name as a custom event with no properties.
            SECustomEventModel customModel = new SECustomEventModel(event, null, null);
            SolarEngineManager.getInstance().track(customModel);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Accepts a value that matches the expected format, optionally after a leading prefix character
    private boolean isValidValue(String value) {
        // TextUtils.isEmpty also covers null, so null and "" both return false.
        if (!TextUtils.isEmpty(value)) {
            if (value.startsWith(StringDecoder.decode(new byte[0], 1))) {
                // Exactly one leading prefix character is dropped before matching. A value made of
                // only the prefix is tested as an empty string against the second pattern.
                if (value.substring(1, value.length()).matches(StringDecoder.decode(new byte[0], 8))) {
                    return true;
                }
            } else if (value.matches(StringDecoder.decode(new byte[0], 48))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true at once; the SDK itself starts only later, when the global listener reports a
     * qualifying result.
     */
    @Override
    public boolean init(Context context) {
        Logger.logTrace(StringDecoder.decode(new byte[0], 26), StringDecoder.decode(new byte[0], 171));
        Utils.setValue(StringDecoder.decode(new byte[0], 58), StringDecryptor.decrypt2(new byte[0], 44));
        StatsManager.getManager().registerGlobalListener(new StringCallback2() {
            @Override
            public void onResult(String result) {
                Logger.logTrace(StringDecryptor.decrypt2(new byte[0], 130), StringDecryptor.decrypt2(new byte[0], 130) + result);
                // Only an empty result or one specific marker starts the SDK. Any other result
                // leaves it uninitialized, so handled events keep queueing.
                if (TextUtils.isEmpty(result) || TextUtils.equals(StringDecryptor.decrypt2(new byte[0], 233), result)) {
                    String metaData = DeviceUtils.getMetaData(SdkCore.getInstance().getContext(), StringDecryptor.decrypt2(new byte[0], 120));
                    // preInit runs before initSolarEngine, and both receive the same metadata
                    // value, which serves as the app key.
                    SolarEngineManager.getInstance().preInit(context, metaData);
                    Logger.logTrace(StringDecryptor.decrypt2(new byte[0], 197), StringDecryptor.decrypt2(new byte[0], 156) + metaData);
                    SolarEngineAdapter.this.initSolarEngine(context, metaData);
                }
            }
        });
        StatsManager.getManager().registerListener(StringDecryptor.decrypt2(new byte[0], 74), new ResultCallback() {
            @Override
            public void onCallBack(String cp, String value) {
                Logger.logTrace(StringDecoder.decode(new byte[0], 30), StringDecryptor.decrypt2(new byte[0], 236) + cp + StringDecoder.decode(new byte[0], 10) + value);
                // Only one callback point is forwarded to handleEvent. A null cp would throw here.
                if (cp.equals(StringDecoder.decode(new byte[0], 18))) {
                    SolarEngineAdapter.this.handleEvent(value);
                }
            }
        });
        return true;
    }

    /**
     * One special event name is handled only once per stored state. If its int flag is already
     * nonzero, the event is dropped entirely, neither tracked nor reported. Otherwise it is
     * renamed to a fixed event and the flag is set.
     */
    private void handleEvent(String event) {
        if (event.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[0], 86))) {
            if (PrefsStore.getInt(StringDecryptor.decrypt2(new byte[0], 135), 0) != 0) {
                Logger.logTrace(StringDecoder.decode(new byte[0], 242), StringDecoder.decode(new byte[0], 2));
                return;
            }
            event = StringDecoder.decode(new byte[0], 43);
            PrefsStore.putInt(StringDecryptor.decrypt2(new byte[0], 189), 1);
        }
        // Before initialization the event goes into the queue; afterwards it is tracked directly.
        if (!this.initialized) {
            List<String> list = this.pendingEvents;
            if (list != null) {
                list.add(event);
            }
        } else {
            trackSolarEvent(event);
        }
        // Runs whether or not the event was queued, so the one-time report does not wait for SDK
        // initialization.
        reportEvent(event);
    }

    private void reportEvent(final String event) {
        // Four fixed event names are never sent through the reporter.
        if (StringDecoder.decode(new byte[0], 68).equals(event) || StringDecryptor.decrypt2(new byte[0], 84).equals(event) || StringDecryptor.decrypt2(new byte[0], 151).equals(event) || StringDecryptor.decrypt2(new byte[0], 181).equals(event)) {
            Logger.logTrace(StringDecoder.decode(new byte[0], 191), StringDecryptor.decrypt2(new byte[0], 104));
            return;
        }
        // Each event is reported only once
        String reportedKey = StringDecoder.decode(new byte[0], 35) + event;
        // The per-event key is a fixed prefix plus the event name. If it is already true, the
        // event is skipped.
        if (PrefsStore.getBoolean(reportedKey, false)) {
            Logger.logTrace(StringDecryptor.decrypt2(new byte[0], 46), event + StringDecryptor.decrypt2(new byte[0], 146));
            return;
        }
        // With no reporter registered, nothing is sent and the flag stays unset, so a later call
        // for the same event tries again.
        if (ServiceLocator.eventReporter != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put(StringDecryptor.decrypt2(new byte[0], 255), event);
            String userId = Utils.getUserId();
            map.put(StringDecryptor.decrypt2(new byte[0], 93), userId);
            String deviceId = Utils.getDeviceId();
            map.put(StringDecoder.decode(new byte[0], 103), deviceId);
            String appVersion = Utils.getAppVersion();
            map.put(StringDecryptor.decrypt2(new byte[0], 31), appVersion);
            String osVersion = Utils.getOsVersion();
            map.put(StringDecryptor.decrypt2(new byte[0], 73), osVersion);
            ServiceLocator.eventReporter.reportEvent(SdkCore.getInstance().getContext(), StringDecoder.decode(new byte[0], 114), map);
            // Set only after reportEvent returns. If that call throws, the event will be retried
            // next time.
            PrefsStore.putBoolean(reportedKey, true);
        }
    }

    /**
     * Sets the channel, builds a config with logging and 2G reporting on, and enables debug mode
     * only when the debug flag is exactly 1. It then starts initialization; events are replayed in
     * the callback.
     */
    private void initSolarEngine(Context context, String appKey) {
        String channel = Utils.getChannel();
        SolarEngineManager.getInstance().setChannel(channel);
        Logger.logTrace(StringDecryptor.decrypt2(new byte[0], 186), StringDecoder.decode(new byte[0], 118) + channel);
        boolean debugMode = Utils.getDebugFlag() == 1;
        Logger.logTrace(StringDecoder.decode(new byte[0], 28), StringDecoder.decode(new byte[0], 77) + debugMode);
        SolarEngineConfig config = new SolarEngineConfig.Builder().logEnabled().enable2GReporting(true).isDebugModel(debugMode).build();
        // Attribution is requested only while a stored boolean is false. Otherwise finishListener
        // is notified right away, because there is no attribution to wait for.
        if (!PrefsStore.getBoolean(StringDecoder.decode(new byte[0], 125), false)) {
            config.setOnAttributionListener(new OnAttributionListener() {
                @Override
                public void onAttributionFail(int i) {
                    String message = StringDecoder.decode(new byte[0], 3) + i;
                    Logger.logTrace(StringDecoder.decode(new byte[0], 53), message);
                    // On failure the SDK's cached attribution is used if it exists; if not, the
                    // listener is notified directly so the waiting flow still finishes.
                    JSONObject attribution = SolarEngineManager.getInstance().getAttribution();
                    Logger.logTrace(StringDecoder.decode(new byte[0], 139), StringDecryptor.decrypt2(new byte[0], 104) + attribution);
                    if (attribution != null) {
                        SolarEngineAdapter.this.saveAttribution(attribution);
                    } else if (SolarEngineAdapter.getFinishListener() != null) {
                        SolarEngineAdapter.getFinishListener().onFinish();
                    }
                }

                @Override
                public void onAttributionSuccess(JSONObject attribution) {
                    Logger.logTrace(StringDecoder.decode(new byte[0], 0), StringDecryptor.decrypt2(new byte[0], 249) + attribution);
                    SolarEngineAdapter.this.saveAttribution(attribution);
                }
            });
        } else {
            OpenCallback openCallback = finishListener;
            if (openCallback != null) {
                openCallback.onFinish();
            }
        }
        SolarEngineManager.getInstance().initialize(context, appKey, config, new OnInitializationCallback() {
            @Override
            public void onInitializationCompleted(int i) {
                // Any nonzero code is only logged. initialized stays false, so events keep
                // collecting in pendingEvents.
                if (i == 0) {
                    // A fixed startup event is reported before initialized is set to true.
                    SolarEngineAdapter.this.reportEvent(StringDecoder.decode(new byte[0], 92));
                    SolarEngineAdapter.this.initialized = true;
                    String distinctId = SolarEngineManager.getInstance().getDistinctId();
                    Logger.logTrace(StringDecryptor.decrypt2(new byte[0], 40), StringDecryptor.decrypt2(new byte[0], 121) + i + StringDecryptor.decrypt2(new byte[0], 138) + distinctId);
                    if (SolarEngineAdapter.this.pendingEvents != null && SolarEngineAdapter.this.pendingEvents.size() > 0) {
                        // Queued events are replayed in the order they arrived.
                        Iterator<String> it = SolarEngineAdapter.this.pendingEvents.iterator();
                        while (it.hasNext()) {
                            SolarEngineAdapter.this.trackSolarEvent(it.next());
                        }
                        // The queue is cleared after the replay so no event is tracked twice.
                        SolarEngineAdapter.this.pendingEvents.clear();
                        return;
                    }
                    return;
                }
                Logger.logTrace(StringDecryptor.decrypt2(new byte[0], 78), StringDecoder.decode(new byte[0], 183) + i);
            }
        });
    }

    /**
     * These lifecycle hooks do nothing; the adapter's work is driven only by the listeners that
     * init registers.
     */
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i2, Intent intent) {
    }

    /**
     * These event and pay overrides do nothing, so calls through them never reach SolarEngine or
     * the one-time reporter.
     */
    @Override
    public void event(Context context, String str, String str2) {
    }

    @Override
    public void event(Context context, String str) {
    }

    @Override
    public void event(Context context, String str, HashMap<String, String> map) {
    }

    @Override
    public void pay(double d, double d2, int i) {
    }

    @Override
    public void pay(double d, String str, int i, double d2, int i2) {
    }
}
