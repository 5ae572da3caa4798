/*
 * Chooses one entry from a JSON object that holds two parallel arrays, one of entry objects and
 * one of integer weights. It returns two integers read from the chosen entry as a Pair. Missing
 * arrays, mismatched lengths, an empty list, a non-positive total weight and malformed JSON each
 * end in the pair (-1, -1).
 */
package app.ads.nativead.weight;

import android.util.Pair;

import java.util.Random;

import app.asset.loader.Logger;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeightedPicker {

    // Picks one entry at random, weighted by the value at the same index of the weight array.
    public static Pair<Integer, Integer> pickWeighted(String jsona) {
        try {
            Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 59) + jsona);
            JSONObject json = new JSONObject(jsona);
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 13) + json);
            // optJSONArray returns null for a missing key. The length() calls below then throw,
            // and the catch turns that into (-1, -1).
            JSONArray adIdArray = json.optJSONArray(StringDecryptor.decrypt2(new byte[]{}, 241));
            JSONArray weightArray = json.optJSONArray(StringDecoder.decode(new byte[]{}, 251));

            // The arrays are paired by index, so differing lengths are rejected; the catch logs
            // the exception.
            if (weightArray.length() != adIdArray.length()) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 115));
            }
            if (adIdArray.length() == 0) {
                return new Pair<>(-1, -1);
            }
            // With a single entry the weight array is never read, so that entry is returned even
            // if its weight is 0.
            if (adIdArray.length() == 1) {
                JSONObject js = adIdArray.getJSONObject(0);
                // Any field missing from the entry comes back as -1.
                int weight = js.optInt(StringDecryptor.decrypt2(new byte[]{}, 75), -1);
                int id = js.optInt(StringDecryptor.decrypt2(new byte[]{}, 127), -1);
                return new Pair<>(weight, id);
            } else {
                int total = 0;
                for (int i = 0; i < weightArray.length(); i++) {
                    total += weightArray.getInt(i);
                }
                // nextInt draws from 0 to total-1. It throws when total is 0 or negative, which
                // the catch maps to (-1, -1).
                int currentWeight = new Random().nextInt(total);
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 12) + total);
                Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 225), StringDecryptor.decrypt2(new byte[]{}, 172) + currentWeight);
                int curW = 0;
                // Keeps a running sum and picks the first index whose sum exceeds the draw. With
                // weights [3, 1, 6] the total is 10. A draw of 3 passes index 0 (sum 3) and stops
                // at index 1 (sum 4), so each index wins with probability weight/total.
                for (int i = 0; i < weightArray.length(); i++) {
                    curW = curW + weightArray.getInt(i);
                    if (currentWeight < curW) {
                        JSONObject js = adIdArray.getJSONObject(i);
                        int weight = js.optInt(StringDecryptor.decrypt2(new byte[]{}, 210), -1);
                        int id = js.optInt(StringDecoder.decode(new byte[]{}, 42), -1);
                        Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 23) + weight);
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 119) + id);
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 117), StringDecryptor.decrypt2(new byte[]{}, 131) + i);
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 255) + weightArray.getInt(i));
                        return new Pair<>(weight, id);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logDebugException(StringDecoder.decode(new byte[]{}, 189), StringDecryptor.decrypt2(new byte[]{}, 199) + e.getMessage(), e);

        }
        // Reached only through the catch. In the weighted branch the last running sum equals
        // total, which is always greater than the draw, so the loop returns before it ends.
        return new Pair<>(-1, -1);
    }
}
