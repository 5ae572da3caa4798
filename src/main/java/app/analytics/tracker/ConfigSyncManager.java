/*
 * One instance is created eagerly. refresh rebuilds both name sets and the levels object from
 * PrefsCache's decrypted config, and the synchronized lookups read the result. Each set's config
 * value is a comma-separated list of event names. Until the first refresh, every lookup reports
 * not listed, with level -1.
 */
package app.analytics.tracker;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import analytics.bridge.support.network.PrefsCache;
import app.db.DatabaseManager;

/**
 * The event recorder's rules from the analytics config: events sent at once (blacklist), events let through while
 * recording is held (queue), and events with a report level.
 */
public class ConfigSyncManager {
    private static final ConfigSyncManager instance = new ConfigSyncManager();
    private final Set<String> blacklist = new HashSet<>();
    private final Set<String> queue = new HashSet<>();
    private JSONObject levels = new JSONObject();

    public static ConfigSyncManager getInstance() {
        return instance;
    }

    public synchronized void refresh() {
        PrefsCache config = PrefsCache.getInstance();
        // Clearing before refilling makes names dropped from the config stop matching, and holding
        // the lock keeps lookups from seeing a half-built set.
        blacklist.clear();
        queue.clear();
        blacklist.addAll(split(config.decryptConfig("blacklist")));
        queue.addAll(split(config.decryptConfig("queue")));
        try {
            String text = config.decryptConfig("levels");
            // Missing levels text and unparsable JSON both fall back to an empty object, so every
            // level lookup then returns -1.
            levels = TextUtils.isEmpty(text) ? new JSONObject() : new JSONObject(text);
        } catch (Exception e) {
            levels = new JSONObject();
        }
    }

    private static Set<String> split(String names) {
        // Names are split on commas only, with no trimming; for example, "a, b" yields "a" and "
        // b".
        return TextUtils.isEmpty(names) ? new HashSet<String>() : new HashSet<>(Arrays.asList(names.split(",")));
    }

    public synchronized boolean isBlacklisted(String event) {
        return blacklist.contains(event);
    }

    public synchronized boolean isInQueue(String event) {
        return queue.contains(event);
    }

    public synchronized int getListLevel(String event) {
        // -1 marks an event that has no level in the config.
        return levels.optInt(event, -1);
    }

    /** Records a levelled event; a level above 0 goes out at once. */
    public void trackEvent(int level, String event, Map<String, Object> params) {
        // params is turned into JSON as given, and the record is saved before any flush is asked
        // for.
        DatabaseManager.getInstance().saveRecord(event, new JSONObject(params).toString());
        // A level of 0 or below only stores the record; a level above 0 also asks the database for
        // an immediate flush.
        if (level > 0) {
            DatabaseManager.getInstance().flush();
        }
    }

    /** Hands the entries kept for the report to the report queue. */
    public void uploadReport() {
        PrefsCache.getInstance().flushPending();
    }
}
