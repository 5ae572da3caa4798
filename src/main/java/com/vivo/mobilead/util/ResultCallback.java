/*
 * Wraps a TimeoutRequestTask's listener and posts each result to the main thread via
 * ThreadUtils.runOnMain. Failures share the task's errorReported flag, so only the first error
 * ever reaches the listener.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.net.LoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

/**
 * Hands the download's result of a {@link TimeoutRequestTask} on to its listener, on the main thread;
 * an error goes on only if the timeout has not been reported already.
 */
public class ResultCallback implements LoadListener {
    private final TimeoutRequestTask task;

    public ResultCallback(TimeoutRequestTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        // Success is not gated by the flag, so it can still arrive after an error was reported.
        if (task.listener != null) {
            ThreadUtils.runOnMain(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    task.listener.onSuccess();
                }
            });
        }
    }

    @Override
    public void onFailed(final AdError error) {
        if (task.listener != null && !TimeoutRequestTask.getErrorReported(task)) {
            // The flag is set before posting, so a second failure arriving meanwhile sees it and
            // is dropped.
            TimeoutRequestTask.setErrorReported(task, true);
            ThreadUtils.runOnMain(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    task.listener.onFailed(error);
                }
            });
        }
    }
}
