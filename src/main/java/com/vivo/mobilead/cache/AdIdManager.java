/*
 * Manages APK downloads for ads, with one AppDownloadTask per package name, kept in maps together
 * with the download url and an install listener. The singleton registers with the download manager
 * when it is constructed. Each download event is matched to a task by comparing its url and then
 * dispatched by status: success moves the file into the cache path and finishes the task, an error
 * aborts it, and anything else updates the progress. A package-added receiver, registered by
 * startMonitoring, fires the listener for that package once.
 */
package com.vivo.mobilead.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.ad.model.AdInfo;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.util.PackageUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The install state of an ad's app package, as the reports carry it; and the ad APK downloads, one
 * {@link AppDownloadTask} per package: it hands each task what the download manager tells of its download, and tells
 * it when its package has been installed.
 */
public class AdIdManager implements DownloadManager.DownloadListener {
    private static final AdIdManager instance = new AdIdManager();

    /** Told when the package it waits for has been added. */
    public interface StatusListener {
        void onReceive(Context context, Intent intent);
    }

    /**
     * All three maps are keyed by package name. A task has a url entry only when its ad had a
     * download url.
     */
    private final Map<String, AppDownloadTask> tasks = new ConcurrentHashMap<>();
    private final Map<String, String> downloadUrls = new ConcurrentHashMap<>();
    private final Map<String, StatusListener> installListeners = new ConcurrentHashMap<>();
    private BroadcastReceiver packageReceiver;

    /**
     * Runs once, when the singleton is created, so download events reach this class from then on.
     */
    private AdIdManager() {
        DownloadManager.getInstance().addDownloadListener(this);
    }

    public static AdIdManager getInstance() {
        return instance;
    }

    public int getCacheStatus(String packageName) {
        return PackageUtils.isPackageInstalled(AdSdkManager.getInstance().getContext(), packageName);
    }

    /** Whether the download manager holds a download of the package. */
    public boolean contains(String packageName) {
        if (packageName == null) {
            return false;
        }
        // Looks the package up by its encoded key in each download's hint. This scans every
        // download on each call.
        for (DownloadInfo info : DownloadManager.getInstance().queryDownloads(null, null, null)) {
            if (DownloadCacheUtil.encodeKey(packageName).equals(info.getHint())) {
                return true;
            }
        }
        return false;
    }

    /** Whether a download task is kept for the package. */
    public boolean hasRecord(String packageName) {
        return packageName != null && tasks.containsKey(packageName);
    }

    /** Starts the download of the ad's app; a kept task resumes, pauses or installs by where its download stands. */
    public void addTask(AdInfo adInfo, int adType, int interval) {
        // Checked before getTask, because getTask creates and stores a task; checking afterwards
        // would always find a record.
        boolean kept = adInfo != null && adInfo.getCacheConfig() != null
                && hasRecord(adInfo.getCacheConfig().getPackageName());
        AppDownloadTask task = getTask(adInfo);
        if (task == null) {
            return;
        }
        if (kept) {
            task.recoverDownload(adType, interval);
        } else {
            task.startDownload();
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
        // The first ad seen for a package creates the task. A later ad for the same package reuses
        // that task and leaves the stored url unchanged.
        if (task == null) {
            task = new AppDownloadTask(adInfo);
            tasks.put(packageName, task);
            // Without a url, onDownloadChanged never matches this task to a download.
            if (adInfo.getDownloadUrl() != null) {
                downloadUrls.put(packageName, adInfo.getDownloadUrl());
            }
        }
        return task;
    }

    /** A task's download is found by the url of its ad. */
    @Override
    public void onDownloadChanged(DownloadInfo info) {
        // Every task whose url equals the download's URI is notified, so two packages with the
        // same url both receive the event.
        for (Map.Entry<String, AppDownloadTask> entry : tasks.entrySet()) {
            if (info.getUri().equals(downloadUrls.get(entry.getKey()))) {
                onDownloadChanged(entry.getKey(), entry.getValue(), info);
            }
        }
    }

    private void onDownloadChanged(String packageName, AppDownloadTask task, DownloadInfo info) {
        // Cases are checked in this order: success, then error, then everything else, which is
        // treated as still in progress.
        int status = info.getStatus();
        if (Downloads.Impl.isStatusSuccess(status)) {
            // the download manager keeps its files in its own directory; the task installs from its cache path
            File cached = new File(DownloadCacheUtil.buildCachePath(AdSdkManager.getInstance().getContext(), packageName));
            // The cache directory may not exist yet. A failed rename is not checked, so
            // finishDownload runs whether or not the file moved.
            cached.getParentFile().mkdirs();
            new File(info.getFileName()).renameTo(cached);
            task.reportEnd();
            task.finishDownload(status);
        } else if (Downloads.Impl.isStatusError(status)) {
            task.abortDownload(status);
        } else {
            // Called on every progress event, not just the first.
            task.reportStart();
            task.showStatus(status);
            task.updateProgress(info.getCurrentBytes(), info.getTotalBytes());
        }
    }

    /** Listens for added packages, once. */
    public synchronized void startMonitoring() {
        Context context = AdSdkManager.getInstance().getContext();
        // A second call does nothing while a receiver is registered, and nothing happens while
        // there is no context.
        if (packageReceiver != null || context == null) {
            return;
        }
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                // remove makes each listener fire at most once. Installs of packages that have no
                // listener are ignored.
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

    /**
     * Replaces any listener already registered for the package. The listener is told only after
     * startMonitoring has registered the receiver.
     */
    public void registerListener(String packageName, StatusListener listener) {
        installListeners.put(packageName, listener);
    }

    /** Stops waiting for the package's install. */
    public void clearPending(String packageName) {
        installListeners.remove(packageName);
    }

    /** Drops the package's task and its install watch. */
    public void removeListener(String packageName) {
        // Removes the task's url entry along with the task, so later events for that download no
        // longer reach it.
        installListeners.remove(packageName);
        tasks.remove(packageName);
        downloadUrls.remove(packageName);
    }
}
