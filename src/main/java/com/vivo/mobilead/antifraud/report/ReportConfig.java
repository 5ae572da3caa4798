/*
 * Immutable pair of a poll count and an interval, as the server sent them.
 */
package com.vivo.mobilead.antifraud.report;

/**
 * The polling policy the server sent: how many more polls to make and whether the full device info is sent.
 */
public final class ReportConfig {
    private final int maxCount;
    private final int interval;

    public ReportConfig(int maxCount, int interval) {
        this.maxCount = maxCount;
        this.interval = interval;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * An interval of 0 or below means off. For example, an interval of 0 gives false and an
     * interval of 30 gives true.
     */
    public boolean isEnabled() {
        return interval > 0;
    }
}
