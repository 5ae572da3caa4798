package app.asset.loader;

/**
 * Posts work to the main thread, now or after a delay.
 */
public class ThreadPoster {
    public static void post(Runnable runnable) {
        MainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MainHandler.postDelayed(runnable, delayMillis);
    }
}
