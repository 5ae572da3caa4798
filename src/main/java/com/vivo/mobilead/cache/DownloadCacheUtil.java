/*
 * Manages downloaded ad files: it builds cache paths from Base64-encoded keys, pauses or cancels
 * entries in the shared DownloadManager, and prunes the cache directory. A path built by
 * buildCachePath is what isCacheValid checks and deleteCacheFile removes, and findDownloadId
 * matches download hints against the same encodeKey output. trimDownloadCache and
 * cleanStaleDownloads use one shared procedure. They cancel downloads beyond a limit of five, then
 * split the cache directory into files with a constant suffix and other files, and delete entries
 * from the front of each group that no kept download still names. Every method swallows its
 * exceptions, so a failure leaves files as they are.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.AdSdkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class DownloadCacheUtil {
    /**
     * Returns an empty string for a null context or empty key. Otherwise it returns the app cache
     * directory plus a constant and the encoded key, so one key always maps to one file name.
     */
    public static String buildCachePath(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        String path = context.getCacheDir() + StringDecoder.decode(new byte[]{},218) + encodeKey(key);
        // Below API 24 the path moves to external storage. If that lookup throws, the internal
        // cache path built above is kept.
        if (Build.VERSION.SDK_INT < 24) {
            try {
                path = Environment.getExternalStorageDirectory().getPath()
                        + StringDecoder.decode(new byte[]{},142)
                        + StringDecryptor.decrypt2(new byte[]{},82)
                        + encodeKey(key);
            } catch (Exception e) {
            }
        }
        return path;
    }

    public static void pauseAllDownloads() {
        try {
            // Null filters query every download the manager knows, and each one is paused by id.
            List<DownloadInfo> downloads = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloads != null && downloads.size() > 0) {
                for (DownloadInfo info : downloads) {
                    DownloadManager.getInstance().pause(info.getId());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Encodes the key's bytes as unwrapped Base64, converts them to a String with a constant
     * charset name and appends a constant suffix. If key is null or any step throws, the constant
     * initial value is returned instead.
     */
    public static String encodeKey(String key) {
        String encoded = StringDecryptor.decrypt2(new byte[]{},255);
        try {
            encoded = new String(Base64.encode(key.getBytes(), Base64.NO_WRAP), StringDecryptor.decrypt2(new byte[]{},94));
            encoded += StringDecryptor.decrypt2(new byte[]{},214);
        } catch (Exception e) {
        }
        return encoded;
    }

    public static void trimDownloadCache() {
        try {
            // File names of downloads still kept; files named here survive the directory pruning
            // below.
            List<String> active = new ArrayList<>();
            List<DownloadInfo> downloads = DownloadManager.getInstance().queryDownloads(null, null, null);
            int max = 5;
            if (downloads != null && downloads.size() > 0) {
                for (DownloadInfo info : downloads) {
                    active.add(info.getFileName());
                }
                // Cancels downloads from the front of the returned list until five remain. With 7
                // downloads, the first two are cancelled, and their files and suffixed companion
                // files are deleted.
                while (downloads.size() > max) {
                    DownloadInfo info = downloads.remove(0);
                    DownloadManager.getInstance().cancel(info.getId());
                    deleteFile(info.getFileName());
                    deleteFile(info.getFileName() + StringDecoder.decode(new byte[]{},111));
                    active.remove(info.getFileName());
                }
            }
            Context context = AdSdkManager.getInstance().getContext();
            if (context != null) {
                File root = new File(context.getCacheDir() + StringDecoder.decode(new byte[]{},205));
                if (Build.VERSION.SDK_INT < 24) {
                    try {
                        root = new File(Environment.getExternalStorageDirectory().getPath()
                                + StringDecryptor.decrypt2(new byte[]{},7)
                                + StringDecryptor.decrypt2(new byte[]{},210));
                    } catch (Exception e) {
                    }
                }
                // listFiles returns null when the directory is missing, which the null check below
                // turns into a no-op.
                File[] files = root.listFiles();
                List<String> tmp = new ArrayList<>();
                List<String> cached = new ArrayList<>();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        String path = f.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            if (path.endsWith(StringDecoder.decode(new byte[]{},211))) {
                                tmp.add(path);
                            } else {
                                cached.add(path);
                            }
                        }
                    }
                    int count = tmp.size();
                    // Iterations are capped at the initial count, so the loop always terminates,
                    // and it stops once five or fewer suffixed files remain. The suffix is
                    // stripped before comparing against active names.
                    for (int i = 1; tmp.size() > max && i < count; i++) {
                        String cleanKey = tmp.get(0).replace(StringDecoder.decode(new byte[]{},101), "");
                        if (!active.contains(cleanKey)) {
                            new File(tmp.get(0)).delete();
                            tmp.remove(0);
                        }
                    }
                    int size = cached.size();
                    // Same pruning for unsuffixed files, compared by full path.
                    for (int i = 1; cached.size() > max && i < size; i++) {
                        String cleanKey = cached.get(0);
                        if (!active.contains(cleanKey)) {
                            new File(cleanKey).delete();
                            cached.remove(cleanKey);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Accepts the file only when its whole-KB size lies strictly within 10 KB of the expected
     * size. For example, expectedSizeKB 500 accepts 491 through 509. A missing file has length 0,
     * so exists() rejects it.
     */
    public static boolean isCacheValid(Context context, String key, long expectedSizeKB) {
        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }
        String cachePath = buildCachePath(context, key);
        File cacheFile = new File(cachePath);
        long sizeKB = cacheFile.length() / 1024;
        return cacheFile.exists() && sizeKB > expectedSizeKB - 10 && sizeKB < expectedSizeKB + 10;
    }

    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            new File(path).delete();
        } catch (Exception e) {
        }
    }

    /**
     * Same as trimDownloadCache, except that downloads whose last modification is older than the
     * cutoff are cancelled first, before the five-entry limit is applied.
     */
    public static void cleanStaleDownloads() {
        try {
            List<String> active = new ArrayList<>();
            List<DownloadInfo> downloads = DownloadManager.getInstance().queryDownloads(null, null, null);
            int max = 5;
            if (downloads != null && downloads.size() > 0) {
                // Iterates over a copy so that removing from downloads does not break the loop.
                for (DownloadInfo info : new ArrayList<>(downloads)) {
                    // downloads untouched for more than two days are dropped
                    if (System.currentTimeMillis() - info.getLastMod() > 172800000L) {
                        downloads.remove(info);
                        DownloadManager.getInstance().cancel(info.getId());
                        deleteFile(info.getFileName());
                        deleteFile(info.getFileName() + StringDecryptor.decrypt2(new byte[]{},93));
                    } else {
                        active.add(info.getFileName());
                    }
                }
                while (downloads.size() > max) {
                    DownloadInfo info = downloads.remove(0);
                    DownloadManager.getInstance().cancel(info.getId());
                    deleteFile(info.getFileName());
                    deleteFile(info.getFileName() + StringDecoder.decode(new byte[]{},208));
                    active.remove(info.getFileName());
                }
            }
            Context context = AdSdkManager.getInstance().getContext();
            if (context != null) {
                File root = new File(context.getCacheDir() + StringDecryptor.decrypt2(new byte[]{},30));
                if (Build.VERSION.SDK_INT < 24) {
                    try {
                        root = new File(Environment.getExternalStorageDirectory().getPath()
                                + StringDecryptor.decrypt2(new byte[]{},157)
                                + StringDecoder.decode(new byte[]{},69));
                    } catch (Exception e) {
                    }
                }
                File[] files = root.listFiles();
                List<String> tmp = new ArrayList<>();
                List<String> cached = new ArrayList<>();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        String path = f.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            if (path.endsWith(StringDecoder.decode(new byte[]{},174))) {
                                tmp.add(path);
                            } else {
                                cached.add(path);
                            }
                        }
                    }
                    int count = tmp.size();
                    for (int i = 1; tmp.size() > max && i < count; i++) {
                        String cleanKey = tmp.get(0).replace(StringDecryptor.decrypt2(new byte[]{},186), "");
                        if (!active.contains(cleanKey)) {
                            new File(tmp.get(0)).delete();
                            tmp.remove(0);
                        }
                    }
                    int size = cached.size();
                    for (int i = 1; cached.size() > max && i < size; i++) {
                        String cleanKey = cached.get(0);
                        if (!active.contains(cleanKey)) {
                            new File(cleanKey).delete();
                            cached.remove(cleanKey);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the id of the first download, found by hint, whose hint equals the encoded key or
     * the encoded key plus a constant suffix. It returns -1 for an empty hint, when nothing
     * matches, or on any exception.
     */
    public static long findDownloadId(String hint, String key) {
        if (TextUtils.isEmpty(hint)) {
            return -1;
        }
        try {
            List<DownloadInfo> downloads = DownloadManager.getInstance().queryDownloads(null, new String[]{hint}, null);
            if (downloads != null && downloads.size() > 0) {
                for (DownloadInfo info : downloads) {
                    if (encodeKey(key).equals(info.getHint())
                            || (encodeKey(key) + StringDecoder.decode(new byte[]{},67)).equals(info.getHint())) {
                        return info.getId();
                    }
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Deletes the file at the path buildCachePath gives for this key with the SDK context. A null
     * context yields an empty path, so nothing is deleted.
     */
    public static void deleteCacheFile(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            String path = buildCachePath(AdSdkManager.getInstance().getContext(), key);
            new File(path).delete();
        } catch (Exception e) {
        }
    }
}
