package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdConfig;

/** The switches of the SDK config that the reports read. */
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
}
