/*
 * Holds the latest polling policy, one instance per process through the Holder class.
 */
package com.vivo.mobilead.antifraud.report;

/**
 * Keeps the polling policy of the server's last reply (see {@link ReportConfig}).
 */
public final class ConfigStore {
    /**
     * Null until the first setConfig call, so readers must handle null.
     */
    private volatile ReportConfig config;

    public void setConfig(int maxCount, int interval) {
        // Each call swaps in a new immutable object, so a reader sees either the old pair or the
        // new pair, never a mix of the two.
        config = new ReportConfig(maxCount, interval);
    }

    public ReportConfig getConfig() {
        return config;
    }

    public static final class Holder {
        private static final ConfigStore INSTANCE = new ConfigStore();

        private Holder() {
        }

        public static ConfigStore getInstance() {
            return INSTANCE;
        }
    }
}
