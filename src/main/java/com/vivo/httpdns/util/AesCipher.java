/*
 * Encrypts and decrypts strings with a symmetric cipher whose key bytes are the seed string's
 * bytes and whose IV is the given iv string's bytes, carrying ciphertext as Base64 text. buildKey
 * wraps the seed in a SecretKeySpec; encrypt and decrypt each build a fresh Cipher from a decoded
 * transformation name, so a value decrypts only with the same iv and seed that encrypted it.
 */
package com.vivo.httpdns.util;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AesCipher {
    private final static String keyAlias = null;
    private final static String ivAlias= null;

    public final static String defaultKey = null;
    public final static String defaultIv = null;
    public final static String defaultSeed = null;


    public static SecretKey buildKey(String seed)
            throws NoSuchAlgorithmException {
        // Bytes come from the platform default charset; cipher init rejects a key whose length the
        // algorithm does not accept.
        byte[] encodeKey = seed.getBytes();
        return new SecretKeySpec(encodeKey, StringDecoder.decode(new byte[]{}, 174));
    }

    public static String decrypt(String encryBase64String, String iv,
                                 String seed) throws Exception {
        // Base64.DEFAULT decoding accepts the line breaks that encrypt's encoding inserts.
        byte[] encryptBytes = Base64.decode(encryBase64String, Base64.DEFAULT);

        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        SecretKey desKey = buildKey(seed);

        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 196));
        cipher.init(Cipher.DECRYPT_MODE, desKey, ivSpec);
        byte[] result = cipher.doFinal(encryptBytes);
        return new String(result);
    }

    public static String encrypt(String clean, String iv,
                                 String seed) throws Exception {
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());

        SecretKey desKey = buildKey(seed);
        Cipher cipher = Cipher.getInstance(StringDecryptor.decrypt2(new byte[]{}, 195));
        cipher.init(Cipher.ENCRYPT_MODE, desKey, ivSpec);
        byte[] encryptBytes = cipher.doFinal(clean.getBytes());
        // Base64.DEFAULT wraps the output with newlines, which decrypt's decoding tolerates.
        return Base64.encodeToString(encryptBytes, Base64.DEFAULT);
    }
}
