/*
 * Creates executors for resolution work. Each newExecutor call returns a new pool with no core
 * threads, an unbounded maximum, a 60-second idle keep-alive and a SynchronousQueue. Each task is
 * therefore handed straight to an idle thread or a new one. All threads share one name and daemon
 * flag.
 */
package com.vivo.httpdns.resolve;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.security.strings.StringDecryptor;

/**
 * 解析所用线程池管理
 */
public class ThreadPools {


    public static synchronized ExecutorService newExecutor() {
        // No tasks are ever queued, so 50 tasks submitted at once can create 50 threads.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                newThreadFactory(StringDecryptor.decrypt(new byte[]{}, 28), false));
    }

    public static ThreadFactory newThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Every thread from this factory gets the same name.
                Thread result = new Thread(r, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }


}
