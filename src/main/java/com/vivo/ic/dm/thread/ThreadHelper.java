/*
 * Sends work to one background HandlerThread, which the static initializer starts the first time
 * the class is used. postWithWhat tags a Runnable with a what code and drops any earlier pending
 * message with that code, so only the latest one runs. The post variants set the thread's Java
 * priority, then run the task inline if already on that thread or post it with a delay.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import app.security.strings.StringDecryptor;

public class ThreadHelper {
    private static HandlerThread thread;
    private static Handler handler;

    static {
        thread = new PriorityHandlerThread(StringDecryptor.decrypt(new byte[]{}, 152));
        thread.start();

        // HandlerThread.getLooper blocks until the started thread has prepared its looper.
        handler = new Handler(thread.getLooper());
    }

    public static void postWithWhat(int what, Runnable runnable) {
        // Drops the earlier pending task with this code, so a burst of calls runs only the last
        // task.
        handler.removeMessages(what);
        Message m = Message.obtain(handler, runnable);
        m.what = what;
        m.sendToTarget();
    }

    public static void post(Runnable runnable) {
        // 5 is Thread.NORM_PRIORITY.
        postDelayedWithPriority(runnable, 0L, 5);
    }

    public static void postWithPriority(Runnable runnable, int priority) {
        postDelayedWithPriority(runnable, 0L, priority);
    }

    public static void postDelayedWithPriority(Runnable runnable, long millis, int priority) {
        // This is Java's 1 to 10 scale, and a value outside that range throws
        // IllegalArgumentException. When the task runs inline, millis is not used.
        thread.setPriority(priority);
        // Already on the helper thread: run inline instead of posting.
        if(thread.getThreadId() == Process.myTid()){
            runnable.run();
            return;
        }
        handler.postDelayed(runnable, millis);
    }

    public static void remove(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public interface Callback {
        void onResult(Object object);
    }
}
