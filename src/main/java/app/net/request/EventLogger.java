/*
 * Reports analytics events and offers an asynchronous HTTP POST helper. reportSimple and
 * reportKeyValue build one-entry maps that go through reportEvent to sendEvent, which logs the
 * event and hands a copy of the map to StatsReporter. setLogLevel keeps a rising level and a start
 * time in static fields, and each rise to level 1, 2 or 3 reports an event with the CPU ABI and
 * the elapsed time.
 */
package app.net.request;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.analytics.StatsReporter;

import java.util.HashMap;
import java.util.Map;

import app.net.http.HttpRequests;
import app.net.http.HttpResponse;
import app.task.executor.TaskExecutor;
import app.asset.loader.AppTimeTracker;
import app.asset.loader.Logger;
import app.asset.loader.PrefsStore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public final class EventLogger {
    /**
     * Starting at -1 means the first setLogLevel call with any level of 0 or more is accepted.
     */
    public static int logLevel = -1;
    /**
     * Zero means not yet set; the first accepted setLogLevel call stamps it.
     */
    public static long startTimeMillis;

    public interface Callback2 {
        void onResult(String response);
    }

    public static long getStartTimeMillis() {
        return startTimeMillis;
    }

    /**
     * The POST has an empty body and runs as a TaskExecutor task, so the callback is called from
     * that task rather than from the caller.
     */
    public static void postAsync(final String url, final Callback2 callback) {
        Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 250) + url);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpRequests().post(url, "");
                if (response.getCode() == 200) {
                    Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 34),
                            StringDecryptor.decrypt2(new byte[]{}, 133) + response.getContent());
                    if (callback != null) {
                        callback.onResult(response.getContent());
                    }
                } else {
                    // On a non-200 code the callback gets an empty string, the same value a 200
                    // response with an empty body would give.
                    if (callback != null) {
                        callback.onResult("");
                    }
                    Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 205),
                            StringDecryptor.decrypt2(new byte[]{}, 85));
                }
            }
        });
    }

    public static void reportEvent(String eventId, Map<String, String> params) {
        sendEvent(eventId, params, false);
    }

    public static void reportKeyValue(String key, String value) {
        Map<String, String> params = new ArrayMap<>(1);
        params.put(key, value);
        reportEvent(key, params);
    }

    public static void reportSimple(String eventId) {
        // For example, reportSimple("open") sends event "open" with the single parameter
        // open=open.
        reportKeyValue(eventId, eventId);
    }

    public static void setLogLevel(int level) {
        String messageId;
        String cpuAbi;
        // Equal or lower levels return early, so each level's event is sent once while logLevel
        // changes only here, and skipped levels never report: 1 then 3 sends no level 2 event.
        if (level <= logLevel) {
            return;
        }
        logLevel = level;
        if (startTimeMillis == 0) {
            startTimeMillis = System.currentTimeMillis();
        }
        if (logLevel == 1) {
            messageId = StringDecoder.decode(new byte[]{}, 126);
        } else if (logLevel == 2) {
            messageId = StringDecryptor.decrypt2(new byte[]{}, 191);
        } else if (logLevel != 3) {
            messageId = "";
        } else {
            messageId = StringDecoder.decode(new byte[]{}, 3);
        }
        if (messageId.length() > 0) {
            Map<String, String> params = new ArrayMap<>(1);

            cpuAbi = Build.CPU_ABI;
            params.put(StringDecoder.decode(new byte[]{},
                    247), cpuAbi);

            // Elapsed time rounded down to 100 ms, capped at 10 minutes, -1 if the clock went back
            long duration = System.currentTimeMillis() - startTimeMillis;
            long bucket = 600000;
            if (duration <= bucket) {
                // For example, 12345 ms gives 12300, 700000 ms gives 600000, and -5 ms gives -1.
                bucket = duration < 0 ? -1 : (duration / 100) * 100;
            }
            params.put(StringDecoder.decode(new byte[]{},
                    174), String.valueOf(bucket));
            // A match sends an extra event first, using the same parameter map.
            if (messageId.equals(StringDecryptor.decrypt2(new byte[]{},
                    242))) {
                reportEvent(StringDecryptor.decrypt2(new byte[]{},
                        111), params);
            }
            reportEvent(messageId, params);
            // This extra event is sent only while the stored int reads 0; an int is stored as 1
            // first, then the value from getMillisSinceInstall is reported.
            if (TextUtils.equals(messageId, StringDecoder.decode(new byte[]{},
                    164)) && PrefsStore.getInt(StringDecryptor.decrypt2(new byte[]{},
                    115), 0) == 0) {
                Map<String, String> storeParams = new HashMap<>();
                String daysActive = String.valueOf(AppTimeTracker.getTracker().getMillisSinceInstall());
                storeParams.put(StringDecryptor.decrypt2(new byte[]{},
                        190), daysActive);
                PrefsStore.putInt(StringDecryptor.decrypt2(new byte[]{},
                        173), 1);
                reportEvent(StringDecryptor.decrypt2(new byte[]{},
                        26), storeParams);
            }
        }
    }

    public static void sendEvent(String eventId, Map<String, String> params, boolean isError) {
        // With a fresh HashMap, later changes to the caller's map do not reach StatsReporter, and
        // a null map becomes an empty one.
        Map<String, String> paramsCopy = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                paramsCopy.put(key, params.get(key));
            }
        }
        String sb = StringDecryptor.decrypt2(new byte[]{},
                112) +
                eventId;
        Logger.logTrace(StringDecryptor.decrypt2(new byte[]{},
                186), sb);
        StatsReporter.trackEvent(eventId, paramsCopy);
    }
}
