package com.vivo.mobilead.model;

import com.vivo.mobilead.manager.AdManager4;

/**
 * Where the ad server is. The address comes from the setting {@link AdManager4#getServerUrl()}.
 */
public class AdApiConfig {
    public static String adListUrl = AdManager4.getInstance().getServerUrl() + "/adlist";
}
