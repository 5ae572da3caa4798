/*
 * Computes a parameter signature from a map and a key, and provides the hex MD5 helper to the
 * package.
 */
package app.hook.instrumentation;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Signs pay parameters with the app's sign key: the non-empty parameters sorted by name as name=value joined with
 * '&', then '&' and the MD5 of the key, all hashed with MD5 (lower-case hex).
 */
public class RequestSigner {
    public static String signParams(HashMap<String, String> params, String signKey) {
        List<String> names = new ArrayList<>(params.keySet());
        // Names sort by String.compareTo, so the order is by UTF-16 code unit and case-sensitive:
        // "Z" comes before "a".
        Collections.sort(names);
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            String value = params.get(name);
            // Null and empty values are dropped together with their names; e.g. {b=2, a=1, c=""}
            // gives the text a=1&b=2.
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(name).append('=').append(value);
        }
        // The separator is added even when no parameter was kept, so the hashed text always ends
        // with '&' and the 32-digit key hash; a null key is hashed as empty.
        text.append('&').append(md5(signKey == null ? "" : signKey));
        return md5(text.toString());
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 and formatting with %02x gives two lower-case hex digits per
                // byte, 32 characters for the 16-byte digest.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this wraps a checked exception that is not
            // expected to occur.
            throw new IllegalStateException(e);
        }
    }
}
