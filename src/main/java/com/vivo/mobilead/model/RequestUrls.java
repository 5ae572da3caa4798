package com.vivo.mobilead.model;

import com.vivo.mobilead.manager.AdManager4;

/**
 * The ad server's config endpoint, on the address set in {@link AdManager4#getServerUrl()}.
 */
public class RequestUrls {
    public static String AD_CONFIG_URL = AdManager4.getInstance().getServerUrl() + "/config";
}
