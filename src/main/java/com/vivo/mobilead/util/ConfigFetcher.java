/*
 * Looks up a per-ad-type timeout in ConfigManager's current config and returns it as a string.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.AdConfig;

/**
 * Reads values of the fetched SDK config for the ad request.
 */
public class ConfigFetcher {
    private static final ConfigFetcher instance = new ConfigFetcher();

    public static ConfigFetcher getInstance() {
        return instance;
    }

    /** The config's timeout for the ad type, or the default timeout. */
    public String getWithTimeout(int adType) {
        AdConfig config = ConfigManager.getInstance().getConfig();
        Long timeout = config != null && config.timeouts != null ? config.timeouts.get(adType) : null;
        // A missing config, map or entry gives AdConfig.DEFAULT_TIMEOUT; either way, the number is
        // returned as decimal text.
        return String.valueOf(timeout != null ? timeout : AdConfig.DEFAULT_TIMEOUT);
    }
}
