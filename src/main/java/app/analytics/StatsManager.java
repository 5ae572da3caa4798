/*
 * Holds a map of UsageStats trackers and passes lifecycle signals (new day, start, pause and
 * creation of the configured splash target activity) to every tracker in it. The other methods
 * store one int setting and forward events, listener registration and initialization to the
 * AnalyticsEventBus singleton. getManager obtains the instance from Singleton.getInstance, keyed
 * by this class.
 */
package app.analytics;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.ads.core.Singleton;
import app.asset.loader.Logger;
import app.asset.loader.PrefsStore;
import app.config.remote.SplashConfig;
import app.device.report.ResultCallback;
import app.device.report.StringCallback2;
import app.event.dispatch.AnalyticsEventBus;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class StatsManager extends Singleton {
    /**
     * Only the values are iterated in this class, so the Integer keys have no effect here.
     */
    public final HashMap<Integer, UsageStats> statsByKey = new HashMap<>();

    public StatsManager() {
        new HashMap<>();
        new HashMap<>();
    }

    public static StatsManager getManager() {
        return (StatsManager) Singleton.getInstance(StatsManager.class);
    }

    public void dispatchNewDay() {
        // The size check only skips an empty loop; iterating an empty map would do nothing either.
        if (statsByKey.size() > 0) {
            for (UsageStats next : statsByKey.values()) {
                next.onNewDay();
            }
        }
    }

    public void dispatchStart() {
        if (statsByKey.size() > 0) {
            for (UsageStats next : statsByKey.values()) {
                next.start();
            }
        }
    }

    public void onActivityCreated(Activity activity) {
        if (activity != null) {
            // Fires only when the created activity's local class name equals the name SplashConfig
            // reports and at least one tracker exists. A null activity is ignored.
            if (TextUtils.equals(activity.getLocalClassName(),
                    SplashConfig.getInstance().getTargetClassName()) && statsByKey.size() > 0) {
                Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 199), StringDecryptor.decrypt2(new byte[]{}, 15));

                for (UsageStats next : statsByKey.values()) {
                    next.onActivityCreated();
                }
            }
        }
    }

    public void saveIntValue(int key) {
        // The argument is written as the value under one fixed key, even though the parameter is
        // named key.
        PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 31), key);
    }

    public void dispatchPause() {
        if (statsByKey.size() > 0) {
            for (UsageStats next : statsByKey.values()) {
                next.pause();
            }
        }
    }

    public void event(String event, HashMap<String, String> data) {
        AnalyticsEventBus.getInstance().forwardEvent(event, data);
    }

    public void init() {
        AnalyticsEventBus.getInstance().safeRun();
    }

    public void registerListener(String keyword, ResultCallback eventCallback) {
        AnalyticsEventBus.getInstance().register(keyword, eventCallback);
    }

    public void registerGlobalListener(StringCallback2 listener) {
        AnalyticsEventBus.getInstance().addListener(listener);
    }
}
