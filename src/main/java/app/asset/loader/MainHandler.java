/*
 * One Handler bound to the main looper is created when the class loads, and post, postDelayed and
 * postDelayed3 all queue onto it, so their work runs on the main thread.
 */
package app.asset.loader;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's handler on the main thread.
 */
public class MainHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void postDelayed3(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
