/*
 * Process-wide singleton mapping small integer ids to Handlers: ids 1, 2, 4, 6 and 7 each get
 * their own started HandlerThread, and id 3 is the main looper. Callers get the instance through
 * getInstance, then post runnables by id with post, postDelayed or postTask, and a runnable for an
 * unknown id is dropped. looperIdMap links each looper thread back to its id so getCurrentId can
 * tell which managed thread is running. releaseAll quits the worker loopers and discards the
 * instance, so the next getInstance builds fresh threads.
 */
package com.vivo.mobilead.antifraud.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecoder;

public class HandlerThreadManager {
    private static HandlerThreadManager instance;
    /**
     * Key is the Java thread id of each looper's thread and the value is its manager id;
     * getCurrentId and releaseAll read it.
     */
    private Map<Long, Integer> looperIdMap;
    private SparseArray<Handler> handlers;

    private static String defaultText = "";
    private static int threadIdTwo = 2;
    private static int threadIdThree = 3;
    private static int threadIdOne = 1;
    private static int threadIdFour = 4;
    private static int threadIdSeven = 7;
    private static int threadIdSix = 6;

    /**
     * Order of worker creation; id 3 is absent because the constructor gives it to the main
     * looper.
     */
    private static int[] threadIds = {threadIdOne, threadIdTwo, threadIdFour, threadIdSix, threadIdSeven};

    private HandlerThreadManager() {
        this.looperIdMap = new HashMap();
        this.handlers = new SparseArray();

        for(int i : threadIds) {
            // The thread name is a decoded prefix followed by the id, for example the prefix plus
            // 4 for id 4.
            HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 159) + i);
            thread.start();
            // getLooper blocks until the started thread has prepared its looper, so start must
            // come first.
            Handler handler = new Handler(thread.getLooper());
            this.looperIdMap.put(thread.getLooper().getThread().getId(), i);
            this.handlers.put(i, handler);
        }

        // The main looper is registered under its own id next to the worker threads
        Handler handler = new Handler(Looper.getMainLooper());
        this.looperIdMap.put(handler.getLooper().getThread().getId(), threadIdThree);
        this.handlers.put(threadIdThree, handler);
    }

    /**
     * Returns the manager id for an explicit thread id, or -1 when that thread is not managed.
     */
    private int getIdForThread(long currentThreadId) {
        Integer id = this.looperIdMap.get(currentThreadId);
        return id == null ? -1 : id;
    }

    public static synchronized void releaseAll() {
        if (instance != null) {
            Handler handler = new Handler(Looper.getMainLooper());

            // Stops every worker looper; the main looper is left running
            for(Map.Entry<Long, Integer> entry : instance.looperIdMap.entrySet()) {
                // Skipping the main thread's id leaves id 3 running.
                if (entry.getKey() != handler.getLooper().getThread().getId()) {
                    Handler handlerForId = instance.getHandler(entry.getValue());
                    // Pending messages are removed first; quitSafely on API 18 and up still runs
                    // messages already due, while quit discards everything left.
                    handlerForId.removeCallbacksAndMessages((Object)null);
                    if (Build.VERSION.SDK_INT >= 18) {
                        handlerForId.getLooper().quitSafely();
                    } else {
                        handlerForId.getLooper().quit();
                    }
                }
            }

            // Handler references kept by callers from before this point target quit loopers, so
            // callers must go through getInstance again.
            instance.looperIdMap.clear();
            instance.handlers.clear();
            instance = null;
        }

    }

    /**
     * Creation runs under the class lock that releaseAll also holds, so building and releasing the
     * instance never overlap.
     */
    public static HandlerThreadManager getInstance() {
        synchronized(HandlerThreadManager.class) {
            if (instance == null) {
                synchronized(HandlerThreadManager.class) {
                    if (instance == null) {
                        instance = new HandlerThreadManager();
                    }
                }
            }

            return instance;
        }
    }

    /**
     * For example, this gives 3 on the main thread and -1 on any unmanaged thread.
     */
    public final int getCurrentId() {
        Integer id = this.looperIdMap.get(Thread.currentThread().getId());
        return id == null ? -1 : id;
    }

    public final Handler getHandler(int id) {
        return this.handlers.get(id);
    }

    public final void post(Runnable runnable, int handlerId) {
        this.postTask(runnable, handlerId, false, 0L, false);
    }

    public final void postDelayed(Runnable runnable, int handlerId, long delay, boolean needRemovePreTask) {
        this.postTask(runnable, handlerId, false, delay, needRemovePreTask);
    }

    /**
     * atFront puts the runnable at the head of the queue and ignores delay; otherwise it runs
     * after delay milliseconds. needRemovePreTask first cancels pending posts of this same
     * Runnable instance, so repeated calls keep only the latest.
     */
    public final void postTask(Runnable runnable, int handlerId, boolean atFront, long delay, boolean needRemovePreTask) {
        Handler handler = this.getHandler(handlerId);
        // An id with no handler, such as 5, drops the runnable without error.
        if (handler != null) {
            if (needRemovePreTask) {
                handler.removeCallbacks(runnable);
            }

            if (atFront) {
                handler.postAtFrontOfQueue(runnable);
            } else {
                handler.postDelayed(runnable, delay);
            }
        }
    }
}
