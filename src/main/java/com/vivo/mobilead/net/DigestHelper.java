/*
 * Computes a lowercase hexadecimal digest of a string. The string's bytes in the platform default
 * charset go to a MessageDigest whose algorithm name comes from StringDecryptor.decrypt2, and each
 * digest byte becomes two hex characters.
 */
package com.vivo.mobilead.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.security.strings.StringDecryptor;

public class DigestHelper {
    /**
     * Returns the lowercase hex digest of the string's bytes.
     *
     * @param str text to digest
     * @return hex digest of the text as a string
     * @throws java.security.NoSuchAlgorithmException
     */
    public static final String hexDigest(String str) throws NoSuchAlgorithmException {
        // Maps a 4-bit value from 0 to 15 to its hex digit; the letters are uppercase here and are
        // lowered only at the end.
        char[] hexCodes = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] data = str.getBytes();
            // An unsupported algorithm name makes getInstance throw NoSuchAlgorithmException,
            // which the catch below passes on unchanged.
            MessageDigest digester = MessageDigest.getInstance(StringDecryptor.decrypt2(new byte[]{106, 115, 114, 47, 10}, 195));
            digester.update(data);
            byte[] digest = digester.digest();
            char[] hexDigest = new char[digest.length * 2];
            int i = 0;
            int j = 0;
            int length = digest.length;
            // Writes the high nibble and then the low nibble of each byte; the mask with 15
            // removes sign extension, so byte -2 (0xFE) gives 15 then 14, that is "FE", returned
            // as "fe".
            while (i < length) {
                byte b = digest[i];
                int j2 = j + 1;
                hexDigest[j] = hexCodes[(b >>> 4) & 15];
                j = j2 + 1;
                hexDigest[j2] = hexCodes[b & 15];
                i++;
            }
            return new String(hexDigest).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }
}
