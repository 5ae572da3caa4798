/*
 * Built once at class load by appending /config to the server address read then; later address
 * changes do not reach it unless the field is reassigned.
 */
package com.vivo.mobilead.model;

import com.vivo.mobilead.manager.AdSdkManager;

/**
 * The ad server's config endpoint, on the address set in {@link AdSdkManager#getServerUrl()}.
 */
public class RequestUrls {
    public static String AD_CONFIG_URL = AdSdkManager.getInstance().getServerUrl() + "/config";
}
