/*
 * Holds, in one process-wide instance, an on/off flag that starts enabled and changes only through
 * setEnabled.
 */
package com.vivo.mobilead.unified.exitFloat;

/**
 * Whether the exit float ad may show; the server can turn it off through the ad-list reply.
 */
public class ExitFloatController {
    private static final ExitFloatController instance = new ExitFloatController();

    /**
     * Volatile so a change made on one thread is seen by the others.
     */
    private volatile boolean enabled = true;

    public static ExitFloatController getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
