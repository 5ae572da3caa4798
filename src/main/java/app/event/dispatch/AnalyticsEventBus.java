/*
 * Process-wide singleton that sends analytics events to callbacks registered under each event
 * name, and that notifies a separate list of global listeners when safeRun is called. Both lists
 * are guarded by the instance lock. Each dispatch copies its list while holding the lock and makes
 * the calls only after releasing it, so a callback may register or add listeners during a dispatch
 * without blocking or breaking the iteration.
 */
package app.event.dispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.asset.loader.Logger;
import app.device.report.ResultCallback;
import app.device.report.StringCallback2;

/**
 * The analytics events inside the app: a callback registered under an event name gets each key and value of that
 * event's data; the global listeners are told once the stats start (safeRun).
 */
public class AnalyticsEventBus {
    private static final AnalyticsEventBus instance = new AnalyticsEventBus();
    /**
     * Maps each event name to its callbacks in registration order; a callback registered twice for
     * one event is called twice.
     */
    private final HashMap<String, List<ResultCallback>> callbacks = new HashMap<>();
    private final List<StringCallback2> listeners = new ArrayList<>();

    public static AnalyticsEventBus getInstance() {
        return instance;
    }

    public synchronized void register(String event, ResultCallback callback) {
        List<ResultCallback> list = callbacks.get(event);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(event, list);
        }
        list.add(callback);
    }

    public synchronized void addListener(StringCallback2 listener) {
        listeners.add(listener);
    }

    public void forwardEvent(String event, HashMap<String, String> data) {
        List<ResultCallback> list;
        synchronized (this) {
            // Snapshot taken under the lock; an event with no registrations gives an empty list,
            // so nothing is called.
            list = callbacks.containsKey(event) ? new ArrayList<>(callbacks.get(event)) : new ArrayList<ResultCallback>();
        }
        if (data == null) {
            return;
        }
        // Every callback gets every entry of data, one call per key, in HashMap iteration order;
        // e.g. two callbacks and three entries make six calls, and a null map makes none.
        for (ResultCallback callback : list) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                callback.onCallBack(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Tells each global listener that the stats have started; one that fails does not stop the others. */
    public void safeRun() {
        List<StringCallback2> list;
        synchronized (this) {
            // Copied under the lock, so a listener added while the loop runs is not called until
            // the next safeRun.
            list = new ArrayList<>(listeners);
        }
        for (StringCallback2 listener : list) {
            try {
                listener.onResult("");
            } catch (Throwable t) {
                // Catching Throwable also logs Errors, not only exceptions, before the loop moves
                // on.
                Logger.logWarning("EventBus2", String.valueOf(t));
            }
        }
    }
}
