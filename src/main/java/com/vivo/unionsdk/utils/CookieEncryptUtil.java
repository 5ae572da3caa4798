/*
 * Stores each account's cookie string, AES-GCM encrypted, under the account id in one private
 * preferences file, next to the Base64 key and the last-used account id. encrypt and decrypt both
 * get the key through key(), which creates and saves it on first use. They must therefore share
 * the same preferences file to read back what was written.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps each account's web cookies AES-encrypted in the SDK's preferences, with the last account used.
 */
public class CookieEncryptUtil {
    private static final String PREFS = "union_cookies";
    private static final String KEY = "key";
    private static final String LAST_ACCOUNT = "last_account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Sixteen random bytes make an AES-128 key. commit() writes it synchronously, so a following
     * call reads this key instead of generating another.
     */
    private static SecretKeySpec key(Context context) {
        String stored = prefs(context).getString(KEY, null);
        byte[] raw;
        if (stored == null) {
            raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            prefs(context).edit().putString(KEY, Base64.encodeToString(raw, Base64.NO_WRAP)).commit();
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new SecretKeySpec(raw, "AES");
    }

    public static boolean encrypt(Context context, String accountId, String cookies) throws Exception {
        // Each write gets a fresh 12-byte IV, as GCM needs; 128 is the tag length in bits.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
        byte[] data = cipher.doFinal(cookies.getBytes(StandardCharsets.UTF_8));
        // The stored value is base64(iv), then ':', then base64(ciphertext plus tag). NO_WRAP
        // Base64 never contains ':', so decrypt can split on it into exactly two parts.
        String value = Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(data, Base64.NO_WRAP);
        return prefs(context).edit().putString(accountId, value).commit();
    }

    public static String decrypt(Context context, String accountId) throws Exception {
        String value = prefs(context).getString(accountId, null);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(":");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A different key or altered data makes doFinal throw instead of returning garbage,
        // because GCM checks the tag.
        cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
        return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    public static void updateLastAccount(Context context, String accountId) {
        prefs(context).edit().putString(LAST_ACCOUNT, accountId).apply();
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(LAST_ACCOUNT, null);
    }
}
