/*
 * Manages downloaded files under the app's cache directory: it builds a per-placement path from
 * the URL, checks whether that file exists, starts a background download when it is missing, and
 * reads it back as text. Reads try the exact path first and otherwise fall back to the first entry
 * of a cache subdirectory, so the content returned may come from a different URL's download. Path
 * lookups and reads report a missing file or a failed read as an empty string or false instead of
 * throwing.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import com.vivo.mobilead.cache2.FileUtils;
import com.vivo.mobilead.net.RequestResultListener;
import com.vivo.mobilead.net.DownloadRequest;
import com.vivo.mobilead.net.HttpRequestTask;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.util.thread.ThreadUtils;

public class FileCacheUtil {

    /**
     * The path is the cache dir, a fixed subdirectory segment, the placement id, a separator
     * string, the value IdGenerator.digestHexString gives for the URL, and a suffix. A null
     * context or an empty URL or placement id returns an empty string, which every caller here
     * treats as "no path".
     */
    public static String buildCachePath(Context context, String url, String placementId) {
        if (context != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(placementId)) {
            return context.getCacheDir().getAbsolutePath() + File.separator + StringDecryptor.decrypt2(new byte[]{}, 233) + File.separator + placementId + StringDecoder.decode(new byte[]{-80}, 239) + IdGenerator.digestHexString(url) + StringDecryptor.decrypt2(new byte[]{}, 162);
        } else {
            return "";
        }
    }

    /**
     * If the exact file is absent, this returns whichever file getFirstCachedFilePath lists first,
     * even though it may belong to another URL or placement. Both candidates must be regular
     * files, not directories.
     */
    private static String findCachedFile(Context context, String url, String placementId) {
        String path = buildCachePath(context, url, placementId);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                return path;
            } else {
                String firstCachedPath = getFirstCachedFilePath(context);
                if (!TextUtils.isEmpty(firstCachedPath)) {
                    File firstFile = new File(firstCachedPath);
                    if (firstFile.exists() && firstFile.isFile()) {
                        return firstCachedPath;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Only exists() is checked here, so any entry at the path, directory or file, counts as cached
     * and stops preloadFile from downloading.
     */
    public static boolean isCached(Context context, String url, String placementId) {
        String path = buildCachePath(context, url, placementId);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    /**
     * Returns true only when the directory was created by this call; an existing directory gives
     * false. mkdir creates no missing parents.
     */
    public static boolean createCacheDir(Context context) {
        String path = context.getCacheDir().getAbsolutePath() + File.separator + StringDecryptor.decrypt2(new byte[]{}, 116) + File.separator;
        File file = new File(path);
        boolean result = false;
        if (!file.exists()) {
            result = file.mkdir();
        }
        return result;
    }

    /**
     * The cached check runs on the caller's thread, while the download runs later on a ThreadUtils
     * worker. A RequestException is swallowed inside the task, so the caller learns the outcome
     * only through the listener, if at all.
     */
    public static void preloadFile(final Context context, final String url, final String placementId, final RequestResultListener downloadListener2) {
        if (context != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(placementId) && !isCached(context, url, placementId)) {
            ThreadUtils.submit(new Callable<Object>() {
                @Override
                public Object call() {
                    try {
                        DownloadRequest request = new DownloadRequest(context, url, placementId, downloadListener2);
                        new HttpRequestTask(request).doRequest();
                    } catch (RequestException e) {
                        /* Ignore download failures */
                    }
                    return null;
                }
            });
        }
    }

    /**
     * The File API defines no order for listFiles, so "first" is whichever entry the file system
     * lists first. A missing directory, a null listing or an empty listing gives an empty string.
     */
    public static String getFirstCachedFilePath(Context context) {
        String path = context.getCacheDir().getAbsolutePath() + File.separator + StringDecryptor.decrypt2(new byte[]{}, 209) + File.separator;
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length != 0) {
                return files[0].getAbsolutePath();
            }
            return "";
        }
        return "";
    }

    /**
     * An IOException from reading is swallowed, so a file that exists but cannot be read looks the
     * same as no file.
     */
    public static String readCachedContent(Context context, String url, String placementId) {
        String path = findCachedFile(context, url, placementId);
        if (!TextUtils.isEmpty(path)) {
            try {
                return FileUtils.readText(new File(path));
            } catch (IOException e) {
                /* Fall through to return empty string */
            }
        }
        return "";
    }
}
