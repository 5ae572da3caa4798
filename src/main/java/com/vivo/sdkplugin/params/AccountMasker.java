/*
 * Masks an account string for display by keeping a few leading characters, and sometimes the last
 * one, with fixed strings put in place of the hidden middle. Validator picks one of three layouts:
 * a two-segment signed form, a fixed-position pattern, or a generic mask based on length. Null or
 * empty input yields an empty string.
 */
package com.vivo.sdkplugin.params;

import android.text.TextUtils;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class AccountMasker {

    public static String maskAccount(String rawAccount) {
        if (TextUtils.isEmpty(rawAccount)) {
            return "";
        }

        String encoded = rawAccount;
        int cutPoint;

        if (com.vivo.sdkplugin.params.validation.Validator.isValidSignedParam(encoded)) {
            // Masks the first segment, keeping its head and last character, then appends the second segment.
            String[] segments = encoded.split(StringDecryptor.decrypt(new byte[]{}, 225));
            String first = segments[0];
            int keepLen = first.length();
            if (keepLen > 3) {
                // Keeps len-3 leading characters, capped at 4: a 5-character first segment keeps
                // 2, and a 9-character one keeps 4. A first segment of three or fewer characters
                // leaves the whole input unchanged.
                keepLen = (keepLen - 3 <= 4) ? keepLen - 3 : 4;
                encoded = first.substring(0, keepLen)
                        + StringDecoder.decode(new byte[]{}, 122)
                        + first.substring(first.length() - 1)
                        + StringDecryptor.decrypt(new byte[]{}, 17)
                        + segments[1];
            }
        } else if (com.vivo.sdkplugin.params.validation.Validator.isValidPattern(encoded)) {
            // Keeps indices 0 to 2 and everything from index 7 on, so the four characters at
            // indices 3 to 6 are replaced.
            encoded = encoded.substring(0, 3)
                    + StringDecoder.decode(new byte[]{}, 117)
                    + encoded.substring(7);
        } else {
            cutPoint = encoded.length();
            if (cutPoint > 3) {
                int trim = cutPoint - 3;
                // Uses the same cap as the signed branch: a 6-character input keeps 3 leading
                // characters plus the last one.
                cutPoint = (trim <= 4) ? trim : 4;
                encoded = encoded.substring(0, cutPoint)
                        + StringDecoder.decode(new byte[]{}, 239)
                        + encoded.substring(encoded.length() - 1);
            } else if (cutPoint == 3) {
                encoded = encoded.substring(0, 1)
                        + StringDecryptor.decrypt(new byte[]{}, 82)
                        + encoded.substring(encoded.length() - 1);
            } else if (cutPoint == 2) {
                // A two-character input keeps only its first character. A one-character input
                // matches no branch and is returned as it is.
                encoded = encoded.substring(0, 1)
                        + StringDecoder.decode(new byte[]{}, 91);
            }
        }
        return encoded;
    }
}
