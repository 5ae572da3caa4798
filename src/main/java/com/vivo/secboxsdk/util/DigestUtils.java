/*
 * Computes upper-case hex digests of files and byte arrays, pulls class-path entries out of the
 * class loader's text description, and offers null-or-empty checks. hashFile and hashBytes both
 * pass the MessageDigest result through toHex. Both log caught exceptions through SecLog and
 * return an empty string instead of throwing. Every method is static, and the methods share no
 * state.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class DigestUtils {
    /**
     * Returns null when the class has no class loader or the loader's description lacks the
     * marker. Otherwise it keeps the text from the marker onward, removes every literal occurrence
     * of one string, removes every match of a regular expression, and splits what remains on
     * another regular expression.
     */
    public static String[] getClassPathEntries() {
        ClassLoader classLoader = DigestUtils.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        String description = classLoader.toString();
        int indexOf = description.indexOf(StringDecoder.decode(new byte[]{}, 183));
        if (indexOf != -1) {
            // The kept text still begins with the marker itself.
            description = description.substring(indexOf);
            description = description.replace(StringDecryptor.decrypt2(new byte[]{}, 197), "");
            description = description.replaceAll(StringDecryptor.decrypt2(new byte[]{}, 74), "");
            return description.split(StringDecryptor.decrypt2(new byte[]{}, 45));
        }
        return null;
    }

    public static boolean isEmptyBytes(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /**
     * Masking with 255 maps a negative byte to 0..255 instead of a sign-extended int. For example,
     * byte -1 gives "ff", while byte 10 gives the single character "a". A one-character result
     * gets the decoded prefix first, and the whole string is upper-cased at the end. An empty
     * array yields "".
     */
    private static String toHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 255);
            if (hex.length() == 1) {
                buffer.append(StringDecoder.decode(new byte[]{}, 115));
            }
            buffer.append(hex);
        }
        return buffer.toString().toUpperCase();
    }

    /**
     * A path that is not a regular file, such as a directory or a missing path, returns "" without
     * opening anything.
     */
    public static String hashFile(File file) {
        if (!file.isFile()) {
            return "";
        }
        FileInputStream stream = null;
        // The file is read in chunks of 20480 bytes, so it is never held in memory whole.
        byte[] buffer = new byte[20480];
        MessageDigest digest = null;
        // This records an Exception from getting the digest, opening the file or reading it. The
        // stream can then still be closed before "" is returned.
        Exception failure = null;
        try {
            try {
                digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 250));
                stream = new FileInputStream(file);
                int read;
                // read returns -1 at end of file. Only the first read bytes are digested, because
                // the last chunk is usually partial.
                while ((read = stream.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
            } catch (Exception e) {
                failure = e;
                String tag = StringDecoder.decode(new byte[]{}, 175);
                SecLog.error(tag, new StringBuilder(StringDecoder.decode(new byte[]{}, 158))
                        .append(e.getMessage()).toString(), e);
            }
        } catch (Throwable t) {
            // Only Throwables that are not Exceptions reach this point, since the inner catch
            // takes every Exception. The stream is closed and the Throwable is rethrown.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    String message = new StringBuilder(StringDecoder.decode(new byte[]{}, 173))
                            .append(e.getMessage()).toString();
                    SecLog.error(StringDecoder.decode(new byte[]{}, 168), message, e);
                }
            }
            throw t;
        }
        // Close failures are logged with a different message on the error and success paths.
        if (stream != null) {
            // A failed close is only logged. It does not change the result, so a fully read file
            // still returns its digest.
            try {
                stream.close();
            } catch (IOException e) {
                if (failure != null) {
                    String message = new StringBuilder(StringDecoder.decode(new byte[]{}, 101))
                            .append(e.getMessage()).toString();
                    SecLog.error(StringDecoder.decode(new byte[]{}, 130), message, e);
                } else {
                    String message = new StringBuilder(StringDecoder.decode(new byte[]{}, 53))
                            .append(e.getMessage()).toString();
                    SecLog.error(StringDecoder.decode(new byte[]{}, 239), message, e);
                }
            }
        }
        if (failure != null) {
            return "";
        }
        return toHex(digest.digest());
    }

    /**
     * The whole array is digested in a single update. A missing algorithm and any other exception
     * are logged with different messages, and both return "".
     */
    public static String hashBytes(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 235));
            digest.update(bytes);
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            String message = new StringBuilder(StringDecoder.decode(new byte[]{}, 131))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder.decode(new byte[]{}, 164), message, e);
        } catch (Exception e) {
            String message = new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 12))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecryptor.decrypt2(new byte[]{}, 116), message, e);
        }
        return "";
    }

    public static boolean isEmptyString(String str) {
        return str == null || str.length() == 0;
    }
}
