/*
 * Holds the SDK's process-wide state and starts it up. init() runs only once: it stores the
 * application context first, so that every component it starts next can already reach it through
 * getContext(). It then initializes the device info, caches, database, downloads, anti-fraud, the
 * network receiver and httpdns, and queues the config fetch. Other classes in the SDK read the
 * context, app id and server URL from this singleton, and return early or use defaults until init
 * has run.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.sdk.config.AppConfigManager;
import app.security.strings.StringDecryptor;

import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.data.DbManager;
import com.vivo.mobilead.net.FetchTask;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.util.AntiFraudManager;
import com.vivo.mobilead.util.DeviceInfo2;
import com.vivo.mobilead.util.TaskExecutor;

/**
 * The ad SDK's state: the app context, the access mode and where the ad server is. {@link #init} is where
 * the SDK starts: it reads the device's screen and package, opens the material cache, the report queue and the
 * APK download manager, starts the anti-fraud SDK, listens for the network coming back, sets up the httpdns
 * resolver and asks the server for the SDK config.
 */
public class AdSdkManager {
    /** The setting (a system property) that holds the ad server's base url. */
    public static final String SERVER_URL_SETTING = "ad.server.url";

    private static final AdSdkManager instance = new AdSdkManager();

    private volatile Context context;
    private volatile int accessMode;
    private volatile boolean defaultAccessEnabled = true;

    public static AdSdkManager getInstance() {
        return instance;
    }

    /**
     * Synchronized, and guarded by the context already being set, so only the first call does any
     * work and later calls return at once.
     */
    public synchronized void init(Context context) {
        if (this.context != null) {
            return;
        }
        // The application context is kept, not the caller's, so holding it for the life of the
        // process does not pin an activity.
        this.context = context.getApplicationContext();
        DeviceInfo2.init(this.context);
        ImageCache.getInstance().init(this.context);
        DbManager.getInstance().init(this.context);
        DownloadManager.getInstance().init(this.context);
        // Anti-fraud starts only when the application context is an Application instance.
        if (this.context instanceof Application) {
            AntiFraudManager.getInstance().init((Application) this.context);
        }
        this.context.registerReceiver(new NetworkChangeReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        HttpDnsSDKService.init(this.context, new ConfigOptions.Builder().setAppKey(StringDecryptor.decode(new byte[]{}, 115)).build());
        // The fetch task receives appId as it is when init runs, so an id set afterwards through
        // setAppId is not included in this fetch.
        TaskExecutor.submit(new FetchTask(appId, null));
    }

    public boolean isInitialized() {
        return context != null;
    }

    public Context getContext() {
        return context;
    }

    public int getAccessMode() {
        return accessMode;
    }

    public boolean isDefaultAccessEnabled() {
        return defaultAccessEnabled;
    }

    /**
     * Reads a JVM system property and returns "" when it is not set.
     */
    public String getServerUrl() {
        return System.getProperty(SERVER_URL_SETTING, "");
    }

    /** The SDK's version code, as the requests carry it. */
    public int getSdkInfo() {
        return 6151;
    }

    // The media app's id (given where the SDK is started) and the app info the reports carry.
    private volatile String appId = "";

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        // Null is stored as "", so getAppId() never returns null.
        this.appId = appId == null ? "" : appId;
    }

    public AppConfigManager.AppInfo getAppInfo() {
        return AppConfigManager.getInstance().getAppInfo(1);
    }
}
