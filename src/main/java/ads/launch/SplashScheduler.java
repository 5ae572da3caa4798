/*
 * Decides whether a launch splash may show and then ends it. initConfig copies the on/off switch
 * and primary provider from SettingsManager into static fields, and resetDailyCountersIfNewDay
 * empties the per-name counts that are kept as one JSON string in PrefsStore. logEvent adds one to
 * a count, and shouldShow compares that count against a cap. scheduleDelayedFinish later runs on
 * the main thread, finishes the activity and hands the code to whichever callback was stored last.
 * initConfig must run before shouldShow or isPrimaryProvider give meaningful answers, since
 * enabled starts false and primaryProvider starts empty.
 */
package ads.launch;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.asset.loader.PrefsStore;
import app.log.services.callbacks.ProgressCallback;
import app.settings.SettingsManager;

/**
 * The launch-splash rules that BridgeService answers with: on or off, the primary provider, per-provider delays and
 * a daily cap on shows per placement (counted in the app's preferences, reset on a new day), and the delayed finish
 * that reports a result code to the waiting callback.
 */
public class SplashScheduler {
    /**
     * Public and static, so any code can change it; shouldShow and buildStatsJson both read it on
     * every call.
     */
    public static boolean enabled = false;
    private static String primaryProvider = "";
    /**
     * Only one callback is held at a time; a second registration replaces the first, and the
     * delayed finish takes it and clears it.
     */
    private static ProgressCallback pendingCallback;
    private static final String DAY_KEY = "splash_day";
    /**
     * The stored value under this exact key is one JSON object that maps a name to today's count.
     */
    private static final String COUNT_KEY = "splash_count_";

    public static void initConfig() {
        SettingsManager settings = SettingsManager.shared();
        // Only the exact string "1" turns the splash on; a missing value or any other value leaves
        // it off.
        enabled = "1".equals(settings.read("splash_enabled"));
        primaryProvider = settings.read("splash_provider");
    }

    public static void resetDailyCountersIfNewDay() {
        // Locale.US keeps the eight-digit year-month-day stamp in ASCII digits whatever the device
        // locale, so the stored stamp still compares equal after a locale change.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // The first call on a new local day, or on first run when nothing is stored, saves the
        // stamp and empties every count; further calls on the same day leave the counts alone.
        if (!today.equals(PrefsStore.getString(DAY_KEY, ""))) {
            PrefsStore.putString(DAY_KEY, today);
            PrefsStore.putString(COUNT_KEY, "{}");
        }
    }

    /**
     * A missing or unparsable stored string gives an empty object, so every count reads as 0
     * instead of throwing.
     */
    private static JSONObject counts() {
        try {
            return new JSONObject(PrefsStore.getString(COUNT_KEY, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static void logEvent(int code, String name) {
        JSONObject counts = counts();
        try {
            // optInt gives 0 for a name that is absent, so the first event of a name stores 1.
            counts.put(name, counts.optInt(name) + 1);
        } catch (JSONException ignored) {
        }
        // The whole object is written back on each event, and the counts persist until the next
        // new-day reset.
        PrefsStore.putString(COUNT_KEY, counts.toString());
        Logger.logTrace(AdLaunchManager.logTag, name + " " + code);
    }

    /** A placement may show while the splash is on and today's count is under the cap given as value ("" = none). */
    public static boolean shouldShow(boolean flag, String name, String value) {
        // The caller's flag and the global switch must both be true before the cap is even
        // checked.
        if (!flag || !enabled) {
            return false;
        }
        // Example: with value "3" and a stored count of 2, 2 < 3 gives true; once the count
        // reaches 3 it gives false. Spaces around value are trimmed, and a non-numeric value
        // throws NumberFormatException to the caller.
        return TextUtils.isEmpty(value) || counts().optInt(name) < Integer.parseInt(value.trim());
    }

    public static int resolveDelay(String provider, String type) {
        // The key is built from both arguments; for example, provider "a" and type "b" read
        // splash_delay_a_b.
        String delay = SettingsManager.shared().read("splash_delay_" + provider + "_" + type);
        // A missing setting means no delay, and the number is used as milliseconds by postDelayed
        // in scheduleDelayedFinish.
        return TextUtils.isEmpty(delay) ? 0 : Integer.parseInt(delay);
    }

    public static boolean isPrimaryProvider(String provider) {
        // An empty provider never matches, even when the configured primary provider is also
        // empty.
        return !TextUtils.isEmpty(provider) && provider.equals(primaryProvider);
    }

    public static JSONObject buildStatsJson(String name, boolean flag) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("count", counts().optInt(name));
            // Reports true only when both the global switch and the caller's flag are set.
            json.put("enabled", enabled && flag);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static void setPendingCallback(ProgressCallback callback) {
        pendingCallback = callback;
    }

    /**
     * Stores the callback the same way setPendingCallback does, but logs the code first; the code
     * itself is not kept.
     */
    public static void registerCallback(ProgressCallback callback, int code) {
        Logger.logTrace(AdLaunchManager.logTag, "callback for " + code);
        pendingCallback = callback;
    }

    /** After the provider's delay, finishes the splash activity (if any) and reports the code to the callback. */
    public static void scheduleDelayedFinish(final Activity activity, final int code, String key, String name) {
        // The delay comes from resolveDelay(key, name), so key fills the provider slot and name
        // fills the type slot of the settings key.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null activity or one that is already finishing is skipped, but the callback
                // still runs.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                // The field is cleared before onProgress is called, so each stored callback is
                // told at most once, and a callback registered during onProgress is kept for the
                // next finish.
                ProgressCallback callback = pendingCallback;
                pendingCallback = null;
                if (callback != null) {
                    callback.onProgress(code);
                }
            }
        }, resolveDelay(key, name));
    }
}
