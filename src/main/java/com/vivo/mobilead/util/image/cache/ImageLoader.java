/*
 * Loads images by url for callers, serving them from the image cache when present and otherwise
 * running one shared ImageLoadTask per url. loadImage hands the work to a background LoadRunnable,
 * which either answers from the cache, joins an in-flight task found in the tasks map, or creates,
 * submits and waits on a new task before dispatching its result. Joins and map removals are posted
 * to a single HandlerThread, so they run in order relative to each other, and a removal is posted
 * only after the result has been dispatched.
 */
package com.vivo.mobilead.util.image.cache;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.ImageData;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.thread.ThreadUtils;
import com.vivo.mobilead.util.image.cache.listener.ImageLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class ImageLoader {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built loader.
     */
    private static volatile ImageLoader instance;

    private HandlerThread thread;

    private Handler handler;

    /**
     * Maps each url to the task loading it; static, so it is shared by every loader instance.
     */
    private static ConcurrentHashMap<String, ImageLoadTask> tasks = new ConcurrentHashMap<>();

    private ImageLoader(){
        // The thread is started once here, and the handler on its looper runs the join and removal
        // steps one at a time.
        thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 137));
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ImageLoader getInstance(){
        if(instance == null){
            synchronized (ImageLoader.class){
                if(instance == null){
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void loadImage(String url){
        loadImage(url, null);
    }

    public void loadImage(final String url, final ImageLoadListener listener) {
        // An empty or null url fails with code 40219 on the main thread without touching the cache
        // or network; with a null listener nothing is reported.
        if (TextUtils.isEmpty(url)) {
            ThreadUtils.runOnMain(new SafeRunnable() {
                public void safelyRun() {
                    if (listener != null) {
                        listener.onFail(new VivoAdError(StringDecryptor.decrypt2(new byte[]{}, 245), 40219));
                    }
                }
            });
        } else {
            ThreadUtils.executeInBackground(new LoadRunnable(url,listener));
        }
    }

    public static ConcurrentHashMap getTasks(){
        return tasks;
    }

    public static Handler getHandler(ImageLoader loader){
        return loader.handler;
    }

    public class LoadRunnable extends SafeRunnable{

        public final String url;
        public final ImageLoadListener listener;

        public LoadRunnable(String url, ImageLoadListener listener){
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void safelyRun() {
            // Looks in the cache first: urls ending in the decoded suffix are looked up as a file
            // (API 28 and above) or as bytes, and others as a bitmap.
            boolean isGif = url.endsWith(StringDecoder.decode(new byte[]{}, 176));
            Bitmap bitmap = null;
            byte[] bytes = null;
            File file = null;
            if(!isGif){
                bitmap = ImageCache.getInstance().loadBitmap(url);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    file = ImageCache.getInstance().getFile(url);
                } else {
                    bytes = ImageCache.getInstance().readBytes(url);
                }
            }
            // All three still null means a cache miss, so the image must be joined or loaded.
            if( bitmap == null && bytes == null && file == null ){
                ImageLoadTask existingTask = (ImageLoadTask)getTasks().get(url);
                // A request with a listener joins the running task instead of starting a second
                // download; a request without one goes on to start its own task.
                if(existingTask != null){
                    if(listener != null) {
                        getHandler(ImageLoader.this).post(new AddListenerRunnable());
                        return;
                    }
                }
                final ImageLoadTask task = new ImageLoadTask.Builder(url).setListener(listener).build();
                // The task is registered before it is submitted, so later requests for this url
                // can find and join it.
                getTasks().put(url,task);
                Future<ImageData> future =  ThreadUtils.submit(task);
                try{
                    // Blocks this background thread for up to 10000 ms (10 seconds); a timeout, an
                    // interruption or an exception inside call() lands in the catch and becomes
                    // error 402110.
                    ImageData result = future.get(10000L, TimeUnit.MILLISECONDS);
                    if(result.error == null){
                        // Chooses bitmap delivery or bytes-and-file delivery by the url's suffix.
                        if(!url.endsWith(StringDecoder.decode(new byte[]{}, 164))){
                            task.dispatchBitmap(result.bitmap);
                        } else {
                            task.dispatchFile(result.bytes, result.file);
                        }
                    } else {
                        task.dispatchError(result.error);
                    }
                } catch (Exception e){
                    if(task != null){
                        task.dispatchError(new VivoAdError(StringDecryptor.decrypt2(new byte[]{}, 216), 402110));
                    }
                }finally {
                    // Removal is posted after dispatch. A join that arrives before the removal is
                    // refused by addListener, and a join that arrives after it finds no task;
                    // either way it reloads.
                    getHandler(ImageLoader.this).post(new RemoveTaskRunnable());
                }
                return;
            }
            // A cache hit skips the task and reports to this request's own listener on the main
            // thread.
            ThreadUtils.runOnMain(new CachedResultRunnable(bytes, file, bitmap));
        }

        // Joins a request for the same url that is already running; once that one has finished, loads again.
        private class AddListenerRunnable extends SafeRunnable {

            @Override
            public void safelyRun() {
                ImageLoadTask existingTask = (ImageLoadTask) getTasks().get(url);
                // The map is checked again because the task may have been removed or dispatched
                // since safelyRun saw it. Rerunning the whole LoadRunnable lets its cache lookup
                // find the image the finished task stored.
                if (existingTask == null || !existingTask.addListener(listener)) {
                    ThreadUtils.executeInBackground(LoadRunnable.this);
                }
            }
        }

        private class RemoveTaskRunnable extends SafeRunnable {

            @Override
            public void safelyRun() {
                // Removes by url, so it drops whichever task is mapped to that url at this moment.
                getTasks().remove(url);
            }
        }

        // Hands an image that was already in the cache to the listener.
        private class CachedResultRunnable extends SafeRunnable {

            private final byte[] bytes;
            private final File file;
            private final Bitmap bitmap;

            CachedResultRunnable(byte[] bytes, File file, Bitmap bitmap) {
                this.bytes = bytes;
                this.file = file;
                this.bitmap = bitmap;
            }

            @Override
            public void safelyRun() {
                if (listener != null) {
                    // A null bitmap means the hit came from the file or bytes branch, so the
                    // second onSuccess form is used.
                    if (bitmap != null) {
                        listener.onSuccess(url, bitmap);
                    } else {
                        listener.onSuccess(url, bytes, file);
                    }
                }
            }
        }
    }
}
