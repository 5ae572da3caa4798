/*
 * Stand-in for the secure box's native library (outside this project; the tree declares it but does not ship it),
 * with only the members the Java side calls. AES is done with the platform's cipher; the RSA key that wraps the
 * session key is inside the native library, so wrapping is refused.
 */
package com.vivo.secboxsdk.jni;

import com.vivo.secboxsdk.SecBoxCipherException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecBoxNative {
    private static byte[] aes(int mode, byte[] input, byte[] key, byte[] iv) throws SecBoxCipherException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    public static byte[] aesEncrypt(byte[] input, byte[] key, byte[] iv) throws SecBoxCipherException {
        return aes(Cipher.ENCRYPT_MODE, input, key, iv);
    }

    public static byte[] aesDecrypt(byte[] input, byte[] key, byte[] iv) throws SecBoxCipherException {
        return aes(Cipher.DECRYPT_MODE, input, key, iv);
    }

    public static byte[] rsaEncrypt(byte[] key) throws SecBoxCipherException {
        throw new SecBoxCipherException("no public key: it is in the native library", -1000);
    }
}
