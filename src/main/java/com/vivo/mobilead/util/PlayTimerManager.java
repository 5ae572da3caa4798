/*
 * Keeps one pending runnable per key in a map guarded by the instance lock, and posts each one to
 * the main handler. The map entry works as the token: whoever removes it first (the delayed run,
 * cancel, or a newer schedule) decides the outcome, so a task runs at most once per schedule.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Delayed exposure reports of shown ads, keyed by the time the ad showed: a report runs after its delay, at once
 * when the ad is clicked first (a click means it was seen), or never when the ad goes before.
 */
public class PlayTimerManager {
    private static final PlayTimerManager INSTANCE = new PlayTimerManager();
    private final Map<Long, Runnable> pending = new HashMap<>();

    public static PlayTimerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(final long key, final SafeRunnable task, long delay, AdInfo adInfo) {
        // Rescheduling a key replaces its earlier report instead of running both.
        cancel(key);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (PlayTimerManager.this) {
                    // If the entry is already gone, the run was cancelled or replaced, and it does
                    // nothing.
                    if (pending.remove(key) == null) {
                        return;
                    }
                }
                // The task runs outside the lock, so it cannot hold up schedule or cancel.
                task.run();
            }
        };
        pending.put(key, run);
        ThreadUtils.postToMainDelayed(run, delay);
    }

    public synchronized void cancel(long key) {
        Runnable run = pending.remove(key);
        if (run != null) {
            ThreadUtils.removeMainCallbacks(run);
        }
    }

    public void markClicked(long key) {
        Runnable run;
        synchronized (this) {
            run = pending.get(key);
        }
        if (run != null) {
            ThreadUtils.removeMainCallbacks(run);
            // Runs the report now, on the caller's thread; the removal check inside it keeps a
            // second run from doing anything.
            run.run();
        }
    }
}
