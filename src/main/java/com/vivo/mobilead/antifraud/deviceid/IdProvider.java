/*
 * Subclasses supply the id by overriding getId or readId; with neither overridden the id is "".
 * The final getId(long) runs getId as a task on a shared cached pool and waits at most the
 * timeout. For example, with a timeout of 500 ms and a read that takes 2 s, the caller gets ""
 * after 500 ms and the task is cancelled.
 */
package com.vivo.mobilead.antifraud.deviceid;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A reader of the device's vendor id. Readers override {@link #getId()} or {@link #readId()}; callers use
 * {@link #getId(long)}, which reads on a worker thread and gives up ("" and the worker interrupted) after the
 * timeout, so a service that never connects does not hold the caller.
 */
public abstract class IdProvider {
    /**
     * One pool serves all providers. A cached pool makes a new thread whenever every existing
     * thread is busy, so reads that hang do not block later reads.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public String getId() {
        return readId();
    }

    public String readId() {
        return "";
    }

    public final String getId(long timeoutMillis) {
        Future<String> future = executor.submit(new Callable<String>() {
            @Override
            public String call() {
                return getId();
            }
        });
        try {
            String id = future.get(timeoutMillis, TimeUnit.MILLISECONDS);
            // A null id from a subclass is turned into "", so callers never get null.
            return id == null ? "" : id;
        } catch (Exception e) {
            // cancel(true) interrupts the worker. This covers a timeout, an interrupt of the
            // waiting thread and an exception thrown by getId, and all of them give "".
            future.cancel(true);
            return "";
        }
    }
}
