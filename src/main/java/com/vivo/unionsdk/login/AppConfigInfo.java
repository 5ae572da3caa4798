/*
 * Holds the application context, app id and settings passed at init, in one eagerly created
 * instance; a later init call replaces all three.
 */
package com.vivo.unionsdk.login;

import android.content.Context;

import com.vivo.unionsdk.open.VivoConfigInfo;

/**
 * The game's app id and SDK settings, as given at init.
 */
public class AppConfigInfo {
    private static final AppConfigInfo INSTANCE = new AppConfigInfo();
    private Context context;
    private String appId;
    private VivoConfigInfo configInfo;

    public static AppConfigInfo getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, VivoConfigInfo configInfo) {
        // A null context throws here, before any field has changed.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.configInfo = configInfo;
    }
}
