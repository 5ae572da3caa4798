/*
 * Singleton that logs login steps and records the latest index of each step by name.
 */
package app.pay.order;

import java.util.LinkedHashMap;

import app.asset.loader.Logger;
import app.pages.model.PageEntry;

/** Keeps the latest status of each step of the account login (its name and status code). */
public class CallbackDispatcher {
    private static final CallbackDispatcher instance = new CallbackDispatcher();
    /**
     * Insertion-ordered; a repeated name keeps its first position but takes the new index.
     */
    private final LinkedHashMap<String, Integer> results = new LinkedHashMap<>();

    public static CallbackDispatcher getInstance() {
        return instance;
    }

    public void onRequestStart(PageEntry entry) {
        Logger.logTrace("CallbackDispatcher", "login step " + entry);
    }

    public synchronized void dispatchResult(PageEntry entry) {
        results.put(entry.name, entry.index);
    }
}
