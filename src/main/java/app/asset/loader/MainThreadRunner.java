/*
 * runOnMainThread compares the caller's looper with the main looper, while post always queues,
 * even on the main thread, so its work runs after the current task finishes.
 */
package app.asset.loader;

import android.os.Looper;

/**
 * Runs work on the main thread: at once when already there, else through MainHandler.
 */
public class MainThreadRunner {
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainHandler.post(runnable);
        }
    }

    public static void post(Runnable runnable) {
        MainHandler.post(runnable);
    }
}
