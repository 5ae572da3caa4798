/*
 * Builds identifiers. A message digest of bytes is rendered as lowercase hex, a random UUID is
 * hashed and can be cut to 16 characters, or a UUID has pattern matches removed and gets a
 * timestamp prefix. No state is kept, and each call draws a fresh random UUID.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class IdGenerator {

    /**
     * Masks each digest byte with 255 to get 0–255 before the hex conversion, so -1 becomes "ff";
     * single-digit results get a one-character prefix, so each byte gives two characters. If the
     * digest cannot be created, the result is empty.
     */
    public static String digestHex(byte[] bArr) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecryptor.decrypt2(new byte[]{}, 27));
            instance.update(bArr);
            byte[] digest = instance.digest();
            for (int i = 0; i < digest.length; i++) {
                String hexString = Integer.toHexString(digest[i] & 255);
                if (hexString.length() < 2) {
                    hexString = StringDecoder.decode(new byte[]{43}, 27) + hexString;
                }
                sb.append(hexString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * str must be non-null; its bytes come from the platform default charset.
     */
    public static String digestHexString(String str) {
        return digestHex(str.getBytes());
    }

    public static String generateHashedUuid() {
        UUID randomUUID = UUID.randomUUID();
        return digestHexString(randomUUID.toString());
    }

    /**
     * Keeps the first 16 hex characters when there are at least 16; a shorter or empty hash, as
     * after a digest failure, is returned unchanged.
     */
    public static String generateShortId() {
        String hashedUuid = generateHashedUuid();
        if (!TextUtils.isEmpty(hashedUuid) && hashedUuid.length() >= 16) {
            return hashedUuid.substring(0, 16);
        }
        return hashedUuid;
    }

    public static String generateStrippedUuid() {
        // replaceAll treats its first argument as a regex and removes every match from the UUID
        // text.
        return UUID.randomUUID().toString().replaceAll(StringDecryptor.decrypt2(new byte[]{}, 231), "");
    }

    public static String generateUniqueId() {
        // Joins the current time in milliseconds, a fixed separator and a stripped UUID, so ids
        // from the same millisecond still differ.
        return System.currentTimeMillis() + StringDecryptor.decrypt2(new byte[]{}, 251) + generateStrippedUuid();
    }
}
