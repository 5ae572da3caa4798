package com.vivo.mobilead.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.manager.AdManager4;
import com.vivo.mobilead.util.PackageUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The install state of an ad's app package, as the reports carry it; and the ad APK downloads, one
 * {@link AppDownloadTask} per package, with the watch that tells a task when its package has been installed.
 */
public class AdIdManager {
    private static final AdIdManager instance = new AdIdManager();

    /** Told when the package it waits for has been added. */
    public interface StatusListener {
        void onReceive(Context context, Intent intent);
    }

    private final Map<String, AppDownloadTask> tasks = new ConcurrentHashMap<>();
    private final Map<String, StatusListener> installListeners = new ConcurrentHashMap<>();
    private BroadcastReceiver packageReceiver;

    public static AdIdManager getInstance() {
        return instance;
    }

    public int getCacheStatus(String packageName) {
        return PackageUtils.isPackageInstalled(AdManager4.getInstance().getContext(), packageName);
    }

    /** Whether a download task is kept for the package. */
    public boolean contains(String packageName) {
        return packageName != null && tasks.containsKey(packageName);
    }

    /** Whether the package's task has been started. */
    public boolean hasRecord(String packageName) {
        AppDownloadTask task = packageName == null ? null : tasks.get(packageName);
        return task != null && !task.isInitialStatus();
    }

    /** Starts, resumes, pauses or installs the ad's app, by where its download stands. */
    public void addTask(AdInfo adInfo, int adType, int interval) {
        AppDownloadTask task = getTask(adInfo);
        if (task != null) {
            task.recoverDownload(adType, interval);
        }
    }

    /** Installs the ad's app from the APK already in the cache. */
    public void installCached(AdInfo adInfo) {
        AppDownloadTask task = getTask(adInfo);
        if (task != null) {
            task.startInstall();
        }
    }

    private AppDownloadTask getTask(AdInfo adInfo) {
        if (adInfo == null || adInfo.getCacheConfig() == null || adInfo.getCacheConfig().getPackageName() == null) {
            return null;
        }
        String packageName = adInfo.getCacheConfig().getPackageName();
        AppDownloadTask task = tasks.get(packageName);
        if (task == null) {
            task = new AppDownloadTask(adInfo);
            tasks.put(packageName, task);
        }
        return task;
    }

    /** Listens for added packages, once. */
    public synchronized void startMonitoring() {
        Context context = AdManager4.getInstance().getContext();
        if (packageReceiver != null || context == null) {
            return;
        }
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                StatusListener listener = packageName == null ? null : installListeners.remove(packageName);
                if (listener != null) {
                    listener.onReceive(ctx, intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(packageReceiver, filter);
    }

    public void registerListener(String packageName, StatusListener listener) {
        installListeners.put(packageName, listener);
    }

    /** Stops waiting for the package's install. */
    public void clearPending(String packageName) {
        installListeners.remove(packageName);
    }

    /** Drops the package's task and its install watch. */
    public void removeListener(String packageName) {
        installListeners.remove(packageName);
        tasks.remove(packageName);
    }
}
