/*
 * A Runnable for a fixed-rate scheduler that does nothing until setStopped(true) is called; on its
 * next run it cancels its own future without interrupting it and calls the listener exactly once.
 */
package app.hook.instrumentation;

import java.util.concurrent.ScheduledFuture;

/**
 * Polled at a fixed rate until it is stopped; on the first run after that it cancels its schedule and tells its
 * listener, once.
 */
public class PollTask implements Runnable {
    public interface CancelListener {
        void onCancel();
    }

    private volatile boolean stopped;
    private volatile ScheduledFuture<?> future;
    private volatile CancelListener listener;
    private boolean cancelled;

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setListener(CancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // It also waits while no listener is set; once cancelled is true, any run still queued
        // returns at once.
        if (!stopped || cancelled || listener == null) {
            return;
        }
        cancelled = true;
        if (future != null) {
            future.cancel(false);
        }
        listener.onCancel();
    }
}
