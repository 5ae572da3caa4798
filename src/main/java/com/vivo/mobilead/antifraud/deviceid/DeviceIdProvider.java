/*
 * Picks one vendor-specific identifier reader based on the device manufacturer and returns its
 * result. It also has a helper that snapshots integer extras from a sticky broadcast. The
 * constructor lowercases Build.MANUFACTURER and tests it against a fixed series of decoded
 * substrings; the first match decides which IdProvider subclass is built, and that choice holds
 * for the object's life. getId then delegates to that reader with a 150 ms timeout argument, or
 * returns an empty string when no reader was chosen. getStickyIntExtras is static and needs no
 * instance, taking the application context from AppContextHolder instead.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

/**
 * 核心能力封装
 */

public class DeviceIdProvider {
    /**
     * Reader chosen once in the constructor; null when the context was null or no manufacturer
     * substring matched, which getId turns into an empty result.
     */
    private IdProvider idProvider;
    /**
     * Kept so selectReader can build readers later; the no-argument constructor leaves both this
     * and idProvider null.
     */
    private Context context;

    /**
     * Passed unchanged to IdProvider.getId on every getId call.
     */
    private static final long timeoutMillis = 150L;

    public DeviceIdProvider() {
    }

    public DeviceIdProvider(Context context) {
        this.context = context;
        IdProvider provider;
        if (context != null) {
            // The branches are tried top to bottom and the first contains() hit wins, so a
            // manufacturer name containing two of the substrings gets the reader of the earlier
            // branch.
            String curr = Build.MANUFACTURER.toLowerCase();
            if (curr.contains(StringDecoder.decode(new byte[]{}, 171))) {
                provider = new VendorIdReaderA(context);
            } else if (curr.contains(StringDecryptor.decrypt2(new byte[]{}, 221))) {
                provider = new VendorIdReaderB(context);
            } else if (curr.contains(StringDecoder.decode(new byte[]{}, 195))) {
                provider = new VendorIdReaderC(context);
            } else if (curr.contains(StringDecoder.decode(new byte[]{}, 132))) {
                provider = new CursorIdProvider(context);
            } else if (curr.contains(StringDecoder.decode(new byte[]{}, 127))) {
                provider = new BundleIdProvider(context);
            } else if (curr.contains(StringDecoder.decode(new byte[]{}, 215))) {
                provider = new VendorIdReaderF(context);
            } else if (curr.contains(StringDecryptor.decrypt2(new byte[]{}, 25))) {
                provider = new VendorIdReaderG(context);
            } else if (curr.contains(StringDecryptor.decrypt2(new byte[]{}, 85))) {
                provider = new VendorIdReaderH(context);
            } else if (curr.contains(StringDecoder.decode(new byte[]{}, 167))) {
                provider = new ProviderIdReader(context);
            } else if (curr.contains(StringDecoder.decode(new byte[]{}, 183))) {
                provider = new ReflectIdReader(context);
            } else if (curr.contains(StringDecoder.decode(new byte[]{}, 33))) {
                provider = new ServiceIdReader(context);
            } else {
                provider = null;
            }
        } else {
            provider = null;
        }
        this.idProvider = provider;
    }

    /**
     * Builds a fresh reader with the same kind of manufacturer test as the constructor but its own
     * decode arguments, returning null without a context or without a match; it does not touch
     * idProvider.
     */
    private IdProvider selectReader() {
        if (context == null) {
            return null;
        }
        String curr = Build.MANUFACTURER.toLowerCase();
        if (curr.contains(StringDecoder.decode(new byte[]{}, 90))) {
            return new VendorIdReaderA(this.context);
        } else if (curr.contains(StringDecoder.decode(new byte[]{}, 124))) {
            return new VendorIdReaderB(this.context);
        } else if (curr.contains(StringDecoder.decode(new byte[]{}, 199))) {
            return new VendorIdReaderC(this.context);
        } else if (curr.contains(StringDecoder.decode(new byte[]{}, 40))) {
            return new CursorIdProvider(this.context);
        } else if (curr.contains(StringDecryptor.decrypt2(new byte[]{}, 91))) {
            return new BundleIdProvider(this.context);
        } else if (curr.contains(StringDecryptor.decrypt2(new byte[]{}, 243))) {
            return new VendorIdReaderF(this.context);
        } else if (curr.contains(StringDecoder.decode(new byte[]{}, 88))) {
            return new VendorIdReaderG(this.context);
        } else if (curr.contains(StringDecryptor.decrypt2(new byte[]{}, 52))) {
            return new VendorIdReaderH(this.context);
        } else if (curr.contains(StringDecoder.decode(new byte[]{}, 48))) {
            return new ProviderIdReader(this.context);
        } else if (curr.contains(StringDecryptor.decrypt2(new byte[]{}, 219))) {
            return new ReflectIdReader(this.context);
        } else if (curr.contains(StringDecryptor.decrypt2(new byte[]{}, 252))) {
            return new ServiceIdReader(this.context);
        }
        return null;
    }

    public final String getId() {
        // With no reader this method itself answers with the empty string rather than null.
        if (idProvider == null) {
            return "";
        }
        return idProvider.getId(timeoutMillis);
    }

    /**
     * Reads five int extras from a sticky broadcast; the map stays empty if any read fails.
     */
    public static Map<String, Integer> getStickyIntExtras() {
        Map<String, Integer> extras = new HashMap<>();
        if (AppContextHolder.context != null) {
            int firstExtra;
            int secondExtra;
            int thirdExtra;
            int fourthExtra;
            int fifthExtra;
            try {
                // With a null receiver, registerReceiver registers nothing and only returns the
                // most recent sticky Intent matching the filter, or null if none has been
                // broadcast.
                Intent stickyIntent = AppContextHolder.context.registerReceiver(null, new IntentFilter(StringDecoder.decode(new byte[]{}, 7)));
                if (stickyIntent == null) {
                    return extras;
                }
                // Each getIntExtra falls back to its default when the extra is absent: 0 for all
                // but the third, which defaults to 100, so a sticky intent lacking every key still
                // yields 0, 0, 100, 0, 0.
                firstExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 226), 0);
                secondExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 215), 0);
                thirdExtra = stickyIntent.getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 200), 100);
                fourthExtra = stickyIntent.getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 184), 0);
                fifthExtra = stickyIntent.getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 188), 0);
            } catch (Exception e) {
                // 捕获异常
                return extras;
            }
            // The map is filled only after all five reads succeed, so a caller sees either all
            // five entries or none; these keys are decoded separately from the extra names read
            // above.
            extras.put(StringDecryptor.decrypt2(new byte[]{}, 70), firstExtra);
            extras.put(StringDecoder.decode(new byte[]{}, 127), secondExtra);
            extras.put(StringDecoder.decode(new byte[]{}, 208), thirdExtra);
            extras.put(StringDecryptor.decrypt2(new byte[]{}, 121), fourthExtra);
            extras.put(StringDecryptor.decrypt2(new byte[]{}, 12), fifthExtra);
        }
        return extras;
    }

}
