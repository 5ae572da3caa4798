/*
 * Reads five int extras from the current sticky broadcast for one action and returns them in a
 * map. The action, the extra names and the map keys are produced at run time by StringDecryptor or
 * StringDecoder. With no context in AppContextHolder, no sticky intent or an exception, the map
 * comes back empty or incomplete, never null.
 */
package com.vivo.mobilead.antifraud.cell;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

public final class StickyIntentReader {
    public static Map<String, Integer> readIntExtras() {
        Map<String, Integer> extras = new HashMap<>();
        Context context = AppContextHolder.context;
        if (context == null) {
            return extras;
        }
        try {
            // Registering a null receiver only returns the last sticky intent
            Intent stickyIntent = context.registerReceiver(null, new IntentFilter(StringDecryptor.decrypt2(new byte[]{}, 181)));
            if (stickyIntent != null) {
                // A missing extra falls back to 0, except the third, which defaults to 100.
                int firstExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 186), 0);
                int secondExtra = stickyIntent.getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 255), 0);
                int thirdExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 82), 100);
                int fourthExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 118), 0);
                int fifthExtra = stickyIntent.getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 115), 0);
                // The keys are decoded separately from the extra names, so the map keys need not
                // match the intent's extra names.
                extras.put(StringDecryptor.decrypt2(new byte[]{}, 136), firstExtra);
                extras.put(StringDecryptor.decrypt2(new byte[]{}, 155), secondExtra);
                extras.put(StringDecryptor.decrypt2(new byte[]{}, 60), thirdExtra);
                extras.put(StringDecoder.decode(new byte[]{}, 30), fourthExtra);
                extras.put(StringDecryptor.decrypt2(new byte[]{}, 49), fifthExtra);
            }
        } catch (Exception e) {
        }
        return extras;
    }
}
