/*
 * Keeps ad images and related files on local disk in three size-capped DiskLruCache stores plus a
 * plain directory tracked by an in-memory LruCache path index, all reached through one shared
 * instance. init opens every store under the app cache directory; until it runs the cache fields
 * are null, and most readers check for that and answer with null, -1, 1, false or an empty string.
 * Every key is first turned into a digest string by hashKey, so callers pass the raw key, such as
 * a URL, and all lookups, writes and path builds agree on the same stored name. Readers open a
 * snapshot, read or decode stream 0 and close both in finally; writers stream into an editor and
 * then commit.
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.mobilead.unified.base.callback.CachedImageCallback;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.FetchTask;
import com.vivo.mobilead.cache2.IoUtils;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * Single shared cache; its store fields are set only by init and are then used by every caller.
 */
public class ImageCache {
    /**
     * Log tag for every message in this class, also handed out through getTag to the path-index
     * eviction listener.
     */
    private static final String TAG = StringDecoder.decode(new byte[]{}, 249);

    /**
     * Main store for full image data, capped at 1024*1024*20 = 20,971,520; every loader, size and
     * sample helper reads from it.
     */
    private DiskLruCache dataCache;
    /**
     * Thumbnail store, capped at 10,485,760; used by containsThumb, putThumb and getThumbPath.
     */
    private DiskLruCache thumbCache;
    /**
     * Resource store, capped at 10,485,760; used by containsResource, putResource and
     * getResourcePath.
     */
    private DiskLruCache resourceCache;
    /**
     * Maps a hashed key to an absolute file path inside cacheDir; holds at most 50 entries, and
     * when one is pushed out by the limit its file is deleted.
     */
    private LruCache<String, String> pathIndex;
    /**
     * Plain directory that putFile writes into and getFilePath looks up; it is not managed by
     * DiskLruCache.
     */
    private File cacheDir;

    /**
     * Private so that only Holder creates the instance.
     */
    private ImageCache() {
    }

    public static ImageCache getInstance() {
        return Holder.getInstance();
    }

    /**
     * The instance is built when Holder is first initialized, which the JVM does once, on the
     * first call to getInstance.
     */
    public static class Holder {
        private static final ImageCache instance = new ImageCache();

        public static ImageCache getInstance() {
            return instance;
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Opens the four stores in order: data, thumb, resource, then the file directory with its
     * 50-entry index. getFilePath uses pathIndex and cacheDir without null checks, so init must
     * run before it; the other methods fall back to a default result while a store is null.
     */
    public void init(Context context) {
        openCache(1, context, StringDecoder.decode(new byte[]{}, 48), 1, 1, 1024 * 1024 * 20);
        openCache(2, context, StringDecryptor.decrypt(new byte[]{}, 152), 1, 1, 1024 * 1024 * 10);
        openCache(3, context, StringDecoder.decode(new byte[]{}, 82), 1, 1, 1024 * 1024 * 10);
        openCache(4, context, StringDecoder.decode(new byte[]{}, 221), 1, 1, 50);
    }

    private void openCache(int type, Context context, String name, int valueCount, int appVersion, long maxSize) {
        // name is appended directly to the cache directory path; this code adds no separator
        // between them.
        String filePath = context.getCacheDir().getAbsolutePath() + name;
        File file = new File(filePath);
        // mkdir can fail; the second exists check then skips opening, and the field for this type
        // stays null.
        if (!file.exists()) {
            file.mkdir();
        }
        if (file.exists()) {
            try {
                if (1 == type) {
                    dataCache = DiskLruCache.open(file, valueCount, appVersion, maxSize);
                } else if (2 == type) {
                    thumbCache = DiskLruCache.open(file, valueCount, appVersion, maxSize);
                } else if (3 == type) {
                    resourceCache = DiskLruCache.open(file, valueCount, appVersion, maxSize);
                } else if (4 == type) {
                    cacheDir = file;
                    // maxSize is 50 for this type, and LruCache counts entries by default, so the
                    // index holds at most 50 paths.
                    pathIndex = new LruCache<String, String>((int) maxSize) {
                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            DebugLog.logDebug(ImageCache.getTag(), key + StringDecryptor.decrypt(new byte[]{}, 70) + oldValue + StringDecryptor.decrypt(new byte[]{}, 2) + newValue);
                            // evicted is true only when the size limit pushes an entry out;
                            // replacing or removing a key leaves its file on disk.
                            if (evicted) {
                                FileUtils.deleteAsync(oldValue);
                            }
                        }
                    };
                    // File names in the directory are already hashed keys, so reloading them
                    // restores lookups after a restart. With more than 50 files, the earliest
                    // loaded ones are evicted during this loop and their files deleted.
                    File[] list = file.listFiles();
                    for (File f : list) {
                        pathIndex.put(f.getName(), f.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 205) + e.getMessage());
            } catch (Exception e) {
                DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 30) + e.getMessage());
            }
        }
    }

    /**
     * Empty or null keys give an empty string, which containsEntry treats as absent. Otherwise the
     * key's platform-default bytes are digested and hex-encoded; if the digest cannot be made, the
     * decimal String.hashCode is used instead, so "a" becomes "97".
     */
    public String hashKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance(StringDecryptor.decrypt(new byte[]{}, 171));
            mDigest.update(key.getBytes());
            cacheKey = toHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        } catch (Exception e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * Each byte becomes two lowercase hex digits, so the result is twice the digest length.
     * Masking with 0xFF turns negative bytes positive: -1 gives "ff", and 10 gives "a", which is
     * padded to "0a".
     */
    private String toHex(byte[] digest) {
        if (digest == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            String hex = Integer.toHexString(0xFF & digest[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * All three contains methods delegate to containsEntry with the matching store.
     */
    public boolean containsData(String key) {
        return containsEntry(dataCache, key);
    }

    public boolean containsResource(String key) {
        return containsEntry(resourceCache, key);
    }

    public boolean containsThumb(String key) {
        return containsEntry(thumbCache, key);
    }

    /**
     * 获取缓存内容的可用字节数
     * 获取失败使用-1
     */
    public int getAvailableSize(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            if (dataCache == null) {
                return -1;
            }
            String cacheKey = hashKey(key);
            snapshot = dataCache.get(cacheKey);
            if (snapshot == null) {
                return -1;
            }
            inputStream = snapshot.getInputStream(0);
            if (inputStream == null) {
                return -1;
            }
            // The count comes from InputStream.available on stream 0, which a stream may report as
            // an estimate rather than the exact entry size.
            return inputStream.available();
        } catch (Exception e) {
            DebugLog.logError(TAG, StringDecoder.decode(new byte[]{}, 44) + e.getMessage());
        } finally {
            try {
                IoUtils.close(inputStream, snapshot);
            } catch (Exception e) {
                DebugLog.logError(TAG, StringDecryptor.decrypt(new byte[]{}, 255) + e.getMessage());
            }
        }
        return -1;
    }

    /**
     * Reads all of stream 0 into memory, using a buffer sized to the entry's recorded length and
     * looping until read returns 0 or -1; an entry of length 0 yields an empty array. Any failure,
     * including a key with no entry or an unopened store, is logged and gives null.
     */
    public byte[] readBytes(String key) {
        DiskLruCache.Snapshot snapshot = null;
        InputStream in = null;
        ByteArrayOutputStream baos = null;
        try {
            String cacheKey = hashKey(key);
            snapshot = dataCache.get(cacheKey);
            in = snapshot.getInputStream(0);
            if (in == null) {
                return null;
            }
            baos = new ByteArrayOutputStream();
            final int lenght = (int) snapshot.getLength(0);
            final byte[] buffer = new byte[lenght];
            in.mark(lenght);
            int readLen;
            while ((readLen = in.read(buffer, 0, lenght)) > 0) {
                baos.write(buffer, 0, readLen);
            }
            baos.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 78) + e.getMessage());
        } finally {
            DiskLruCache.closeSnapshot(snapshot);
            if (null != baos) {
                try {
                    baos.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 151) + e.getMessage());
                }
            }
            if (null != in) {
                try {
                    in.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 130) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * 获取文件路径的缓存目录
     */
    public String getFilePath(String key) {
        String cacheKey = hashKey(key);
        String path = pathIndex.get(cacheKey);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        String filePath = cacheDir.getAbsolutePath() + File.separator + cacheKey;
        File targetFile = new File(filePath);
        if (targetFile.exists()) {
            String targetPath = targetFile.getAbsolutePath();
            pathIndex.put(cacheKey, targetPath);
            return targetPath;
        }
        return "";
    }

    /**
     * 将InputStream写入文件缓存目录，并记录路径索引；已存在时直接返回true
     */
    public boolean putFile(String key, InputStream inputStream) {
        try {
            String cacheKey = hashKey(key);
            if (!TextUtils.isEmpty(pathIndex.get(cacheKey))) {
                return true;
            }
            String filePath = cacheDir.getAbsolutePath() + File.separator + cacheKey;
            // When FileUtils.write reports failure, nothing is indexed and the method falls
            // through to false.
            if (FileUtils.write(filePath, inputStream)) {
                pathIndex.put(cacheKey, filePath);
                return true;
            }
        } catch (Exception e) {
            // 写入失败时返回false
        }
        return false;
    }

    /**
     * Asks the data store for the file behind value 0 of the hashed key; errors, including an
     * unopened store, are logged and give null.
     */
    public File getFile(String key) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            String cacheKey = hashKey(key);
            return dataCache.getFile(cacheKey, 0);
        } catch (Exception e) {
            DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 181) + e.getMessage());
        } finally {
            DiskLruCache.closeSnapshot(snapshot);
        }
        return null;
    }

    /**
     * Null or empty input gives null rather than an empty list. Otherwise the keys with no data
     * entry are returned in input order, and a duplicate key appears once for each time it occurs.
     */
    public ArrayList<String> filterMissing(ArrayList<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        ArrayList<String> missingList = new ArrayList<>();
        for (String url : list) {
            if (!containsData(url)) {
                missingList.add(url);
            }
        }
        return missingList;
    }

    /**
     * Decodes only the image header through inJustDecodeBounds, so no pixel memory is allocated,
     * and returns {width, height}. If the header cannot be decoded, Android sets both to -1, so
     * callers can receive {-1, -1} rather than null.
     */
    public int[] getImageSize(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (dataCache == null) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 172));
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            String cacheKey = hashKey(key);
            snapshot = dataCache.get(cacheKey);
            if (snapshot == null) {
                return null;
            }
            inputStream = snapshot.getInputStream(0);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            return new int[]{options.outWidth, options.outHeight};
        } catch (Exception e) {
            DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 158) + e.getMessage());
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 114) + e.getMessage());
                }
            }

            final DiskLruCache.Snapshot currentSnapshot = snapshot;
            if (null != currentSnapshot) {
                try {
                    currentSnapshot.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 90) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Decodes the full image at its stored size; a missing entry or undecodable data gives null.
     */
    public Bitmap loadBitmap(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (dataCache == null) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 87));
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            String cacheKey = hashKey(key);
            snapshot = dataCache.get(cacheKey);
            Bitmap bitmap = null;
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            return bitmap;
        } catch (Exception e) {
            DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 254) + e.getMessage());
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 252) + e.getMessage());
                }
            }

            final DiskLruCache.Snapshot currentSnapshot = snapshot;
            if (null != currentSnapshot) {
                try {
                    currentSnapshot.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 252) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Returns a downscale factor for loadSampledBitmap from the stored image's header and a target
     * size. Each axis is floor(image / target) and the smaller axis wins: a 1000x800 image into
     * 300x300 gives floor(3.33) = 3 and floor(2.67) = 2, so 2. A zero target on one axis makes
     * that axis 1, so the result is then always 1; an empty key, both targets zero, a missing
     * entry or a factor under 2 also give 1.
     */
    public int calculateSampleSize(String key, float width, float height) {
        if (TextUtils.isEmpty(key) || width == 0 && height == 0) {
            return 1;
        }
        if (dataCache == null) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 129));
            return 1;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            String cacheKey = hashKey(key);
            snapshot = dataCache.get(cacheKey);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                int scaleWidth = width == 0 ? 1 : (int) Math.floor(options.outWidth / width);
                int scaleHeight = height == 0 ? 1 : (int) Math.floor(options.outHeight / height);
                int scale = Math.min(scaleWidth, scaleHeight);
                if (scale > 1) {
                    return scale;
                }
            }
        } catch (Exception e) {
            DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 40) + e.getMessage());
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 114) + e.getMessage());
                }
            }

            final DiskLruCache.Snapshot currentSnapshot = snapshot;
            if (null != currentSnapshot) {
                try {
                    currentSnapshot.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 154) + e.getMessage());
                }
            }
        }
        return 1;
    }

    /**
     * A scale above 1 is passed as inSampleSize, shrinking each side by about that factor; the
     * decoder may round it down to a power of two, so 3 acts like 2. A scale of 1 or less decodes
     * at full size.
     */
    public Bitmap loadSampledBitmap(String key, int scale) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (dataCache == null) {
            DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 63));
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            String cacheKey = hashKey(key);
            snapshot = dataCache.get(cacheKey);
            if (snapshot != null) {
                if (scale > 1) {
                    inputStream = snapshot.getInputStream(0);
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = scale;
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } else {
                    inputStream = snapshot.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception e) {
            DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 142) + e.getMessage());
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 158) + e.getMessage());
                }
            }

            final DiskLruCache.Snapshot currentSnapshot = snapshot;
            if (null != currentSnapshot) {
                try {
                    currentSnapshot.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 211) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * 支持直接从外部传递文件流=InputStream
     */
    public boolean putData(String key, InputStream inputStream) {
        return putToCache(dataCache, key, inputStream);
    }

    /**
     * putThumb and putResource differ from putData only in the store they pass to putToCache.
     */
    public boolean putThumb(String key, InputStream inputStream) {
        return putToCache(thumbCache, key, inputStream);
    }

    public boolean putResource(String key, InputStream inputStream) {
        return putToCache(resourceCache, key, inputStream);
    }

    /**
     * 使用InputStream直接写入缓存
     * 返回写入结果
     *
     * @param key         写入唯一标识
     * @param inputStream 关联值
     */
    public boolean putToCache(DiskLruCache cache, String key, InputStream inputStream) {
        if (cache == null) {
            DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 210));
            return false;
        }
        String cacheKey = hashKey(key);

        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        DiskLruCache.Editor editor = null;
        boolean flag = false;
        try {
            editor = cache.edit(cacheKey);
            if (editor != null) {
                OutputStream outputStream = editor.newOutputStream(0);
                out = new BufferedOutputStream(outputStream, 8 * 1024);
                in = new BufferedInputStream(inputStream, 8 * 1024);
                int b;
                while ((b = in.read()) != -1) {
                    out.write(b);
                }
                out.flush();
                editor.commit();
                flag = true;
            }
            cache.flush();
        } catch (IOException e) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 184) + e.getMessage());
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception abortException) {
                    DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 150) + e.getMessage());
                }
            }
        } catch (Exception e) {
            DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 93) + e.getMessage());
        } finally {
            try {
                // out and in, the latter wrapping the caller's stream, are passed to IoUtils.close
                // here on every path.
                IoUtils.close(out);
                IoUtils.close(in);
            } catch (Exception e) {
                DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 11) + e.getMessage());
            }
        }
        return flag;
    }

    /**
     * Submits a FetchTask on a background thread when the key is non-empty and the data store is
     * open, and also whenever no callback is given. Otherwise it reports null for the key to the
     * callback straight away, on the calling thread.
     */
    public void fetchDataAsync(String key, int thumbnailDelta, CachedImageCallback attachedCallback) {
        if (!TextUtils.isEmpty(key) && dataCache != null || attachedCallback == null) {
            FetchTask fetchTask = new FetchTask(key, thumbnailDelta, attachedCallback);
            ThreadUtils.executeInBackground(fetchTask);
            return;
        }
        attachedCallback.onResult(key, null);
    }

    /**
     * 无法读取时先回调空结果，但仍然提交读取任务
     */
    public void fetchThumbAsync(String key, int thumbnailDelta, CachedImageCallback attachedCallback) {
        // Unlike fetchDataAsync, the task is submitted in every case, after any immediate null
        // result.
        if ((TextUtils.isEmpty(key) || dataCache == null) && attachedCallback != null) {
            attachedCallback.onResult(key, null);
        }
        FetchTask fetchTask = new FetchTask(key, thumbnailDelta, attachedCallback);
        ThreadUtils.executeInBackground(fetchTask);
    }

    /**
     * Returns a path built from the app cache directory, fixed segments and the hashed key, but
     * only when the resource store has an entry for the key; the file itself is not checked. A
     * missing entry or an unopened store gives "".
     */
    public String getResourcePath(Context context, String key) {
        boolean containsKey = containsResource(key);
        if (containsKey) {
            try {
                return context.getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 118) + StringDecryptor.decrypt(new byte[]{}, 245) + hashKey(key) + StringDecoder.decode(new byte[]{}, 220);
            } catch (Exception e) {
                DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 105) + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Same as getResourcePath but checks the thumbnail store and uses its own segments around the
     * hashed key.
     */
    public String getThumbPath(Context context, String key) {
        boolean containsKey = containsThumb(key);
        if (containsKey) {
            try {
                return context.getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 178) + StringDecryptor.decrypt(new byte[]{}, 122) + hashKey(key) + StringDecryptor.decrypt(new byte[]{}, 237);
            } catch (Exception e) {
                DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 222) + e.getMessage());
            }
        }
        return "";
    }

    /**
     * An entry counts as present when the store returns a snapshot. The snapshot is closed in
     * finally even on the true path, so a check leaves nothing open. An empty key, an empty hash,
     * an unopened store or any exception gives false.
     */
    public boolean containsEntry(DiskLruCache cache, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (cache == null) {
            DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 66));
            return false;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            String cacheKey = hashKey(key);
            if (TextUtils.isEmpty(cacheKey)) {
                return false;
            }
            snapshot = cache.get(cacheKey);
            if (snapshot != null) {
                return true;
            }
        } catch (IOException e) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 200) + e.getMessage());
        } catch (Exception e) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 209) + e.getMessage());
        } finally {
            final DiskLruCache.Snapshot currentSnapshot = snapshot;
            if (null != currentSnapshot) {
                try {
                    currentSnapshot.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 253) + e.getMessage());
                }
            }
        }
        return false;
    }
}
