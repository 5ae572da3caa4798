package app.asset.loader;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler.
 */
public class MainHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }

    public static void postDelayed3(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
