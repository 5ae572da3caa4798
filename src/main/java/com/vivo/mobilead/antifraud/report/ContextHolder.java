/*
 * Passes the current policy from ConfigStore on to the tasks.
 */
package com.vivo.mobilead.antifraud.report;

/**
 * Hands the anti-fraud tasks the policy in force ({@link ConfigStore}).
 */
public final class ContextHolder {
    private static final ContextHolder instance = new ContextHolder();

    public static ContextHolder getInstance() {
        return instance;
    }

    /**
     * Returns null until the server has sent a policy.
     */
    public ReportConfig getReportConfig() {
        return ConfigStore.Holder.getInstance().getConfig();
    }
}
