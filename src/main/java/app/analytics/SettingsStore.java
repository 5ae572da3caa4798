/*
 * Lazily created singleton that reads persisted settings from PrefsStore and relays event tracking
 * to the Tracker singleton. Each getter prepends a decoded prefix string to the caller's key
 * before the lookup. The event and listener methods keep no state here and only forward to
 * Tracker.
 */
package app.analytics;

import app.asset.loader.PrefsStore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsStore {
    public static SettingsStore instance;

    public static SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    public boolean getFlag(String settings) {
        // Returns false when nothing is stored under the prefixed key.
        return PrefsStore.getBoolean(StringDecoder.decode(new byte[]{}, 78) + settings, false);
    }

    /**
     * 获取值
     *
     * @param key
     */
    public long getLong(String key) {
        // Returns -1 when the key was never stored, so callers can tell a missing value from a
        // stored zero.
        return PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 98) + key, -1L);
    }

    /**
     *
     * @param settings 存储的键值
     * @return int值
     */
    public int getInt(String settings) {
        // Returns 0 when the prefixed key is absent.
        return PrefsStore.getInt(StringDecryptor.decrypt2(new byte[]{}, 150) + settings, 0);
    }

    public void reportCachedEvents(ArrayList<String> eventBuses) {
        // Hands the list to Tracker as its set of tracked keys; nothing is reported from this
        // method itself.
        Tracker.getInstance().setTrackedKeys(eventBuses);
    }

    public int getCount(String key) {
        return PrefsStore.getInt(StringDecryptor.decrypt2(new byte[]{}, 133) + key, 0);
    }

    public void reportEvent(String eventname, HashMap<String, String> data) {
        Tracker.getInstance().trackEvent(eventname, data);
    }

    public void setEventListener(EventListener listener) {
        Tracker.getInstance().setListener(listener);
    }

    /**
     * Implemented by callers that want each tracked event name and its parameter map, registered
     * through setEventListener.
     */
    public interface EventListener {
        void onEvent(String eventName, HashMap<String, String> params);
    }
}
