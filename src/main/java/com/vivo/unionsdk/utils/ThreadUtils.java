/*
 * Runs work either on the main thread, through one Handler on the main looper that is created
 * lazily, or on a shared cached pool. The pool's threads are named unionsdk-1, unionsdk-2 and so
 * on.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The main thread and the SDK's worker pool.
 */
public class ThreadUtils {
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "unionsdk-" + count.incrementAndGet());
        }
    };
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(sThreadFactory);
    private static Handler uiHandler;

    /**
     * Synchronized so that two threads racing on first use still share one Handler.
     */
    private static synchronized Handler ui() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the task runs at once, synchronously; from any other thread it is
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            ui().post(runnable);
        }
    }

    public static void runOnUiThread(long delayMillis, Runnable runnable) {
        ui().postDelayed(runnable, delayMillis);
    }

    public static void removeFromUiThread(Runnable runnable) {
        // Removes only pending posts of this same Runnable instance that have not run yet.
        ui().removeCallbacks(runnable);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        WORKER.execute(runnable);
    }
}
