/*
 * Subclasses put their work in safelyRun. run catches any Throwable, Errors included, logs it and
 * returns normally, so the pool thread or looper running it keeps going.
 */
package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.DebugLog;

/**
 * A Runnable whose body runs guarded: whatever it throws is logged and goes no further.
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            DebugLog.logErrorWithThrowable("SafeRunnable", "" + t.getMessage(), t);
        }
    }

    public abstract void safelyRun();
}
