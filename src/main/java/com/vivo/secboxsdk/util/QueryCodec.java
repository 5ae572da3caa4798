/*
 * Serializes a map into one URL-encoded query string, and parses the part of a string after a
 * separator into an insertion-ordered map. buildQuery encodes each key and value, joins the pairs,
 * then encodes the whole result again. parseQuery splits the text into pairs without any URL
 * decoding. The two methods share no state.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public final class QueryCodec {
    /**
     * Pairs follow the map's iteration order. An empty or null key or value skips the per-item
     * encoding and is appended as is, so a null value appears as "null". The last pair gets no
     * trailing pair separator. An empty map yields "".
     */
    public static String buildQuery(Map<String, String> map) throws UnsupportedEncodingException {
        ArrayList<String> keys = new ArrayList(map.keySet());
        StringBuilder queryBuilder = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.get(i);
            String value = (String) map.get(key);
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, StringDecryptor.decrypt2(new byte[]{}, 27));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 47));
            }
            if (i == keys.size() - 1) {
                queryBuilder.append(key).append(StringDecoder.decode(new byte[]{}, 20)).append(value);
            } else {
                queryBuilder.append(key).append(StringDecoder.decode(new byte[]{}, 141)).append(value).append(StringDecoder.decode(new byte[]{}, 13));
            }
        }
        // The joined string is encoded a second time, so the separators and every percent sign
        // from the first pass are escaped again. For example, "%" becomes "%25".
        return URLEncoder.encode(queryBuilder.toString(), StringDecoder.decode(new byte[]{}, 68));
    }

    /**
     * Parses the query part of the given string into an ordered map.
     * Returns null when the query cannot be parsed.
     */
    public static Map<String, String> parseQuery(String query) {
        // Null or empty input returns an empty map, not null.
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) {
            return map;
        }
        String queryPart = null;
        // A query part is taken only when the input contains the marker and the split with limit 2
        // gives two parts. It is everything after the first match. Without it, queryPart stays
        // null and the empty map is returned.
        if (query.contains(StringDecryptor.decrypt2(new byte[]{}, 85))) {
            String[] parts = query.split(StringDecoder.decode(new byte[]{}, 63), 2);
            if (parts != null && 2 == parts.length) {
                queryPart = parts[1];
            }
        }
        if (!TextUtils.isEmpty(queryPart)) {
            Scanner scanner = null;
            try {
                scanner = new Scanner(queryPart);
                scanner.useDelimiter(StringDecoder.decode(new byte[]{}, 145));
                while (scanner.hasNext()) {
                    String[] pair = scanner.next()
                            .split(StringDecryptor.decrypt2(new byte[]{}, 179), 2);
                    if (pair.length > 2) {
                        throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 25), -1000);
                    }
                    String key = pair[0];
                    // A token without the key-value separator maps to an empty value.
                    String value = pair.length == 1 ? "" : pair[1];
                    // A repeated key throws. The catch below then turns the whole result into
                    // null.
                    if (map.containsKey(key)) {
                        throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[]{}, 219), -1000);
                    }
                    map.put(key, value);
                }
            } catch (Exception e) {
                String tag = StringDecryptor.decrypt2(new byte[]{}, 11);
                SecLog.error(tag, new StringBuilder(StringDecoder.decode(new byte[]{}, 248))
                        .append(e.getMessage()).toString());
                // Any exception discards the partial map, so a malformed query returns null while
                // empty input returns an empty map.
                map = null;
            } finally {
                // The scanner is closed on both the success path and the failure path.
                if (scanner != null) {
                    scanner.close();
                }
            }
        }
        return map;
    }
}
