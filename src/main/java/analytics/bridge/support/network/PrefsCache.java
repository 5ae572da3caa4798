/*
 * Keeps three in-memory maps (general values, session values and timed entries) that are mirrored
 * as JSON strings in PrefsStore, and reads single settings that fall back to fixed defaults. The
 * load methods merge stored JSON into the maps, and putValues, setSessionValues and saveTimedEntry
 * change a map and then write the whole map back. reportEvent turns an event name and its
 * parameters into AnalyticsAgent records, and flushPending moves stored JSON entries into
 * ReportQueue. decryptConfig reads an asset named by a hex digest of the app key, gunzips it and
 * pulls one key from the JSON text. A single shared instance is created lazily through
 * getInstance.
 */
package analytics.bridge.support.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.asset.loader.AssetTextReader;
import app.asset.loader.HashUtil;
import sdk.lib.base.common.util.JsonValueReader;
import app.asset.loader.Logger;
import app.asset.loader.PrefsStore;
import app.net.request.SdkCore;
import app.analytics.tracker.AnalyticsAgent;
import app.strings.DecodedStrings;
import sdk.lib.stats.module.report.ReportQueue;
import app.session.SessionState;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONObject;

/**
 * PrefsCache - keeps values, session values and timed entries in preferences,
 * reports events and offers gzip helpers.
 */
public class PrefsCache {

    /**
     * Shared instance, filled on the first getInstance call; it is public, so other code can also
     * set it directly.
     */
    public static PrefsCache instance;

    /**
     * General key/value map; putValues and loadValues merge into it, and saveValues writes all of
     * it as one JSON string.
     */
    public HashMap<String, Object> values = new HashMap<>();
    /**
     * Session map; setSessionValues replaces its contents, while loadSessionValues only adds to
     * it.
     */
    public HashMap<String, Object> sessionValues = new HashMap<>();
    /**
     * Timed entries keyed by event name followed by a millisecond timestamp, each holding the
     * caller's map of values.
     */
    public HashMap<String, Map<String, Object>> timedEntries = new HashMap<>();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PrefsCache getInstance() {
        if (instance == null) {
            instance = new PrefsCache();
        }
        return instance;
    }

    /** Reads a stored flag, false by default */
    public boolean isEnabled() {
        return PrefsStore.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 194), false);
    }

    /**
     * Returns null when the asset does not exist or cannot be opened; otherwise the buffer is
     * sized by available() and filled by a single read call.
     */
    public byte[] readAsset(String filename, Context context) {
        byte[] buffer = null;
        if (AssetTextReader.assetExists(filename, context)) {
            try {
                InputStream is = context.getAssets().open(filename);
                int size = is.available();
                buffer = new byte[size];
                is.read(buffer);
                is.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return buffer;
    }

    /** Returns the stored default interval, defaults to 30 */
    public int getDefaultInterval() {
        return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 112), 30);
    }

    /** Returns the stored upload interval, defaults to 60 */
    public int getUploadInterval() {
        return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 176), 60);
    }

    /**
     * Returns an empty string when the asset is absent, when gunzip yields nothing or when any
     * step throws, because the failure is caught and only logged.
     */
    public String decryptConfig(String key) {
        String encrypted = HashUtil.hexDigest(Utils.getAppKey());
        String result = "";
        try {
            byte[] buffer = readAsset(encrypted, SdkCore.getInstance().getContext());
            if (buffer != null) {
                // gunzip can return null on corrupt data, and the String constructor below then
                // throws; the catch block turns that into the empty result.
                byte[] buffer1 = gunzip(buffer);
                result = JsonValueReader.read(new String(buffer1), key);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 12) + t);
        }
        return result;
    }

    /**
     * Encodes the input with the platform default charset, and returns null instead of throwing
     * when the stream fails.
     */
    public byte[] gzip(String input) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(input.getBytes().length);
        GZIPOutputStream gos;
        try {
            gos = new GZIPOutputStream(bos);
            gos.write(input.getBytes());
            gos.close();
            byte[] compressed = bos.toByteArray();
            bos.close();
            return compressed;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Records the current time in the session state */
    public void markStartTime() {
        SessionState.getInstance().timestamp = System.currentTimeMillis();
    }

    /** Returns the stored channel, or the default one when none is stored */
    public String getChannel() {
        // A stored empty string is treated the same as a missing one, so both give
        // DecodedStrings.text.
        String channel = PrefsStore.getString(StringDecryptor.decrypt2(new byte[]{}, 14), "");
        if (TextUtils.isEmpty(channel)) {
            channel = DecodedStrings.text;
        }
        return channel;
    }

    /** Returns the stored value, or a fallback from Utils when none is stored */
    public String getDeviceKey() {
        String value = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 153), "");
        if (TextUtils.isEmpty(value)) {
            value = Utils.lookup(StringDecryptor.decrypt2(new byte[]{}, 51),
                    StringDecoder.decode(new byte[]{}, 90));
        }
        return value;
    }

    /**
     * Gives an empty string when no token is stored; nothing is fetched or cached here.
     */
    public String getSessionToken() {
        return PrefsStore.getString(StringDecryptor.decrypt2(new byte[]{}, 71), "");
    }

    /**
     * Returns false only when there is no ConnectivityManager, no active network, or the active
     * network reports that it is unavailable.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(StringDecoder.decode(new byte[]{}, 34));

            if (cm == null) return false;

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable();
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 19) + t);
        }
        // Reached only after an exception, so a failed lookup counts as connected.
        return true;
    }

    /** Returns the stored launch count, defaults to 1 */
    public int getLaunchCount() {
        return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 63), 1);
    }

    /**
     * Each top-level value of the stored JSON object is turned into a map and queued. The first
     * argument is one field of the entry, passed through String.valueOf, so a missing field
     * becomes the text "null". The second argument is the whole entry as JSON.
     */
    public void flushPending() {
        try {
            String pending = PrefsStore.getString(StringDecryptor.decrypt2(new byte[]{}, 217), "");
            if (!TextUtils.isEmpty(pending)) {
                JSONObject o = new JSONObject(pending);
                Iterator<String> iterator = o.keys();
                while (iterator.hasNext()) {
                    HashMap<String, Object> entry = jsonToMap(o.get(iterator.next()).toString());
                    ReportQueue.getInstance().enqueue(
                            String.valueOf(entry.get(StringDecryptor.decrypt2(new byte[]{}, 208))),
                            new JSONObject(entry).toString());
                }
                // Skipped when any entry throws. Entries queued before the failure stay queued,
                // and the stored string is left as it was.
                PrefsStore.putString(StringDecryptor.decrypt2(new byte[]{}, 8), "");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Incoming keys overwrite existing keys of the same name, and keys not in the input are kept.
     * Malformed JSON throws before saveValues runs, so nothing is written. A failure partway
     * leaves the keys merged so far in memory but unsaved.
     */
    public void putValues(String others) {
        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 174) + others);
        try {
            if (!TextUtils.isEmpty(others)) {
                JSONObject jsonObject = new JSONObject(others);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    values.put(key, value);
                    Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 197),
                            StringDecryptor.decrypt2(new byte[]{}, 229) + key
                                    + StringDecryptor.decrypt2(new byte[]{}, 236) + value);
                }
            }
            // Runs even when the input is empty, but saveValues writes only when the map already
            // holds entries.
            saveValues();
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 67), StringDecryptor.decrypt2(new byte[]{}, 136) + t);
        }
    }

    public void saveInt(String key, int value) {
        PrefsStore.putInt(key, value);
    }

    /** Adds delta to the stored int (0 if absent), stores and returns the sum */
    public synchronized int incrementInt(String key, int delta) {
        // The lock is this instance, so other writers to the same key through PrefsStore are not
        // excluded. Example: stored 4 with delta 3 stores and returns 7, and an absent key with
        // delta 1 gives 1.
        int value = PrefsStore.getInt(key, 0) + delta;
        PrefsStore.putInt(key, value);
        return value;
    }

    /**
     * Merges stored entries into the map without clearing it, so a stored key replaces an
     * in-memory value of the same name.
     */
    public void loadValues() {
        try {
            String valuesStr = PrefsStore.getString(StringDecryptor.decrypt2(new byte[]{}, 221), "");
            if (!TextUtils.isEmpty(valuesStr)) {
                Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 9) + valuesStr);
                JSONObject jsonObject = new JSONObject(valuesStr);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    values.put(key, value);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 172) + t);
        }
    }

    /**
     * The local map hides the values field, so reported parameters never touch the cached values.
     * An event name or params that is null throws a NullPointerException.
     */
    public void reportEvent(String event, HashMap<String, String> params) {
        HashMap<String, Object> values = new HashMap<>();
        String eventType;
        // Six known event names each pick an event type; any other name gets an empty type and
        // takes the plain path at the end.
        if (event.equals(StringDecoder.decode(new byte[]{}, 225))) {
            eventType = StringDecoder.decode(new byte[]{}, 76);
        } else if (event.equals(StringDecoder.decode(new byte[]{}, 124))) {
            eventType = StringDecoder.decode(new byte[]{}, 248);
        } else if (event.equals(StringDecoder.decode(new byte[]{}, 246))) {
            eventType = StringDecoder.decode(new byte[]{}, 114);
        } else if (event.equals(StringDecryptor.decrypt2(new byte[]{}, 182))) {
            eventType = StringDecoder.decode(new byte[]{}, 195);
        } else if (event.equals(StringDecoder.decode(new byte[]{}, 161))) {
            eventType = StringDecoder.decode(new byte[]{}, 7);
        } else if (event.equals(StringDecoder.decode(new byte[]{}, 1))) {
            eventType = StringDecoder.decode(new byte[]{}, 255);
        } else {
            eventType = "";
        }
        for (String key : params.keySet()) {
            // One parameter key is always left out of the reported map.
            if (StringDecryptor.decrypt2(new byte[]{}, 68).equals(key)) continue;
            String value = params.get(key);
            // Values whose key contains a given substring are sent as Integer when they parse, for
            // example "12" becomes 12, while "abc" stays a string. Empty values skip parsing, so
            // Integer.valueOf never sees "".
            if (key.contains(StringDecryptor.decrypt2(new byte[]{}, 80)) && !TextUtils.isEmpty(value)) {
                try {
                    int v = Integer.valueOf(value);
                    values.put(key, v);
                } catch (Exception ex) {
                    values.put(key, value);
                }
            } else {
                values.put(key, value);
            }
        }
        // A non-empty type marks a known event, which is reported under a composed name instead of
        // its own.
        boolean processValuesProcessed = eventType.length() > 0;
        if (processValuesProcessed) {
            // Three of the event names also produce an extra record, named from a prefix, one
            // parameter and the type, before the main record.
            if (event.equals(StringDecoder.decode(new byte[]{}, 119))
                    || event.equals(StringDecoder.decode(new byte[]{}, 192))
                    || event.equals(StringDecryptor.decrypt2(new byte[]{}, 236))) {
                AnalyticsAgent.getInstance().recordEvent(StringDecryptor.decrypt2(new byte[]{}, 191)
                        + params.get(StringDecoder.decode(new byte[]{}, 152))
                        + StringDecoder.decode(new byte[]{}, 250)
                        + eventType, values);
            }
            // When the type contains a given substring, the label parameter is replaced by a
            // constant. A missing parameter becomes the text "null" in the composed names.
            String label = params.get(StringDecoder.decode(new byte[]{}, 37));
            label = eventType.contains(StringDecryptor.decrypt2(new byte[]{}, 20))
                    ? StringDecoder.decode(new byte[]{}, 29) : label;
            String eventname = StringDecoder.decode(new byte[]{}, 106)
                    + params.get(StringDecoder.decode(new byte[]{}, 129))
                    + StringDecryptor.decrypt2(new byte[]{}, 246)
                    + label
                    + StringDecryptor.decrypt2(new byte[]{}, 132)
                    + eventType;
            AnalyticsAgent.getInstance().recordEvent(eventname, values);
        } else {
            // Unknown events are recorded under their original name with the converted parameters.
            AnalyticsAgent.getInstance().recordEvent(event, values);
        }
    }

    /**
     * A null or empty map leaves the session map and its stored copy unchanged. Otherwise the old
     * contents are cleared before the new ones are copied in, so no earlier key survives.
     */
    public void setSessionValues(Map<String, Object> otherPrams) {
        try {
            if (otherPrams != null && otherPrams.size() > 0) {
                Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 19),
                        StringDecryptor.decrypt2(new byte[]{}, 28) + otherPrams);
                if (sessionValues != null) {
                    sessionValues.clear();
                    sessionValues.putAll(otherPrams);
                    saveSessionValues();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 226) + t);
        }
    }

    /**
     * Adds stored entries to the session map without clearing it first, so anything already in
     * memory with another key is kept.
     */
    public void loadSessionValues() {
        try {
            String strV = PrefsStore.getString(StringDecryptor.decrypt2(new byte[]{}, 186), "");
            if (!TextUtils.isEmpty(strV)) {
                Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 154), StringDecryptor.decrypt2(new byte[]{}, 231) + strV);
                JSONObject jsonObject = new JSONObject(strV);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    sessionValues.put(key, value);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 68),
                    StringDecryptor.decrypt2(new byte[]{}, 145) + t);
        }
    }

    /** Decompresses gzip data; returns null when reading fails before the data is complete */
    public static byte[] gunzip(byte[] compressed) {
        // All three streams start null so the cleanup code can tell which of them were actually
        // opened.
        ByteArrayInputStream bais = null;
        GZIPInputStream gzis = null;
        ByteArrayOutputStream baos = null;
        byte[] ret = null;

        try {
            bais = new ByteArrayInputStream(compressed);
            gzis = new GZIPInputStream(bais);
            // Reads in 1024-byte chunks until the stream returns -1, so output of any size is
            // collected.
            byte[] buf = new byte[1024];
            baos = new ByteArrayOutputStream();
            int len;
            while ((len = gzis.read(buf, 0, 1024)) != -1) {
                baos.write(buf, 0, len);
            }
            ret = baos.toByteArray();
            baos.flush();
        } catch (Throwable t) {
            // The result stays null unless the read loop finished, because ret is set only after
            // the loop.
            try {
                t.printStackTrace();
                Logger.logDebugLine(StringDecryptor.decrypt2(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 38) + t);
            } catch (Throwable logError) {
                try {
                    if (baos != null) baos.close();
                    if (gzis != null) gzis.close();
                    if (bais != null) bais.close();
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                    Logger.logDebugLine(StringDecryptor.decrypt2(new byte[]{}, 210),
                            StringDecoder.decode(new byte[]{}, 207) + closeError);
                }
                throw logError;
            }
            try {
                if (baos != null) baos.close();
                if (gzis != null) gzis.close();
                if (bais != null) bais.close();
            } catch (Throwable closeError) {
                closeError.printStackTrace();
                Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 41),
                        StringDecryptor.decrypt2(new byte[]{}, 196) + closeError);
            }
            return ret;
        }
        // On success all three streams were created, so they are closed here without null checks;
        // a close failure is logged and the data is still returned.
        try {
            baos.close();
            gzis.close();
            bais.close();
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 48), StringDecryptor.decrypt2(new byte[]{}, 114) + t);
        }
        return ret;
    }

    /**
     * An empty map is not written, so the stored copy keeps its previous content.
     */
    public void saveSessionValues() {
        if (sessionValues != null && sessionValues.size() > 0) {
            JSONObject o = new JSONObject(sessionValues);
            PrefsStore.putString(StringDecoder.decode(new byte[]{}, 71), o.toString());
        }
    }

    /**
     * Like saveSessionValues, an empty map writes nothing and the earlier stored JSON remains.
     */
    public void saveValues() {
        if (values != null && values.size() > 0) {
            JSONObject o = new JSONObject(values);
            PrefsStore.putString(StringDecryptor.decrypt2(new byte[]{}, 223), o.toString());
        }
    }

    /**
     * The key is the event name followed by the current millisecond, for example "open" at 1000
     * gives "open1000". Two calls with the same event in the same millisecond therefore overwrite
     * each other.
     */
    public void saveTimedEntry(String event, Map<String, Object> timedValues) {
        try {
            if (timedValues != null && timedValues.size() > 0 && timedEntries != null) {
                // Stores the caller's map object itself, so later changes the caller makes to it
                // show up in the next serialization.
                timedEntries.put(event + System.currentTimeMillis(), timedValues);
                // The whole timed map is written again on every call, so the stored string grows
                // with each entry until the map is changed.
                JSONObject o = new JSONObject(timedEntries);
                PrefsStore.putString(StringDecoder.decode(new byte[]{}, 58), o.toString());
            }
            // Logged even when nothing was stored because the values were null or empty.
            Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 113), StringDecryptor.decrypt2(new byte[]{}, 227) + event);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Merges into the existing map. A stored value that is not a JSON object becomes an empty map,
     * because jsonToMap swallows the parse error.
     */
    public void loadTimedEntries() {
        try {
            String timedEntriesStr = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 240), "");
            if (!TextUtils.isEmpty(timedEntriesStr)) {
                Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 210),
                        StringDecryptor.decrypt2(new byte[]{}, 1) + timedEntriesStr);
                JSONObject jsonObject = new JSONObject(timedEntriesStr);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    HashMap<String, Object> entry = jsonToMap(jsonObject.get(key).toString());
                    if (timedEntries != null) {
                        timedEntries.put(key, entry);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 149),
                    StringDecoder.decode(new byte[]{}, 153) + t);
        }
    }

    /**
     * Copies only the top level: nested objects and arrays stay as JSONObject or JSONArray.
     * Invalid JSON gives an empty map instead of an exception.
     */
    public final HashMap<String, Object> jsonToMap(String values) {
        HashMap<String, Object> o = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(values);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                o.put(key, jsonObject.get(key));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return o;
    }

    /** Returns the stored Umeng ZID, or fetches and stores it when none is stored */
    public String getUmengZid(Context context) {
        String value = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 175), "");
        try {
            if (TextUtils.isEmpty(value)) {
                value = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(value)) return "";
                PrefsStore.putString(StringDecryptor.decrypt2(new byte[]{}, 117), value);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return value;
    }
}
