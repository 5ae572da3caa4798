/*
 * Built once at class load by appending /adlist to the server address read then; later address
 * changes do not reach it.
 */
package com.vivo.mobilead.model;

import com.vivo.mobilead.manager.AdSdkManager;

/**
 * Where the ad server is. The address comes from the setting {@link AdSdkManager#getServerUrl()}.
 */
public class AdApiConfig {
    public static String adListUrl = AdSdkManager.getInstance().getServerUrl() + "/adlist";
}
