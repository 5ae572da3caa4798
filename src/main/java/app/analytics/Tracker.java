/*
 * Counts analytics events per location in PrefsStore and forwards chosen events to a listener.
 * trackEvent is the entry point: when the event ID matches one decoded name and parameters are
 * given, it runs recordEvent and then recordConversion, and notifies eventListener if the ID is
 * among eventKeysToTrack. Forwarding happens only after setTrackedKeys and setListener have stored
 * non-empty values; callers share one instance via getInstance.
 */
package app.analytics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.asset.loader.Logger;
import app.asset.loader.PrefsStore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class Tracker {

    public static Tracker instance;

    public ArrayList<String> eventKeysToTrack;
    public SettingsStore.EventListener eventListener;

    /**
     * Lazily creates the instance on the first call and returns that same object afterwards.
     */
    public static Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    public final void recordEvent(HashMap<String, String> parameters) {

        String logMessage = StringDecoder.decode(new byte[]{}, 208) + parameters;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 228), logMessage);

        // If the parameter is missing, location is null and string concatenation appends "null" to
        // the keys below.
        String location = parameters.get(StringDecoder.decode(new byte[]{}, 77));

        String countKey = StringDecryptor.decrypt2(new byte[]{}, 201) + location;
        // Reads the counter (default 0) and writes it back plus one, e.g. 3 becomes 4; read and
        // write keys use separately decoded prefixes.
        int currentCount = PrefsStore.getInt(countKey, 0);
        int updatedCount = currentCount + 1;

        String storeKey = StringDecryptor.decrypt2(new byte[]{}, 235) + location;
        PrefsStore.putInt(storeKey, updatedCount);
    }

    public void setListener(SettingsStore.EventListener listener) {
        String logMessage = StringDecryptor.decrypt2(new byte[]{}, 205) + listener;
        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 31), logMessage);
        // A null listener is ignored, so the previous one stays.
        if (listener != null) {
            eventListener = listener;
        }
    }

    public void setTrackedKeys(ArrayList<String> keys) {
        String logMessage = StringDecryptor.decrypt2(new byte[]{}, 163) + keys;
        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 31), logMessage);
        // Null or empty lists are ignored, so this method cannot clear the tracked keys.
        if (keys != null && keys.size() > 0) {
            eventKeysToTrack = keys;
        }
    }

    public final void recordConversion(HashMap<String, String> parameters) {
        String logMessage = StringDecoder.decode(new byte[]{}, 193) + parameters;
        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 134), logMessage);

        String location = parameters.get(StringDecryptor.decrypt2(new byte[]{}, 108));

        String revenue = parameters.get(StringDecoder.decode(new byte[]{}, 52));
        // The counter only moves when revenue is non-empty and differs from one decoded value.
        if (!TextUtils.isEmpty(revenue) && !StringDecoder.decode(new byte[]{}, 71).equals(revenue)) {
            int count = PrefsStore.getInt(StringDecryptor.decrypt2(new byte[]{}, 185) + location, 0);
            PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 123) + location, count + 1);
        }
    }

    public void trackEvent(String uniqueID, HashMap<String, String> logParams) {
        String logMessage = StringDecryptor.decrypt2(new byte[]{}, 187) + uniqueID
                + StringDecoder.decode(new byte[]{}, 175) + logParams;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 54), logMessage);
        // Calling equals on the decoded constant keeps a null uniqueID from throwing.
        if (StringDecryptor.decrypt2(new byte[]{}, 165).equals(uniqueID) && logParams != null) {
            recordEvent(logParams);
            recordConversion(logParams);
            if (eventKeysToTrack != null && eventKeysToTrack.contains(uniqueID)) {
                if (eventListener != null) {
                    eventListener.onEvent(uniqueID, logParams);
                }
            }
        }
    }
}
