/*
 * Static helpers: MD5 hex strings, gzip followed by Base64, report JSON, permission checks,
 * reading a file as text and closing quietly.
 */
package com.vivo.mobilead.antifraud.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.vivo.mobilead.antifraud.identity.ReportInfo;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import app.sdk.core.lib.util.HashUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * The anti-fraud SDK's encodings and small I/O helpers: MD5 names for stores, gzip+Base64 for payloads.
 */
public final class DataEncoder {
    private DataEncoder() {
    }

    /** The lowercase hex MD5 of the text. */
    public static String encrypt(String text) {
        return HashUtil.md5Hex(text);
    }

    /** The data gzipped and Base64-encoded (no line breaks). */
    public static String encode(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static JSONObject serialize(ReportInfo info) throws JSONException {
        return info.toJson();
    }

    public static boolean hasPermission(String permission) {
        Context context = AppContextHolder.context;
        // Gives false while there is no context, even for a permission that has been granted.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8. A missing file throws, and the
     * stream is always closed.
     */
    public static String readFile(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * Accepts null and swallows IOException, so it can be called from a finally block without
     * masking an earlier exception.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
