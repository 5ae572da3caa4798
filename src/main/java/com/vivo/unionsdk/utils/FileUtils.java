/*
 * File helpers that swallow failures. Closing ignores IOException, copying and digesting log the
 * failure and return false or null, and deleting recurses through directories. copyToFile and
 * digest always close their streams in finally, including the input stream the caller passed in.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }

    /** Copies the stream into the file (appending or replacing), closing the stream; true when all was written. */
    public static boolean copyToFile(InputStream in, File file, boolean append) {
        OutputStream out = null;
        try {
            // Missing parent directories are created first; the result of mkdirs is not checked,
            // so a failure shows up as the FileOutputStream exception.
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LOG.e("FileUtils", "copy failed: " + file, e);
            return false;
        } finally {
            closeQuietly(out);
            // The caller's input stream is closed here too, so the caller must not reuse it.
            closeQuietly(in);
        }
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, so only directories recurse. Children go first
        // because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The file's digest with the given algorithm, in lower-case hex; null when it cannot be read. */
    public static String digest(File file, String algorithm) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Each byte becomes two hex digits (0x0a gives "0a"), so a SHA-256 digest yields
                // 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            LOG.e("FileUtils", "digest failed: " + file, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }
}
