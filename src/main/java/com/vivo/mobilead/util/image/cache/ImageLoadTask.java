/*
 * Fetches one image url into the shared image cache and sends the outcome to every listener
 * waiting on that url. A worker thread runs call(), which downloads only when the cache lacks the
 * url and then reads the image back from the cache. The caller passes that result to one of the
 * dispatch methods. Listeners can join through addListener until a dispatch method has run,
 * because both are synchronized on the task and dispatching sets a flag that refuses later joins.
 */
package com.vivo.mobilead.util.image.cache;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.ImageData;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.net.HttpRequestTask;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.net.ResourceRequest;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.thread.ThreadUtils;
import com.vivo.mobilead.util.image.cache.listener.ImageLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class ImageLoadTask implements Callable<ImageData> {

    public Builder request;

    /**
     * A Vector, so adding and iterating each lock the list; every dispatch method clears it after
     * posting.
     */
    public List<ImageLoadListener> listeners;

    // Set once the result went out; a listener that comes later is refused and loads again.
    private boolean dispatched;

    /**
     * Holds the url and at most one initial listener; build() hands this same builder to the task,
     * which keeps it as request.
     */
    public static class Builder {

        @NonNull
        private String url;

        private ImageLoadListener listener;

        public Builder(String url){
            setUrl(url);
        }

        public static ImageLoadListener getListener(Builder builder) {
            return builder.listener;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public Builder setUrl(String url){
            this.url = url;
            return this;
        }

        public Builder setListener(ImageLoadListener listener){
            this.listener = listener;
            return this;
        }

        public ImageLoadTask build(){
            return new ImageLoadTask(this);
        }

    }

    /**
     * The builder's listener, when present, becomes the first entry; a null one is skipped, so a
     * task can start with no listeners.
     */
    public ImageLoadTask(Builder builder){
        request = builder;
        listeners = new Vector<>();
        if(Builder.getListener(builder) != null){
            listeners.add(Builder.getListener(request));
        }
    }

    @Override
    public ImageData call() {
        String url = Builder.getUrl(request);
        // Decides how the image is read back: a url ending in the decoded suffix comes back as a
        // file or raw bytes instead of a decoded bitmap.
        boolean isGif = !TextUtils.isEmpty(url) && url.endsWith(StringDecoder.decode(new byte[]{}, 109));
        boolean contains = ImageCache.getInstance().containsData(url);
        ImageData imageResult = new ImageData();
        if(!contains) {
            ResourceRequest external = new ResourceRequest(url ,null);

            HttpRequestTask task = new HttpRequestTask(external);
            try {
                // Takes the download path only on a cache miss. A Result response with success
                // false becomes error 40214; any other response falls through to the cache read.
                Object response = task.requestWithRetry(1);
                if(response instanceof ResourceRequest.Result && !((ResourceRequest.Result) response).success) {
                    imageResult.error = new VivoAdError(StringDecryptor.decrypt2(new byte[]{}, 60), 40214);
                    return imageResult;
                }
            } catch (RequestException e) {
                // A request failure is logged with its message and reported with the same 40214
                // code as an unsuccessful result.
                String errorMsg = StringDecryptor.decrypt2(new byte[]{}, 32) + e.getMessage();
                DebugLog.logDebug(StringDecryptor.decrypt2(new byte[]{}, 13), errorMsg);
                imageResult.error = new VivoAdError(StringDecoder.decode(new byte[]{}, 155), 40214);
                return imageResult;
            }
        }
        if(!isGif){
            imageResult.bitmap = ImageCache.getInstance().loadBitmap(url);
        } else {
            // On API 28 (P) and above the caller gets the cached File; below that it gets the
            // bytes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                imageResult.file = ImageCache.getInstance().getFile(url);
            } else {
                imageResult.bytes = ImageCache.getInstance().readBytes(url);
            }
        }

        return imageResult;
    }

    /**
     * Returns false once any dispatch method has run, and the caller must then load on its own;
     * otherwise the listener is notified by the coming dispatch.
     */
    public synchronized boolean addListener(ImageLoadListener listener){
        if (dispatched) {
            return false;
        }
        listeners.add(listener);
        return true;
    }

    /**
     * Posts onSuccess to each non-null listener on the main thread, then clears the list and marks
     * the task dispatched. An exception is logged, not thrown.
     */
    public synchronized void dispatchBitmap(final Bitmap bitmap) {
        try {
            for (final ImageLoadListener listener : this.listeners) {
                if (listener != null) {
                    post(new SafeRunnable() {
                        public void safelyRun() {
                            listener.onSuccess(Builder.getUrl(request), bitmap);
                        }
                    });
                }
            }
            listeners.clear();
            dispatched = true;
        } catch (Exception e) {
            String errorMsg = e.getMessage();
            DebugLog.logDebug(StringDecryptor.decrypt2(new byte[]{}, 137), errorMsg);
        }
    }

    /**
     * Delivers like dispatchBitmap but with the bytes and file pair; whichever of the two call()
     * left unset arrives as null.
     */
    public synchronized void dispatchFile(final byte[] bytes, final File file) {
        try {
            for (final ImageLoadListener listener : this.listeners) {
                if (listener != null) {
                    post(new SafeRunnable() {
                        public void safelyRun() {
                            listener.onSuccess(Builder.getUrl(request), bytes, file);
                        }
                    });
                }
            }
            listeners.clear();
            dispatched = true;
        } catch (Exception e) {
            String errorMsg = e.getMessage();
            DebugLog.logDebug(StringDecryptor.decrypt2(new byte[]{}, 232), errorMsg);
        }
    }

    /**
     * This variant has no catch, so an exception while posting reaches the caller.
     */
    public synchronized void dispatchError(final VivoAdError error){
        for(final ImageLoadListener listener : this.listeners){
            if(listener != null){
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onFail(error);
                    }
                });
            }
        }
        listeners.clear();
        dispatched = true;
    }

    private void post(SafeRunnable runnable){
        ThreadUtils.runOnMain(runnable);
    }
}
