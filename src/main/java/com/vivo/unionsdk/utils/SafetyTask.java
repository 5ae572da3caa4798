/*
 * Subclasses put their work in doTask. run catches any Throwable, errors included, and hands it to
 * CrashReporter with false.
 */
package com.vivo.unionsdk.utils;

import com.vivo.unionsdk.dynamic.stability.CrashReporter;

/**
 * A task whose failure is reported instead of taking the thread down.
 */
public abstract class SafetyTask implements Runnable {
    public abstract void doTask();

    @Override
    public void run() {
        try {
            doTask();
        } catch (Throwable t) {
            CrashReporter.getInstance().report(t, false);
        }
    }
}
