package com.vivo.mobilead.util;

import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/** Runs the SDK's background work on {@link ThreadUtils2}'s pool. */
public class TaskExecutor {

    public static void execute(Runnable runnable) {
        ThreadUtils2.executeInBackground(runnable);
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        return ThreadUtils2.submit2(callable);
    }
}
