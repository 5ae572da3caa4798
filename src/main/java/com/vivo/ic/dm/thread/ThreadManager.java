/*
 * Singleton offering two kinds of background execution: a thread pool for one-off tasks and named
 * serial queues, each backed by its own PriorityHandlerThread and IdleQuitHandler. The first post
 * to a name creates and starts that thread. After it has been idle, the handler calls
 * removeHandler, which drops it from the map and quits its looper, so the next post to that name
 * builds a new one. Creating, looking up and removing handlers all run in synchronized methods on
 * the instance, so these steps cannot interleave.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class ThreadManager {
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_LOW = 2;

    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_SECONDS = 10;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        // Numbers worker threads from 1 upward, and the counter is atomic because pool threads can
        // be created from several threads at once.
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r,
                    StringDecoder.decrypt(new byte[]{}, 74) + threadNumber.getAndIncrement());
        }
    };

    private static final String TAG = StringDecryptor.decrypt(new byte[]{}, 110);
    private static ThreadManager instance;
    private final ExecutorService executor;
    private final ConcurrentHashMap<String, IdleQuitHandler> handlers = new ConcurrentHashMap<>();

    private ThreadManager() {
        final SynchronousQueue<Runnable> workQueue = new SynchronousQueue<>();
        // A SynchronousQueue holds nothing, so each task goes to an idle worker or to a new
        // thread, and the max size of Integer.MAX_VALUE means it is never rejected for lack of
        // threads.
        final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                workQueue,
                THREAD_FACTORY
        );
        // Lets even the four core threads end after 10 idle seconds, so the pool can shrink to
        // zero.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Each name maps to one thread, and it is built on first use or again after its idle quit
     * removed it.
     */
    private synchronized Handler getHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            final String text = StringDecryptor.decrypt(new byte[]{}, 236) + name;
            VLog.d(StringDecryptor.decrypt(new byte[]{}, 10), text);
            HandlerThread handlerThread = new PriorityHandlerThread(name);
            handlerThread.start();
            handler = new IdleQuitHandler(name, handlerThread.getLooper());
            handlers.put(name, (IdleQuitHandler) handler);
        }
        return handler;
    }
    public synchronized void removeHandler(String name) {
        final String text = StringDecryptor.decrypt(new byte[]{}, 2) + name;
        VLog.d(StringDecoder.decrypt(new byte[]{}, 93), text);
        Handler handler = handlers.remove(name);
        // quitSafely still runs messages that are already due but discards those delayed to later
        // times.
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quitSafely();
        }
    }

    public synchronized void post(Runnable runnable, String threadName) {
        // post goes through IdleQuitHandler.sendMessageAtTime, which cancels any pending idle
        // quit.
        getHandler(threadName).post(runnable);
    }

    public synchronized void postDelayed(Runnable runnable, String threadName, long delay) {
        getHandler(threadName).postDelayed(runnable, delay);
    }

    public synchronized void postMessage(Runnable runnable, String threadName, int what) {
        Handler handler = getHandler(threadName);
        // Same replace-by-code rule as ThreadHelper.postWithWhat, applied to the named thread.
        handler.removeMessages(what);
        Message message = Message.obtain(handler, runnable);
        message.what = what;
        message.sendToTarget();
    }

    public synchronized void postMessageDelayed(Runnable runnable, String threadName, int what, long delay) {
        Handler handler = getHandler(threadName);
        handler.removeMessages(what);
        Message message = Message.obtain(handler, runnable);
        message.what = what;
        // The delayed target time also moves the idle clock, so the thread is not quit before this
        // message runs.
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * Not synchronized, because the pool shares no state with the handler map.
     */
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
