/*
 * Gives the ad SDK five shared places to run work: a background HandlerThread, a four-thread pool,
 * a two-thread pool, the main-thread Handler and a cached pool. Each sits in its own holder class,
 * so a thread or pool is created only when its holder is first used. JVM class initialisation
 * makes that creation happen exactly once. runOnMain and executeOffMain also check whether the
 * caller is already on the main thread.
 */
package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class ThreadUtils {

    public static class BackgroundHandlerHolder {
        private static Handler handler;

        private static final HandlerThread thread = new HandlerThread(
                StringDecryptor.decrypt(new byte[]{}, 70)
        );
        static {
            // Started in the static block so its looper exists before the Handler is bound to it;
            // every post then runs in order on this one thread.
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        public static Handler getHandler() {
            return handler;
        }
    }

    public static class PoolHolder {
        /**
         * Core and maximum are both 4 and the queue is unbounded, so the pool never grows past
         * four threads and never rejects a task. The 15 s keep-alive does not retire core threads.
         */
        private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4,
                15, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory(StringDecryptor.decrypt(new byte[]{}, 14)));

        public static ThreadPoolExecutor getExecutor() {
            return executor;
        }
    }

    public static class SerialPoolHolder {
        /**
         * Same shape with two threads, so up to two tasks run at the same time.
         */
        private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2,
                15, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory(StringDecoder.decode(new byte[]{}, 19)));

        public static ThreadPoolExecutor getExecutor() {
            return executor;
        }
    }

    public static class MainHandlerHolder {
        private static final Handler handler = new Handler(Looper.getMainLooper());

        public static Handler getHandler() {
            return handler;
        }
    }

    public static class CachedPoolHolder {
        /**
         * Starts a new thread whenever no idle one is free and reuses idle ones, so submitted
         * callables do not wait in a queue.
         */
        private static ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory(
                StringDecryptor.decrypt(new byte[]{}, 105)
        ));

        public static ExecutorService getExecutor() {
            return executor;
        }
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        Future<T> future = CachedPoolHolder.getExecutor().submit(callable);
        return future;
    }

    public static void executeInBackground(Runnable runnable) {
        PoolHolder.getExecutor().execute(runnable);
    }

    // On the main thread the task is handed to the pool; elsewhere it runs directly.
    public static void executeOffMain(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            PoolHolder.getExecutor().execute(runnable);
        } else {
            runnable.run();
        }
    }

    public static void executeSerial(Runnable runnable) {
        SerialPoolHolder.getExecutor().execute(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        // On the main thread the task runs at once, before this method returns; from any other
        // thread it is posted and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            MainHandlerHolder.getHandler().post(runnable);
        }
    }

    public static void removeMainCallbacks(Runnable runnable) {
        MainHandlerHolder.getHandler().removeCallbacks(runnable);
    }

    // Drops a pending post of the same task before posting; other callers' tasks stay.
    public static void postToBackgroundDelayed(Runnable runnable, long delay) {
        BackgroundHandlerHolder.getHandler().removeCallbacks(runnable);
        BackgroundHandlerHolder.getHandler().postDelayed(runnable, delay);
    }

    public static void postToMainDelayed(Runnable runnable, long delay) {
        MainHandlerHolder.getHandler().postDelayed(runnable, delay);
    }

    public static void removeMainCallback(Runnable runnable) {
        MainHandlerHolder.getHandler().removeCallbacks(runnable);
    }

}
