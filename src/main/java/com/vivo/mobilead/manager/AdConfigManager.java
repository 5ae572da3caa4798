/*
 * Reads switches from the config held by ConfigManager. Report flags default to all on while there
 * is no config. Third-party SDK permissions come from the bits of sdkFlags and default to none.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdConfig;

/**
 * The switches of the SDK config: the report switches the reports read, and which third-party ad SDKs the server
 * allows ({@link AdConfig#sdkFlags}: bit 1 third-party SDKs at all, bit 2 GDT, bit 3 Kuaishou, bit 4 Pangle; no
 * config yet allows none).
 */
public class AdConfigManager {
    private static final AdConfigManager instance = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return instance;
    }

    /** The report switches, one bit per report kind; all on until a config says otherwise. */
    public int getAdFlags() {
        AdConfig config = ConfigManager.getInstance().getConfig();
        return config != null ? config.adFlags : AdConfig.ALL_FLAGS;
    }

    /**
     * Returns a new snapshot of the flags at call time, so a later config does not change an
     * SdkConfig already returned. For example, sdkFlags 5 makes isThird() and isKs() true and the
     * others false.
     */
    public SdkConfig getSdkConfig() {
        AdConfig config = ConfigManager.getInstance().getConfig();
        return new SdkConfig(config == null ? 0 : config.sdkFlags);
    }

    public static class SdkConfig {
        private final int flags;

        SdkConfig(int flags) {
            this.flags = flags;
        }

        public boolean isThird() {
            return (flags & 1) != 0;
        }

        public boolean isGdt() {
            return (flags & 2) != 0;
        }

        public boolean isKs() {
            return (flags & 4) != 0;
        }

        public boolean isTt() {
            return (flags & 8) != 0;
        }
    }
}
