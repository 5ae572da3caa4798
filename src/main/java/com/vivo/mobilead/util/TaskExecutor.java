/*
 * Forwards work to ThreadUtils: execute uses the fixed four-thread pool, and submit uses the
 * cached pool and returns its Future.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/** Runs the SDK's background work on {@link ThreadUtils}'s pool. */
public class TaskExecutor {

    public static void execute(Runnable runnable) {
        ThreadUtils.executeInBackground(runnable);
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        return ThreadUtils.submit(callable);
    }
}
