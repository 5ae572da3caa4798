/*
 * Records analytics events and page stay times for the app through a lazily created shared agent.
 * init runs a fixed chain of setup calls and sets initialized only when every call succeeds.
 * recordEvent filters each event with shouldDropEvent, then adds shared fields with
 * fillCommonParams. Until init succeeds, events are parked in PrefsCache. After that they go to
 * ReportCache and then to either the blacklist store or the database, which is flushed once 30
 * records are pending. Activity start and stop callbacks share sessionStartTime to measure how
 * long IBase screens stay visible.
 */
package app.analytics.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.shell.base.IBase;
import com.shell.device.env.support.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import analytics.bridge.support.DeviceInfo;
import analytics.bridge.support.network.PrefsCache;
import app.asset.loader.Logger;
import app.asset.loader.NetworkTimeSync;
import app.asset.loader.PrefsStore;
import app.db.DatabaseManager;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONObject;

/**
 * Our main analytics agent singleton
 * Handles all event tracking and reporting
 */
public class AnalyticsAgent {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    public static AnalyticsAgent instance;
    public Context appContext;
    /**
     * Zero means no session is open. It is set from the network-synced clock and reset to zero by
     * onActivityStop after the stay time is computed.
     */
    public long sessionStartTime = 0; // 用于计算页面停留时间
    /**
     * While false, recordEvent parks events via saveTimedEntry instead of storing them. The guard
     * in init only blocks repeat calls once this is true, so a failed init can be run again.
     */
    public boolean initialized = false;

    public static AnalyticsAgent getInstance() {
        if (instance == null) {
            instance = new AnalyticsAgent();
        }
        return instance;
    }

    /**
     * Initialize with application context
     */
    public void init(Context context) {
        if (initialized) return;

        // The decoded tag and message are used only for this debug log.
        String tag = StringDecoder.decode(new byte[]{}, 73);
        String text = StringDecryptor.decrypt2(new byte[]{}, 45);
        Logger.logDebug(tag, text);

        this.appContext = context;
        // If any step throws, the remaining steps are skipped and initialized stays false. The
        // next init call then reruns the whole chain from startCollector onward.
        try {
            this.startCollector();
            String base = StringDecryptor.decrypt2(new byte[]{}, 138);
            // Resets a PrefsCache integer to 0 under a decoded key before the sync and load steps
            // run.
            PrefsCache.getInstance().saveInt(base, 0);
            ConfigSyncManager.getInstance().uploadReport();
            NetworkTimeSync.getInstance().syncTime();
            DatabaseManager.getInstance().open(context);
            DeviceInfo.getInstance().collectDeviceInfo();
            ReportCache.getInstance().load();
            TaskScheduler.getInstance().scheduleTask();
            PrefsCache.getInstance().loadValues();
            PrefsCache.getInstance().loadSessionValues();
            DatabaseManager.getInstance().flushAll();
            // Reached only when no step above threw.
            this.initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            String tag2 = StringDecoder.decode(new byte[]{}, 141);
            String msg = StringDecryptor.decrypt2(new byte[]{}, 208);
            Logger.logDebug(tag2, msg + e);
        }
    }

    public void startCollector() {
        PrefsCache.getInstance().markStartTime();
    }

    /**
     * Refreshes the synced configuration and reloads the timed entries PrefsCache keeps for events
     * recorded before init.
     */
    public void setupApplication(Application application) {
        ConfigSyncManager.getInstance().refresh();
        PrefsCache.getInstance().loadTimedEntries();
    }

    public void saveStringValue(String value) {
        String base = StringDecryptor.decrypt2(new byte[]{}, 233);
        PrefsStore.putString(base, value);
    }

    /**
     * The map becomes PrefsCache's session values, which fillCommonParams merges into every later
     * event.
     */
    public void addCommonParams(Map<String, Object> values) {
        PrefsCache.getInstance().setSessionValues(values);
    }

    public void trackPage(String pageName) {
        PrefsCache.getInstance().putValues(pageName);
    }

    /**
     * Only cancels the TaskScheduler task and writes nothing to the database.
     */
    public void flushEvents() {
        TaskScheduler.getInstance().cancelTask();
    }

    public void onActivityStart(Activity activity) {
        // Obfuscated debug log
        String tag = StringDecoder.decode(new byte[]{}, 202);
        String msg = StringDecryptor.decrypt2(new byte[]{}, 130);
        Logger.logDebug(tag, msg + activity.getLocalClassName());

        // A session starts only when none is open, so repeated starts keep the earliest time.
        if (activity instanceof IBase && sessionStartTime == 0) {
            sessionStartTime = NetworkTimeSync.getInstance().getCurrentDate().getTime();
        }
    }

    public void onActivityStop(Activity activity) {
        // Obfuscated debug log
        String tag = StringDecryptor.decrypt2(new byte[]{}, 15);
        String msg = StringDecoder.decode(new byte[]{}, 154);
        Logger.logDebug(tag, msg + activity.getLocalClassName());

        if (activity instanceof IBase) {
            String stopTag = StringDecryptor.decrypt2(new byte[]{}, 79);
            Logger.logDebug(stopTag, StringDecryptor.decrypt2(new byte[]{}, 193) + sessionStartTime);
            // Reading and resetting sessionStartTime happen inside one block, so a stay time is
            // reported at most once per open session.
            synchronized (this) {
                if (sessionStartTime > 0) {
                    // For example, a start at 1,000,000 ms and a stop at 1,004,500 ms give 4500
                    // ms. A zero or negative difference, such as after a clock change, is not
                    // reported.
                    int stayTime = (int)(NetworkTimeSync.getInstance().getCurrentDate().getTime() - sessionStartTime);
                    sessionStartTime = 0;
                    if (stayTime > 0) {
                        ReportCache.getInstance().report(stayTime);
                    }
                }
            }
            // The database is flushed on every IBase stop, whether or not a stay time was
            // reported.
            DatabaseManager.getInstance().flush();
        }
    }

    public void markSessionStart() {
        NetworkTimeSync.getInstance().getCurrentDate().getTime();
        // Like onActivityStart, this leaves an already open session untouched.
        if (sessionStartTime == 0) {
            sessionStartTime = NetworkTimeSync.getInstance().getCurrentDate().getTime();
        }
    }

    /**
     * Writes the shared fields straight into the caller's map. Session values are merged last, so
     * they replace any shared field with the same key.
     */
    public void fillCommonParams(String eventId, Map<String, Object> params) {
        // event id
        params.put(StringDecryptor.decrypt2(new byte[]{}, 83), eventId);

        // current timestamp
        params.put(StringDecoder.decode(new byte[]{}, 87), NetworkTimeSync.getInstance().getCurrentDate().getTime());

        // random serial number
        params.put(StringDecoder.decode(new byte[]{}, 241), UUID.randomUUID().toString());

        // Each filled event advances two PrefsCache counters by 1 and stores the values
        // incrementInt returns.
        params.put(StringDecoder.decode(new byte[]{}, 113),
                PrefsCache.getInstance().incrementInt(StringDecoder.decode(new byte[]{}, 165), 1));

        params.put(StringDecoder.decode(new byte[]{}, 114),
                PrefsCache.getInstance().incrementInt(StringDecoder.decode(new byte[]{}, 150), 1));

        // Stored as 1 when NetworkTimeSync reports a completed sync, otherwise 0.
        params.put(StringDecoder.decode(new byte[]{}, 107), NetworkTimeSync.getInstance().synced ? 1 : 0);

        // Falls back to an empty string when nothing is stored under the key.
        params.put(StringDecryptor.decrypt2(new byte[]{}, 254),
                PrefsStore.getString(StringDecoder.decode(new byte[]{}, 76), ""));

        params.put(StringDecryptor.decrypt2(new byte[]{}, 98), NetworkTimeSync.getInstance().getElapsedRealtime());

        params.put(StringDecryptor.decrypt2(new byte[]{}, 63), Utils.getIdentityInfo());

        params.put(StringDecryptor.decrypt2(new byte[]{}, 184), Utils.getSourceInfo());

        params.put(StringDecryptor.decrypt2(new byte[]{}, 178), Utils.getRuntimeInfo());

        params.put(StringDecoder.decode(new byte[]{}, 13), Utils.getServiceInfo());

        params.put(StringDecoder.decode(new byte[]{}, 68), Utils.getPlatformInfo());

        // Merge session params
        Map<String, ?> sessionValues = PrefsCache.getInstance().sessionValues;
        // Session values are merged only when they are non-null and non-empty, and the merged map
        // is logged first.
        if (sessionValues != null && sessionValues.size() > 0) {
            String logTag = StringDecoder.decode(new byte[]{}, 25);
            String logMsg = StringDecryptor.decrypt2(new byte[]{}, 147);
            Logger.logDebug(logTag, logMsg + sessionValues);
            params.putAll(sessionValues);
        }
    }

    public void recordFirstLaunch() {
        String key = StringDecryptor.decrypt2(new byte[]{}, 153);
        long val = PrefsStore.getLong(key, 0L);
        // A time is written only while the read value is still 0, so later launches leave it as
        // is.
        if (val == 0) {
            PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 59),
            NetworkTimeSync.getInstance().getCurrentDate().getTime());
        }
    }

    public void reportCodedEvent(int code, String category, String detail) {
        HashMap<String, Object> params = ReportCache.getInstance().createParams(code, category, detail);
        String eventId = StringDecryptor.decrypt2(new byte[]{}, 78);
        recordEvent(eventId, params);
    }

    /**
     * Returns one of two decoded strings depending on whether 86,400,000 ms (24 h) have passed
     * since the stored time. If no time is stored, the default 0 makes elapsed equal to now, so
     * the first string is returned.
     */
    public String getDailyStatus() {
        long now = NetworkTimeSync.getInstance().getCurrentDate().getTime();
        String key = StringDecryptor.decrypt2(new byte[]{}, 153);
        long elapsed = now - PrefsStore.getLong(key, 0L);
        return elapsed >= 24 * 60 * 60 * 1000 ?
            StringDecryptor.decrypt2(new byte[]{}, 30) :
            StringDecoder.decode(new byte[]{}, 128);
    }

    /**
     * Null and empty values are returned unchanged, and only non-empty strings are trimmed.
     */
    public final String trimString(String value) {
        try {
            return !TextUtils.isEmpty(value) ? value.trim() : value;
        } catch (Throwable t) {
            t.printStackTrace();
            return value;
        }
    }

    /**
     * Blacklisted events go to saveEventMap, and returning true makes recordEvent skip saveRecord
     * for them.
     */
    public final boolean tryHandleSpecialEvent(String eventId, Map<String, Object> params) {
        if (ConfigSyncManager.getInstance().isBlacklisted(eventId)) {
            DatabaseManager.getInstance().saveEventMap(eventId, params);
            return true;
        }
        return false;
    }

    /**
     * Three checks run in order, and the first match ends the call with true. The first matches a
     * launch count of zero. The second matches a stored flag equal to the expected value when the
     * event is not queued. The third matches a list level other than -1, which hands the event to
     * trackEvent.
     */
    public boolean shouldDropEvent(String eventId, Map<String, Object> params) {
        if (PrefsCache.getInstance().getLaunchCount() == 0) {
            String logTag = StringDecoder.decode(new byte[]{}, 176);
            String logMsg = StringDecoder.decode(new byte[]{}, 108);
            Logger.logDebug(logTag, logMsg);
            return true;
        }

        String storedValue = PrefsStore.getString(StringDecryptor.decrypt2(new byte[]{}, 242), "");
        String expectedValue = StringDecoder.decode(new byte[]{}, 156);
        if (expectedValue.equals(storedValue) && !ConfigSyncManager.getInstance().isInQueue(eventId)) {
            String logTag = StringDecoder.decode(new byte[]{}, 39);
            String logMsg = eventId + StringDecoder.decode(new byte[]{}, 164) + storedValue
                    + StringDecoder.decode(new byte[]{}, 219);
            Logger.logDebug(logTag, logMsg);
            return true;
        }

        int listLevel = ConfigSyncManager.getInstance().getListLevel(eventId);
        if (listLevel != -1) {
            String logTag = StringDecoder.decode(new byte[]{}, 144);
            String logMsg = StringDecryptor.decrypt2(new byte[]{}, 30) + eventId
                    + StringDecoder.decode(new byte[]{}, 252) + params;
            Logger.logDebug(logTag, logMsg);
            ConfigSyncManager.getInstance().trackEvent(listLevel, eventId, params);
            return true;
        }
        return false;
    }

    /**
     * Synchronized so concurrent callers cannot interleave field filling, counter increments and
     * the pending-count check.
     */
    public synchronized void recordEvent(String eventId, Map<String, Object> params) {
        try {
            // The drop check sees the untrimmed id and possibly null params, because trimming and
            // the null replacement come after it.
            if (shouldDropEvent(eventId, params)) {
                return;
            }

            eventId = trimString(eventId);
            if (params == null) {
                params = new HashMap<String, Object>();
            }

            // The caller's map is mutated here, so it keeps the added fields after the call.
            fillCommonParams(eventId, params);

            // Events recorded before init succeeds are parked in PrefsCache and skip ReportCache
            // and the database.
            if (!initialized) {
                PrefsCache.getInstance().saveTimedEntry(eventId, params);
                return;
            }

            ReportCache.getInstance().onEvent(eventId, params);
            if (!tryHandleSpecialEvent(eventId, params)) {
                DatabaseManager.getInstance().saveRecord(eventId, new JSONObject(params).toString());
            }
            // A flush is triggered once 0x1E (30) records are pending.
            if (DatabaseManager.getInstance().getPendingCount() >= 0x1E) {
                DatabaseManager.getInstance().flush();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            String tag = StringDecoder.decode(new byte[]{}, 243);
            String msg = StringDecoder.decode(new byte[]{}, 17) + t;
            Logger.logTrace(tag, msg);
        }
    }

    /**
     * Passes the event straight to PrefsCache, with no drop checks or shared fields.
     */
    public void trackStringEvent(String eventId, HashMap<String, String> params) {
        PrefsCache.getInstance().reportEvent(eventId, params);
    }

    /**
     * Skips recordEvent entirely, storing the map as given.
     */
    public void trackMapEvent(String eventId, HashMap<String, Object> params) {
        DatabaseManager.getInstance().saveEventMap(eventId, params);
    }

    /**
     * Saves the event as JSON with no shared fields and flushes everything at once instead of
     * waiting for 30 pending records.
     */
    public void trackObjectEvent(String eventId, HashMap<String, Object> params) {
        DatabaseManager.getInstance().saveEvent(eventId, new JSONObject(params).toString());
        DatabaseManager.getInstance().flushAll();
    }
}
