package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdConfig;

/**
 * Which third-party ad SDKs the server's config allows ({@link AdConfig#sdkFlags}): bit 1 third-party SDKs at
 * all, bit 2 GDT, bit 3 Kuaishou, bit 4 Pangle. No config yet allows none.
 */
public class AdConfigManager {
    private static final AdConfigManager instance = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return instance;
    }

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
