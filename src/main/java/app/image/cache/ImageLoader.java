/*
 * Loads images by URL for callers, either from files this loader has written to app-private
 * storage or by downloading with OkHttp, and hands bitmaps back on the main thread through
 * MainHandler. A request first checks memoryCache, which maps each key to a file path; a hit is
 * decoded by a DiskCacheTask on the TaskExecutor. On a miss, pendingCallbacks groups the callbacks
 * waiting for the same URL so one download serves them. The response is down-sampled, written to
 * disk through writeToDiskCache, which records the path in memoryCache, and fanned out by
 * notifyBitmapCallbacks or notifyFailureCallbacks, which then drop the set.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.ads.core.Singleton;
import app.asset.loader.Logger;
import app.sdk.core.lib.util.HashUtil;
import app.asset.loader.MainHandler;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.task.executor.Task;
import app.task.executor.TaskExecutor;

/**
 * Image loader that downloads images over the network and caches them on disk.
 */
public class ImageLoader extends Singleton {

    /**
     * 81920 bytes (80 KiB). The download handler divides the response size by it to choose between
     * recompressing and storing the raw bytes; compressAndStore uses the same figure as a literal
     * size target.
     */
    private static final int MAX_DISK_THRESHOLD_BYTES = 80 * 1024;

    @Deprecated
    public ImageLoader() {
        new LruCache<>(500);
    }

    /**
     * Each cache miss enqueues one asynchronous call on this client, so responses arrive on
     * OkHttp's own threads, not the main thread.
     */
    public OkHttpClient httpClient = new OkHttpClient();
    /**
     * Maps a key (the caller's URL string as given) to the absolute path of its file on disk, not
     * to a bitmap. Entries are added only after writeToDiskCache succeeds. LruCache counts entries
     * here, so past 500 the least recently used mapping is dropped while its file stays on disk.
     */
    public LruCache<String, String> memoryCache = new LruCache<>(500);
    /**
     * URL to the callbacks waiting on its download. A key is present from just before the request
     * is enqueued until a main-thread delivery runnable calls removeCallbackSet;
     * CopyOnWriteArraySet lets other threads add callbacks while the main thread iterates, and
     * adding the same callback object twice keeps one.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<LoadCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * Returns the instance that Singleton.getInstance holds for this class, cast to ImageLoader.
     */
    public static ImageLoader sharedInstance() {
        return (ImageLoader) Singleton.getInstance(ImageLoader.class);
    }

    /** Callers implement onFailure or onFailure2; a failure reaches either. */
    public interface LoadCallback {
        void onSuccess(String url, Bitmap bitmap);

        /**
         * Unless overridden, this forwards to onFailure2, whose default does nothing, so a
         * callback that overrides neither ignores failures.
         */
        default void onFailure(String url, String error) {
            onFailure2(url, error);
        }

        default void onFailure2(String url, String error) {
        }
    }

    /**
     * Task for loading images from disk cache.
     * <p>
     * This task attempts to load a bitmap directly from the local file system.
     */
    public static class DiskCacheTask extends Task {
        public final ImageLoader.LoadCallback callback;
        public final ImageLoader imageLoader;
        public final String key;

        /**
         * Runs on a TaskExecutor thread. Reads the path memoryCache holds for key, decodes it at
         * full size, and posts the bitmap to the main thread through DeliverBitmapRunnable.
         * Failures call callback.onFailure directly on this worker thread, so success and failure
         * arrive on different threads. The bitmap is handed over as is and not recycled here,
         * unlike downloads delivered through notifyBitmapCallbacks.
         */
        @Override // app.task.executor.Task
        public void doWork() {
            // A mapped path whose file no longer exists reports failure without attempting a
            // decode.
            if (new File((String) ImageLoader.getMemoryCache(imageLoader).get(key)).exists()) {
                try {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 180) + ((String) ImageLoader.getMemoryCache(imageLoader).get(key)));
                    // decodeFile returns null rather than throwing when the file is not a
                    // decodable image; that falls through to the failure call below.
                    Bitmap bitmapFromDisk = BitmapFactory.decodeFile((String) ImageLoader.getMemoryCache(imageLoader).get(key));
                    Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 38) + (bitmapFromDisk == null));
                    if (bitmapFromDisk != null) {
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 110) + bitmapFromDisk.getByteCount() + StringDecryptor.decrypt2(new byte[]{}, 226) + ImageLoader.formatSize(bitmapFromDisk.getByteCount()));
                        // Returning here skips the failure call that follows this block.
                        MainHandler.getHandler().post(new DeliverBitmapRunnable(this, bitmapFromDisk));
                        return;
                    }
                    callback.onFailure(key, StringDecoder.decode(new byte[]{}, 140));
                } catch (Throwable e) {
                    // Any throwable, including an out-of-memory error during decode, becomes a
                    // failure for this callback.
                    callback.onFailure(key, StringDecoder.decode(new byte[]{}, 140));
                    e.printStackTrace();
                    return;
                }
            } else {
                callback.onFailure(key, StringDecryptor.decrypt2(new byte[]{}, 195));
            }
        }


        public DiskCacheTask(ImageLoader imageLoader, String key, ImageLoader.LoadCallback callback) {
            this.imageLoader = imageLoader;
            this.key = key;
            this.callback = callback;
        }

        /**
         * Carries the decoded bitmap from the worker thread to the main thread and forwards it to
         * the task's callback.
         */
        public static class DeliverBitmapRunnable implements Runnable {
            public final Bitmap bitmap;
            public final DiskCacheTask task;


            public DeliverBitmapRunnable(DiskCacheTask task, Bitmap bitmap) {
                this.task = task;
                this.bitmap = bitmap;
            }

            @Override // java.lang.Runnable
            public void run() {
                // Exceptions thrown by the caller's onSuccess are printed and swallowed so they do
                // not propagate out of the main-thread handler.
                try {
                    DiskCacheTask owner = this.task;
                    owner.callback.onSuccess(owner.key, this.bitmap);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Public entry point: routes through dispatchLoad to loadFromDiskOrNetwork, so the callback is
     * served from the disk cache, attached to a download already running for key, or given a new
     * download.
     */
    public void loadWithCallback(Context context, String key, LoadCallback callback) {
        dispatchLoad(context, key, 2, callback);
    }

    public void dispatchLoad(final Context context, final String key, int unused, final LoadCallback callback) {
        loadFromDiskOrNetwork(context, key, callback);
    }

    /**
     * Called from the main-thread delivery runnables after the waiting callbacks have been told;
     * once removed, the next load of the same URL starts a new download unless its file is cached.
     */
    public final void removeCallbackSet(String key) {
        pendingCallbacks.remove(key);
    }

    /**
     * Reports whether the pattern matches anywhere in input (find, not a whole-string match);
     * loadFromDiskOrNetwork uses it to decide whether the last path segment of a URL gets
     * URL-encoded.
     */
    public boolean needsUrlEncoding(String input) {
        if (Pattern.compile(StringDecoder.decode(new byte[]{}, 116)).matcher(input).find()) {
            return true;
        }
        return false;
    }

    /**
     * Hands a cached key to a DiskCacheTask on the TaskExecutor. A null memoryCache or a key with
     * no path fails at once on the calling thread instead of queuing a task.
     */
    public final void loadFromMemoryCache(final String key, final LoadCallback callback) {
        if (memoryCache == null || memoryCache.get(key) == null) {
            callback.onFailure(key, StringDecryptor.decrypt2(new byte[]{}, 243));
        } else {
            TaskExecutor.getInstance().execute(new DiskCacheTask(this, key, callback));
        }
    }

    /**
     * Resolves one load request in three ways. If isCached finds a decodable file, the disk task
     * serves it. If a download for url is already pending, the callback joins it. Otherwise a
     * callback set is registered under url and an OkHttp call is enqueued; the response handler
     * decides how to decode and store the image and fans the result out to the callbacks in the
     * set.
     */
    public void loadFromDiskOrNetwork(final Context context, String url, final LoadCallback callback) {
        final String trimmedPathUrl = url;
        // isCached decodes the whole file on the calling thread just to test it; the DiskCacheTask
        // then decodes it again on its worker thread.
        if (isCached(url)) {
            Logger.logDebug(((StringDecryptor) null).decrypt2(new byte[]{}, 52), ((StringDecryptor) null).decrypt2(new byte[]{}, 171) + url);
            loadFromMemoryCache(url, callback);
        } else if (pendingCallbacks.containsKey(url)) {
            Logger.logDebug(((StringDecryptor) null).decrypt2(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 188) + url);
            CopyOnWriteArraySet<LoadCallback> pendingSet = pendingCallbacks.get(url);
            if (pendingSet == null) {
                pendingSet = new CopyOnWriteArraySet<>();
            }
            pendingSet.add(callback);
        } else {
            try {
                // Finds the segment after the last separator; lastIndexOf returns -1 when there is
                // none, making pathStart 0, and the URL is then requested unchanged.
                int pathStart = trimmedPathUrl.lastIndexOf(StringDecoder.decode(new byte[]{}, 26)) + 1;
                String requestUrl = trimmedPathUrl;
                if (pathStart > 0) {
                    String filename = trimmedPathUrl.substring(pathStart);
                    // Only that last segment is encoded, and only when the pattern finds a match
                    // in it; earlier segments and the scheme stay as given. URLEncoder turns
                    // spaces into '+' rather than %20.
                    if (needsUrlEncoding(filename)) {
                        filename = URLEncoder.encode(filename, StringDecoder.decode(new byte[]{}, 105));
                    }
                    requestUrl = trimmedPathUrl.substring(0, pathStart) + filename;
                }
                Request request = new Request.Builder().get().url(requestUrl).build();
                Logger.logDebug(((StringDecryptor) null).decrypt2(new byte[]{}, 102), ((StringDecryptor) null).decrypt2(new byte[]{}, 186) + trimmedPathUrl);
                Logger.logDebug(((StringDecryptor) null).decrypt2(new byte[]{}, 68), ((StringDecryptor) null).decrypt2(new byte[]{}, 168) + requestUrl);
                // The set is registered under the original url, not requestUrl, so joining
                // requests, delivery and the memoryCache key all use the caller's string.
                CopyOnWriteArraySet<LoadCallback> callbacks = new CopyOnWriteArraySet<>();
                callbacks.add(callback);
                pendingCallbacks.put(trimmedPathUrl, callbacks);
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network-level failure such as no connection, a timeout or cancellation:
                        // the waiting callbacks receive onFailure with the exception message
                        // appended.
                        ImageLoader.notifyFailure(ImageLoader.this, trimmedPathUrl, ((StringDecryptor) null).decrypt2(new byte[]{}, 207) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        Throwable failure;
                        try {
                            // Reads the entire body into memory; the bounds probe and every decode
                            // below work from this array.
                            byte[] responseBytes = response.body().bytes();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // With inJustDecodeBounds set, decodeStream only fills outWidth and
                            // outHeight, which calculateInSampleSize reads.
                            options.inJustDecodeBounds = true;
                            ByteArrayInputStream probeInput = new ByteArrayInputStream(responseBytes);
                            BitmapFactory.decodeStream(probeInput, null, options);
                            probeInput.close();
                            // Response size in 80 KiB units minus one: 0 to 81919 bytes give -1
                            // and 81920 to 163839 give 0, so it is non-negative exactly when the
                            // body is at least 81920 bytes.
                            int adaptiveThreshold = (responseBytes.length / ImageLoader.MAX_DISK_THRESHOLD_BYTES) - 1;
                            // Limits the decoded area to 262144 pixels with no per-side limit.
                            // Example: a 1000 x 1000 image gives ceil(sqrt(1000000 / 262144)) =
                            // ceil(1.95) = 2, which stays 2 as a power of two.
                            int sampleSize = ImageLoader.calculateInSampleSize(options, -1, 262144);
                            options.inSampleSize = sampleSize;
                            if (sampleSize > 1) {
                                // Re-estimates the size after sampling, which divides the pixel
                                // count by sampleSize squared. Continuing the example with a
                                // 200000-byte body: first 200000 / 81920 - 1 = 1, then 200000 / 4
                                // / 81920 - 1 = -1; sampleSize 2 still sends it down the
                                // recompress branch.
                                adaptiveThreshold = (responseBytes.length / (sampleSize * sampleSize)) / ImageLoader.MAX_DISK_THRESHOLD_BYTES - 1;
                            }
                            Logger.logDebug(((StringDecryptor) null).decrypt2(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 210) + ImageLoader.formatSize(responseBytes.length));
                            if (adaptiveThreshold > 1) {
                                Logger.logDebug(StringDecoder.decode(new byte[]{}, 72), ((StringDecryptor) null).decrypt2(new byte[]{}, 69) + options.inSampleSize);
                            }
                            options.inJustDecodeBounds = false;
                            // Recompress when the image needs down-sampling or the body is at
                            // least 81920 bytes; otherwise, for example a 50000-byte 400 x 300
                            // image (sampleSize 1, threshold -1), the original bytes go to disk.
                            if (sampleSize >= 2 || adaptiveThreshold >= 0) {
                                ByteArrayInputStream decodeInput = new ByteArrayInputStream(responseBytes);
                                Bitmap decoded = BitmapFactory.decodeStream(decodeInput, null, options);
                                decodeInput.close();
                                if (decoded != null) {
                                    Logger.logDebug(((StringDecryptor) null).decrypt2(new byte[]{}, 72), ((StringDecryptor) null).decrypt2(new byte[]{}, 75));
                                    // Writes the down-sampled bitmap to disk as JPEG or PNG near
                                    // 80 KiB and records its path in memoryCache; the bitmap
                                    // delivered below is the decoded one, which
                                    // notifyBitmapCallbacks copies for each waiting callback and
                                    // then recycles.
                                    ImageLoader.compressBitmap(ImageLoader.this, context, 90, trimmedPathUrl, decoded);
                                    if (decoded != null) {
                                        ImageLoader.deliverBitmap(ImageLoader.this, trimmedPathUrl, decoded);
                                        return;
                                    }
                                }
                            } else {
                                Logger.logDebug(StringDecoder.decode(new byte[]{}, 92), ((StringDecryptor) null).decrypt2(new byte[]{}, 214));
                                // Small images are stored byte for byte, so the disk copy keeps
                                // the original format and quality.
                                ImageLoader.saveToDisk(ImageLoader.this, context, trimmedPathUrl, responseBytes);
                                Logger.logDebug(StringDecoder.decode(new byte[]{}, 98), ((StringDecryptor) null).decrypt2(new byte[]{}, 151) + (String) ImageLoader.getMemoryCache(ImageLoader.this).get(trimmedPathUrl));
                                File expectedPath = new File((String) ImageLoader.getMemoryCache(ImageLoader.this).get(trimmedPathUrl));
                                Logger.logDebug(StringDecoder.decode(new byte[]{}, 64), expectedPath.exists() + StringDecoder.decode(new byte[]{}, 214) + ((String) ImageLoader.getMemoryCache(ImageLoader.this).get(trimmedPathUrl)) + ((StringDecryptor) null).decrypt2(new byte[]{}, 66) + expectedPath.getTotalSpace());
                                if (BitmapFactory.decodeFile((String) ImageLoader.getMemoryCache(ImageLoader.this).get(trimmedPathUrl)) == null) {
                                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 84), ((StringDecryptor) null).decrypt2(new byte[]{}, 91));
                                    ImageLoader.decodeBitmap(responseBytes);
                                }
                                // Decodes the raw bytes at full size for delivery; sampleSize is 1
                                // on this branch, so nothing is down-sampled.
                                ByteArrayInputStream fallbackBitmapInput = new ByteArrayInputStream(responseBytes);
                                Bitmap fallbackBitmap = BitmapFactory.decodeStream(fallbackBitmapInput);
                                fallbackBitmapInput.close();
                                if (fallbackBitmap != null) {
                                    ImageLoader.deliverBitmap(ImageLoader.this, trimmedPathUrl, fallbackBitmap);
                                    return;
                                }
                                Bitmap glideBitmap = null;
                                // Glide loads the caller's unencoded URL again on its own, and
                                // get() blocks this OkHttp thread until Glide finishes or fails; a
                                // thrown error leaves glideBitmap null.
                                Future<Bitmap> glideFuture = Glide.with(context).asBitmap().load(trimmedPathUrl).submit();
                                try {
                                    glideBitmap = glideFuture.get();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                if (glideBitmap != null) {
                                    ImageLoader.deliverBitmap(ImageLoader.this, trimmedPathUrl, glideBitmap);
                                    return;
                                }
                            }
                            // Reached when every decode attempt returned null.
                            ImageLoader.notifyFailure(ImageLoader.this, trimmedPathUrl, StringDecoder.decode(new byte[]{}, 149));
                            return;
                        } catch (Throwable e2) {
                            failure = e2;
                            failure.printStackTrace();
                        }
                        // A throwable from reading, decoding or writing is reported to the waiting
                        // callbacks with its message appended.
                        ImageLoader.notifyFailure(ImageLoader.this, trimmedPathUrl, StringDecoder.decode(new byte[]{}, 5) + failure.getMessage());
                    }
                });
            } catch (Throwable throwable) {
                // Failures before the call is enqueued, such as Request.Builder rejecting
                // requestUrl, go to the same failure fan-out.
                notifyFailureCallbacks(trimmedPathUrl, ((StringDecryptor) null).decrypt2(new byte[]{}, 222) + throwable.getMessage());
            }
        }
    }

    /**
     * Compresses bitmap, writes the bytes to the disk cache under cacheKey, and returns the bitmap
     * that was compressed. Opaque bitmaps use JPEG with falling quality; bitmaps with alpha use
     * PNG, which ignores the quality number, so shrinking is done by down-sampling instead.
     */
    public final Bitmap compressAndStore(Context context, int quality, String cacheKey, Bitmap bitmap) {
        ByteArrayOutputStream out;
        try {
            out = new ByteArrayOutputStream();
            if (!bitmap.hasAlpha()) {
                Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 122));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                while (true) {
                    // With quality entering as 90, as the response handler passes it, the first
                    // pass skips the break and compresses. Later passes stop once the last output
                    // is at most 81920 bytes or quality has fallen to 5 or below. Example: 150000
                    // bytes at 90, 70000 at 85, then stop; the quality-85 output is written.
                    if (out.toByteArray().length <= 81920 || quality <= 5) {
                        if (quality != 90) {
                            break;
                        }
                    }
                    out.reset();
                    bitmap.compress(format, quality, out);
                    quality -= 5;
                }
            } else {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 253));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                bitmap.compress(format, quality, out);
                // Only PNG output over 81920 bytes is reworked, with a single retry rather than a
                // loop.
                if (out.toByteArray().length > 81920) {
                    Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 217) + formatFileSize(out.toByteArray().length));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, options);
                    // Targets 65536 pixels (256 x 256). A 512 x 512 PNG gives ceil(sqrt(262144 /
                    // 65536)) = 2, so it is decoded at 256 x 256.
                    options.inSampleSize = calculateInSampleSize(options, -1, 65536);
                    options.inJustDecodeBounds = false;
                    // RGB_565 has no alpha channel, so transparency is lost in the re-encoded PNG;
                    // it also takes half the memory of ARGB_8888.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap decoded = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, options);
                    out.reset();
                    decoded.compress(format, quality, out);
                    bitmap = decoded;
                }
            }
            // writeToDiskCache records the path in memoryCache only when the write succeeds; an
            // IOException there is logged, not thrown.
            writeToDiskCache(context, cacheKey, out.toByteArray());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A key counts as cached only when memoryCache maps it to a path and that file decodes to a
     * bitmap, so a deleted or corrupt file reads as a miss. The check is a full decode on the
     * caller's thread.
     */
    public final boolean isCached(String key) {
        return memoryCache.get(key) != null && BitmapFactory.decodeFile(memoryCache.get(key)) != null;
    }

    /**
     * Creates the cache directory on first use. When it exists but memoryCache is empty, as in a
     * fresh instance, its files are deleted: this class reads cached files only through
     * memoryCache paths, so files without entries would never be read.
     */
    public final void prepareCacheDir(File cacheDir) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
            return;
        }
        if (memoryCache.size() == 0) {
            File[] files = cacheDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Stores data in a file named by the MD5 hex of key inside an app-private directory (mode 0 is
     * MODE_PRIVATE), so rewriting the same key overwrites its file. The path goes into memoryCache
     * only after write, flush and close succeed; on IOException nothing is recorded and the error
     * is only logged.
     */
    public final void writeToDiskCache(Context context, String key, byte[] data) {
        IOException ioException;
        File file = context.getDir(StringDecoder.decode(new byte[]{}, 208), 0);
        prepareCacheDir(file);
        try {
            String hash = HashUtil.md5Hex(key);
            File inputFile = new File(file.getAbsolutePath(), hash);
            Logger.logDebug(((StringDecryptor) null).decrypt2(new byte[]{}, 6), ((StringDecryptor) null).decrypt2(new byte[]{}, 183) + inputFile.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(inputFile);
            fos.write(data);
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 233), ((StringDecryptor) null).decrypt2(new byte[]{}, 108) + formatFileSize(inputFile.length()));
            fos.flush();
            fos.close();
            memoryCache.put(key, inputFile.getAbsolutePath());
            return;
        } catch (IOException e) {
            ioException = e;
        }
        String errorMessage = StringDecoder.decode(new byte[]{}, 2) + ioException.getMessage();
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 210), errorMessage);
    }

    /**
     * Fans one downloaded bitmap out to the callbacks waiting on url, on the main thread. Each
     * callback gets its own mutable RGB_565 copy because the source bitmap is recycled after the
     * loop; a callback whose copy fails receives onFailure instead. Afterwards the set is cleared
     * and removed. With no pending entry it returns at once and leaves the bitmap unrecycled.
     */
    public final void notifyBitmapCallbacks(final String url, final Bitmap bitmap) {
        if (!pendingCallbacks.containsKey(url)) {
            return;
        }
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The set is read when the runnable runs, not when it was posted, so callbacks
                // that joined in between are included.
                CopyOnWriteArraySet<LoadCallback> callbacksSet = (CopyOnWriteArraySet) pendingCallbacks.get(url);
                if (callbacksSet != null && callbacksSet.size() > 0) {
                    Iterator it = callbacksSet.iterator();
                    while (it.hasNext()) {
                        LoadCallback cb = (LoadCallback) it.next();
                        try {
                            Bitmap callbackBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                            if (callbackBitmap != null) {
                                cb.onSuccess(url, callbackBitmap);
                            } else {
                                cb.onFailure(url, StringDecoder.decode(new byte[]{}, 234));
                            }
                        } catch (Exception e) {
                            cb.onFailure(url, StringDecoder.decode(new byte[]{}, 137));
                        }
                    }
                    callbacksSet.clear();
                    Bitmap bmp = bitmap;
                    if (bmp != null && !bmp.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                // Runs even when the set was missing or empty, so the url is freed for a later
                // request once this runnable runs.
                removeCallbacks(ImageLoader.this, url);
            }
        });
    }

    /**
     * Same fan-out as notifyBitmapCallbacks for an error message: on the main thread each waiting
     * callback gets onFailure, then the set is cleared and removed.
     */
    public final void notifyFailureCallbacks(final String url, final String error) {
        if (!pendingCallbacks.containsKey(url)) {
            return;
        }
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                CopyOnWriteArraySet<LoadCallback> callbacksSet = (CopyOnWriteArraySet) pendingCallbacks.get(url);
                if (callbacksSet != null && callbacksSet.size() > 0) {
                    Iterator it = callbacksSet.iterator();
                    while (it.hasNext()) {
                        ((LoadCallback) it.next()).onFailure(url, error);
                    }
                    callbacksSet.clear();
                }
                removeCallbacks(ImageLoader.this, url);
            }
        });
    }

    /**
     * Decodes data at full size with sample size 1 and returns the result, null when the bytes are
     * not a decodable image; the SoftReference wrapper is dereferenced at once, so the caller
     * holds a normal reference.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        Bitmap bitmap = new SoftReference<>(BitmapFactory.decodeStream(input, null, options)).get();
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Rounds computeSampleSize up to a power of two while it is 8 or less, and to a multiple of 8
     * above that. Examples: 3 becomes 4, 5 becomes 8, 11 becomes (11 + 7) / 8 * 8 = 16. Values of
     * 1 or less return 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxSize, int maxDimension) {
        int aggressiveSize = computeSampleSize(options, maxSize, maxDimension);
        if (aggressiveSize <= 8) {
            int powerOfTwo = 1;
            while (powerOfTwo < aggressiveSize) {
                powerOfTwo <<= 1;
            }
            return powerOfTwo;
        }
        return ((aggressiveSize + 7) / 8) * 8;
    }

    /**
     * maxDimension caps total pixels: lower is the smallest factor s with (width / s) * (height /
     * s) at most maxDimension, rounded up. maxSize caps each side: upper is the largest factor
     * keeping both sides at least maxSize. -1 disables either limit (lower 1, upper 128). The
     * result is lower when upper falls below it or only the pixel limit is set, 1 when neither is
     * set, otherwise upper.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int maxSize, int maxDimension) {
        double width = options.outWidth;
        double height = options.outHeight;
        int lower = maxDimension == -1 ? 1 : (int) Math.ceil(Math.sqrt((width * height) / maxDimension));
        int upper = maxSize == -1 ? 128 : (int) Math.min(Math.floor(width / maxSize), Math.floor(height / maxSize));
        return upper < lower ? lower : (maxDimension == -1 && maxSize == -1) ? 1 : maxSize == -1 ? lower : upper;
    }

    /**
     * Alias of formatFileSize.
     */
    public static String formatSize(long bytes) {
        return formatFileSize(bytes);
    }

    /**
     * Turns a byte count into a short size label: 0 gives a fixed string, otherwise the value is
     * divided by 1, 1024, 1024^2 or 1024^3 by range and formatted with the DecimalFormat pattern
     * plus that range's unit suffix. Example: 1536 falls in the second range and formats 1536 /
     * 1024 = 1.5. Negative counts take the first branch.
     */
    public static String formatFileSize(long bytes) {
        DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, 28));
        String result = StringDecoder.decode(new byte[]{}, 1);
        if (bytes == 0) {
            return result;
        }
        if (bytes < 1024) {
            return decimalFormat.format((double) bytes) + StringDecoder.decode(new byte[]{}, 20);
        } else if (bytes < 1048576) {
            return decimalFormat.format((bytes * 1.0d) / 1024.0d) + StringDecoder.decode(new byte[]{}, 181);
        } else if (bytes < 1073741824) {
            return decimalFormat.format((bytes * 1.0d) / 1048576.0d) + StringDecoder.decode(new byte[]{}, 187);
        } else {
            return decimalFormat.format((bytes * 1.0d) / 1073741824.0d) + StringDecryptor.decrypt2(new byte[]{}, 240);
        }
    }

    /**
     * Static forwarders through the end of the class: each calls the matching instance method on
     * loader or returns its field, and the nested task and OkHttp callback above go through them.
     */
    public static void saveToDisk(ImageLoader loader, Context context, String key, byte[] data) {
        loader.writeToDiskCache(context, key, data);
    }

    public static Bitmap compressBitmap(ImageLoader loader, Context context, int quality, String key, Bitmap bitmap) {
        return loader.compressAndStore(context, quality, key, bitmap);
    }

    /**
     * Returned as a raw LruCache, so callers cast the path values to String, as DiskCacheTask
     * does.
     */
    public static LruCache getMemoryCache(ImageLoader loader) {
        return loader.memoryCache;
    }

    public static ConcurrentHashMap getPendingCallbacks(ImageLoader loader) {
        return loader.pendingCallbacks;
    }

    public static void deliverBitmap(ImageLoader loader, String key, Bitmap bitmap) {
        loader.notifyBitmapCallbacks(key, bitmap);
    }

    public static void notifyFailure(ImageLoader loader, String key, String error) {
        loader.notifyFailureCallbacks(key, error);
    }

    public static void removeCallbacks(ImageLoader loader, String key) {
        loader.removeCallbackSet(key);
    }
}
