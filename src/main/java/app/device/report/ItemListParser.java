/*
 * Holds, per url, the last item list received and a failure flag. A successful load always clears
 * the flag, while setStatus can set it either way.
 */
package app.device.report;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * Receives the item lists that RequestTask fetches, by url: the items and whether the last fetch failed.
 */
public class ItemListParser {

    private static final HashMap<String, ItemListParser> parsers = new HashMap<>();

    public final HashMap<String, JSONArray> items = new HashMap<>();
    public final HashMap<String, Boolean> failed = new HashMap<>();

    /**
     * Returns null for a url that has no registered parser.
     */
    public static synchronized ItemListParser getRegistered(String url) {
        return parsers.get(url);
    }

    public synchronized void loadItems(String url, JSONArray list, int source) {
        // A null list keeps the previously stored items but still marks the url as not failed.
        if (list != null) {
            items.put(url, list);
        }
        failed.put(url, false);
    }

    public synchronized void setStatus(String url, boolean failure) {
        failed.put(url, failure);
    }
}
