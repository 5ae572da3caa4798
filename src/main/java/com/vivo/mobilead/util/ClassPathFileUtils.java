/*
 * Locates a file whose name is a decoded string inside one of the directories listed in this
 * class's class loader description, then reports that file's digest or size. getClassPathEntries
 * turns the loader's toString text into path entries, findClassPathFile probes each entry for the
 * file, and the two public methods apply calculateDigest or File.length to the first match.
 * Nothing is cached, so each public call repeats the parse and the search. Failures end in "" for
 * the digest and -1 for the size rather than an exception.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class ClassPathFileUtils {

    private ClassPathFileUtils() {
    }

    /**
     * Returns the first existing candidate in entry order, or null when no entry yields one or
     * anything throws; empty entries are skipped and each entry is trimmed before use.
     */
    private static File findClassPathFile() {
        try {
            String[] paths = getClassPathEntries();
            if (paths != null) {
                for (String path : paths) {
                    if (!TextUtils.isEmpty(path)) {
                        // The candidate is the decoded child name resolved against the trimmed
                        // entry as its parent directory.
                        File candidate = new File(path.trim(), StringDecoder.decode(new byte[]{}, 230));
                        if (candidate.exists()) {
                            return candidate;
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    // Parses the path entries out of the class loader's description.
    private static String[] getClassPathEntries() {
        // A null loader means there is no description to parse, so no entries and no file.
        ClassLoader loader = ClassPathFileUtils.class.getClassLoader();
        if (loader == null) {
            return null;
        }

        String raw = loader.toString();
        // The parse relies on the loader's toString text: everything before a decoded marker is
        // dropped, one decoded literal and one decoded regular expression are removed, and the
        // rest is split on a decoded separator pattern; without the marker the result is null.
        int index = raw.indexOf(StringDecryptor.decrypt2(new byte[]{}, 255));
        if (index != -1) {
            return raw.substring(index)
                    .replace(StringDecoder.decode(new byte[]{}, 131), "")
                    .replaceAll(StringDecoder.decode(new byte[]{}, 247), "")
                    .split(StringDecryptor.decrypt2(new byte[]{}, 70));
        }
        return null;
    }

    /**
     * Returns "" both when no file is found and when hashing fails, so callers cannot tell the two
     * apart.
     */
    public static String getFileDigest() {
        try {
            File file = findClassPathFile();
            if (file != null) {
                return calculateDigest(file);
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    /**
     * -1 separates "no file found" from an existing empty file, whose length is 0.
     */
    public static long getFileSize() {
        try {
            File file = findClassPathFile();
            if (file != null) {
                return file.length();
            }
        } catch (Throwable ignore) {
        }
        return -1;
    }

    /**
     * Streams the file through a MessageDigest in 20 KB chunks, so the file is never held whole in
     * memory; the algorithm name is decoded at run time, and an unknown algorithm or a read error
     * yields "".
     */
    private static String calculateDigest(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        FileInputStream in = null;
        MessageDigest digest;
        int len;
        byte[] buffer = new byte[20 * 1024];
        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 95));
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            // The finally block still runs after this return, so the stream is closed on the
            // failure path too.
            return "";
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignore) {
            }
        }

        // digest is definitely assigned here because every failing path has already returned.
        return bytesToHex(digest.digest());
    }

    /**
     * Renders the digest bytes as one uppercase hex string; null or empty input gives "".
     */
    private static String bytesToHex(byte[] b) {
        if (b == null || b.length <= 0) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff maps the signed byte to 0..255, e.g. byte -1 becomes 255 and "ff"
            // rather than "ffffffff".
            String hex = Integer.toHexString(b[i] & 0xff);
            // A one-character result such as 0x0a → "a" gets a decoded string prepended before the
            // digit.
            if (hex.length() == 1) {
                stringBuffer.append(StringDecoder.decode(new byte[]{}, 10));
            }
            stringBuffer.append(hex);
        }
        return stringBuffer.toString().toUpperCase();
    }
}
