/*
 * Tracks one ad app download from start through install confirmation, pushing button text to the
 * attached DownloadButtonView listeners and sending each step to AdReportHelper2. startDownload
 * either resumes a download id found for the package and url or enqueues a new one, and
 * finishDownload checks the cached file before calling startInstall. startInstall opens the system
 * installer, registers installReceiver with AdIdManager and arms a 15-minute watchdog.
 * Installation ends in onInstalled when the receiver fires or a probe finds the package, otherwise
 * in resetState; both clear the listeners and unregister from AdIdManager. status (download status
 * codes), stage (IDLE, INSTALLING, INSTALLED) and downloadId are shared by the background and
 * main-thread tasks.
 */
package com.vivo.mobilead.cache;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.unified.base.view.DownloadButtonView;
import com.vivo.mobilead.util.ActivityMonitor;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdReportHelper2;
import com.vivo.mobilead.util.IdGenerator;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 文件下载Task, 在启动下载的时候，需要传入一个AdInfo
 */
public class AppDownloadTask {

    //下载监听器列表
    private final CopyOnWriteArrayList<DownloadButtonView> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set by DownloadCacheUtil.findDownloadId, where -1 means none was found, or by
     * DownloadManager.start; resume, pause and cancel all act on it.
     */
    private long downloadId;
    private String packageName;
    private String downloadUrl;
    private String appName;
    private String shortName;
    private AdInfo adInfo;
    /**
     * Starts at 9 and is overwritten with currentStatus in recoverDownload; it is only passed to
     * the resume and show reports.
     */
    private int priority = 9;
    /**
     * Overwritten with targetStatus in recoverDownload and only read by reportStart.
     */
    private int interval = 1;
    /**
     * Holds IDLE, INSTALLING or INSTALLED; together with status it picks the button state and the
     * recheckStatus branch.
     */
    private int stage = 0;

    /**
     * Counts runs of timeoutTask: runs 1 to 4 re-enqueue and the fifth gives up; cancelDownload
     * resets it to 0.
     */
    private final AtomicInteger retryCounter = new AtomicInteger(0);

    /**
     * Holds download status codes, this class's STATUS_ constants, or an abort reason such as 495
     * stored by abortDownload.
     */
    private int status = STATUS_PENDING;
    /**
     * Each flag lets recoverDownload take its action once: startGuard is set and cleared around
     * startInstall, and the other three stay set until showStatus clears them.
     */
    private final AtomicBoolean startGuard = new AtomicBoolean(false);
    private final AtomicBoolean pauseGuard = new AtomicBoolean(false);
    private final AtomicBoolean resumeGuard = new AtomicBoolean(false);
    private final AtomicBoolean errorGuard = new AtomicBoolean(false);
    /**
     * One-shot flags, so each of the three reports is sent at most once per task.
     */
    private volatile boolean reportedStart = false;
    private volatile boolean reportedProgress = false;
    private volatile boolean reportedEnd = false;
    /**
     * Created once per task and attached to most reports.
     */
    private String deviceId;

    /**
     * With a null adInfo every field stays unset, including deviceId; without a cache config the
     * names and downloadUrl stay null, so later cache lookups get null keys.
     */
    public AppDownloadTask(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        this.adInfo = adInfo;
        AppAdInfo cache = adInfo.getCacheConfig();
        if (cache != null) {
            this.packageName = cache.getTitle2();
            this.appName = cache.getAppName();
            this.shortName = cache.getTitle();
            // the package keys the task, its cache file and its install watch; the APK comes from the ad's url
            this.downloadUrl = cache.getPackageName();
        }
        this.deviceId = IdGenerator.generateUniqueId();
    }

    /**
     * Duplicates are ignored. The copy-on-write list lets the main-thread loops iterate while
     * other threads add, remove or clear.
     */
    public void addListener(DownloadButtonView listener) {
        if (listener == null) {
            return;
        }
        if(listeners.contains(listener)){
            return;
        }
        this.listeners.add(listener);
    }

    public void removeListener(DownloadButtonView listener) {
        if (listener == null) {
            return;
        }
        this.listeners.remove(listener);
    }

    public void onDetach() {
    }

    // 安装超时后重新检查安装结果
    private final Runnable watchdog = new SafeRunnable() {
        @Override
        public void safelyRun() {
            status = STATUS_PENDING;
            ThreadUtils.removeMainCallbacks(watchdog);
            AdIdManager.getInstance().clearPending(downloadUrl);
            if (AdJumpUtils.isPackageInstalled(AdSdkManager.getInstance().getContext(), downloadUrl)) {
                onInstalled();
            } else {
                resetState();
            }
        }
    };

    private void scheduleWatchdog() {
        // 15 * 60 * 1000 = 900000 ms.
        ThreadUtils.postToMainDelayed(watchdog, 15 * 60 * 1000L);
    }

    public void startDownload() {
        // The id lookup runs off the main thread; the toast is sent back to the main thread
        // because Toast needs a looper thread.
        ThreadUtils.executeInBackground(new SafeRunnable() {

            @Override
            public void safelyRun() {
                downloadId = DownloadCacheUtil.findDownloadId(packageName, downloadUrl);
                if (downloadId != -1) {
                    resumeDownload();
                    showStatus(STATUS_DOWNLOADING);
                } else {
                    enqueueDownload();
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            showErrorToast(shortName);
                        }
                    });
                }
            }
        });
    }

    /**
     * Called when the user returns. A finished, still-valid download that has not started
     * installing is installed now; after an install attempt the watchdog is cancelled and the
     * package is probed at once instead of waiting 15 minutes.
     */
    public void recheckStatus() {
        if (isInstallReady(status) && stage == IDLE) {
            startInstall();
        } else if (stage == INSTALLING) {
            status = STATUS_PENDING;
            ThreadUtils.removeMainCallbacks(watchdog);
            AdIdManager.getInstance().clearPending(downloadUrl);
            if (AdJumpUtils.isPackageInstalled(AdSdkManager.getInstance().getContext(), downloadUrl)) {
                onInstalled();
            } else {
                resetState();
            }
        }
    }

    /**
     * True only when the ad has a cache config, the cached file is valid for that config's time,
     * and the given status counts as success. Callers pass the status field.
     */
    public boolean isInstallReady(final int status) {
        return (adInfo != null && adInfo.getCacheConfig() != null ? DownloadCacheUtil.isCacheValid(AdSdkManager.getInstance().getContext(), downloadUrl, adInfo.getCacheConfig().getTime()) : false) && Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Stores the status, refreshes listener text on the main thread and reports the action with
     * deviceId.
     */
    public void updateStatus(final int newStatus) {
        this.status = newStatus;
        ThreadUtils.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButtonView listener : listeners) {
                    listener.setInstallText(StringDecryptor.decrypt2(new byte[]{}, 139));
                }
            }
        });
        AdReportHelper2.reportAdAction(adInfo, deviceId);
    }

    /**
     * Status becomes STATUS_WAITING_INSTALL (200) first. Any exception ends the method silently,
     * so if launching the installer throws, no receiver is registered and no watchdog is armed.
     */
    public void startInstall() {
        try {
            status = STATUS_WAITING_INSTALL;
            final String filePath = DownloadCacheUtil.buildCachePath(AdSdkManager.getInstance().getContext(), downloadUrl);
            ThreadUtils.runOnMain(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (DownloadButtonView listener : listeners) {
                        listener.setInstallText(StringDecoder.decode(new byte[]{}, 244));
                    }
                }
            });
            AdReportHelper2.reportAd(adInfo);
            // stage is set before the installer opens, so a recheckStatus on return takes the
            // probing branch.
            stage = INSTALLING;
            if (Build.VERSION.SDK_INT >= 24) {
                installApk(AdSdkManager.getInstance().getContext(), filePath);
            } else {
                openInstallIntent(AdSdkManager.getInstance().getContext(), filePath);
            }
            // installReceiver is keyed by downloadUrl; the watchdog is the fallback if no
            // broadcast arrives.
            AdIdManager.getInstance().startMonitoring();
            AdIdManager.getInstance().registerListener(downloadUrl, installReceiver);
            scheduleWatchdog();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the result on the top activity when one exists, deletes the cached APK in the
     * background, and reports status 1. It then detaches all listeners, so views receive no more
     * updates unless re-added.
     */
    private void onInstalled() {
        stage = INSTALLED;
        ThreadUtils.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButtonView listener : listeners) {
                    listener.setInstallText(StringDecryptor.decrypt2(new byte[]{}, 18));
                }
                Activity top = ActivityTracker.getInstance().getTopActivity();
                if (top != null) {
                    new ActivityMonitor(top).show(downloadUrl, appName);
                }
            }
        });
        ThreadUtils.executeInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadCacheUtil.deleteCacheFile(downloadUrl);
            }
        });
        AdReportHelper2.reportAdStatus(adInfo, 1);
        listeners.clear();
        AdIdManager.getInstance().removeListener(downloadUrl);
    }

    /**
     * Does nothing once the file is install-ready; otherwise resumes in the background and reports
     * with the current priority.
     */
    public void resumeDownload() {
        if (isInstallReady(status)) {
            return;
        }
        ThreadUtils.executeInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        AdReportHelper2.reportAdStatus(adInfo, priority, deviceId);
    }

    /**
     * Builds the request one value at a time and stops at the first value that throws without
     * starting anything. downloadId changes only when DownloadManager.start returns, and the
     * source is adInfo.getDownloadUrl().
     */
    private void enqueueDownload() {
        ContentValues values;
        try {
            values = new ContentValues();
        } catch (Exception e) {
            return;
        }
        try {
            values.put(StringDecoder.decode(new byte[]{}, 167), packageName);
            values.put(StringDecoder.decode(new byte[]{}, 30), StringDecryptor.decrypt2(new byte[]{}, 132));
        } catch (Exception e) {
            return;
        }
        try {
            values.put(StringDecoder.decode(new byte[]{}, 70), DownloadCacheUtil.encodeKey(downloadUrl));
        } catch (Exception e) {
            return;
        }
        try {
            values.put(StringDecryptor.decrypt2(new byte[]{}, 83), 3);
        } catch (Exception e) {
            return;
        }
        try {
            // A null adInfo throws here and is swallowed, leaving downloadId unchanged.
            values.put(StringDecoder.decode(new byte[]{}, 73), adInfo.getDownloadUrl());
            downloadId = DownloadManager.getInstance().start(values);
        } catch (Exception e) {
        }
    }

    /**
     * Used below API 24. NEW_TASK is required because the context comes from AdSdkManager and need
     * not be an Activity.
     */
    private void openInstallIntent(Context context, String filePath) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 217));
        intent.setDataAndType(Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 206) + filePath), StringDecryptor.decrypt2(new byte[]{}, 127));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void installApk(Context context, String filePath) {
        // The authority is the host app's package name plus a fixed suffix; it must match a
        // provider declared by the host app or getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecryptor.decrypt2(new byte[]{}, 115), new File(filePath));
        Intent installIntent = new Intent(StringDecryptor.decrypt2(new byte[]{}, 100));
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without the read grant the installer could not open the content uri.
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.setDataAndType(contentUri, StringDecoder.decode(new byte[]{}, 59));
        context.startActivity(installIntent);
    }

    public boolean isInitialStatus() {
        return status == STATUS_PENDING;
    }

    /**
     * True for the initial pending status, any paused status or a successful one.
     */
    public boolean isPendingPausedOrSuccess() {
        int current = status;
        return current == STATUS_PENDING || Downloads.Impl.isStatusPause(current) || Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Branches on the stored status, not on currentStatus, in a fixed order: success installs,
     * pause resumes, downloading pauses, error only updates text, and anything else restarts.
     * currentStatus is copied into priority and targetStatus into interval for later reports.
     */
    public void recoverDownload(final int currentStatus, final int targetStatus) {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (!startGuard.get()) {
                startGuard.set(true);
                startInstall();
                startGuard.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(status)) {
            if (!pauseGuard.get()) {
                pauseGuard.set(true);
                priority = currentStatus;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(status)) {
            // A running download is paused only when currentStatus is not 14, and then only once
            // until showStatus clears resumeGuard.
            if (currentStatus != 14 && !resumeGuard.get()) {
                resumeGuard.set(true);
                pauseDownload();
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    for (DownloadButtonView listener : listeners) {
                        listener.setInstallText(StringDecryptor.decrypt2(new byte[]{}, 165));
                    }
                }
            });
        } else {
            // Example: with status STATUS_PENDING and the guard clear, priority takes
            // currentStatus and startDownload runs; repeat calls do nothing until showStatus
            // resets the guard.
            if (!errorGuard.get()) {
                errorGuard.set(true);
                priority = currentStatus;
                startDownload();
                interval = targetStatus;
            }
        }
    }

    public void pauseDownload() {
        if (isInstallReady(status)) {
            return;
        }
        ThreadUtils.executeInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * Registered in startInstall for downloadUrl; any callback is taken as success, so it cancels
     * the watchdog and finishes without probing the package.
     */
    private final AdIdManager.StatusListener installReceiver = new AdIdManager.StatusListener() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            status = STATUS_PENDING;
            ThreadUtils.removeMainCallbacks(watchdog);
            onInstalled();
        }
    };

    // 下载失败后重试，超过次数则放弃
    private SafeRunnable timeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            int currentCount = retryCounter.incrementAndGet();
            if (currentCount <= 4) {
                retryDownload();
            } else {
                ThreadUtils.runOnMain(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (DownloadButtonView listener : listeners) {
                            listener.setInstallText(StringDecryptor.decrypt2(new byte[]{}, 3));
                        }
                        showToast(shortName);
                    }
                });
                status = STATUS_PENDING;
                cancelDownload();
                listeners.clear();
                AdIdManager.getInstance().removeListener(downloadUrl);
            }
        }
    };

    /**
     * Only enqueues; a further retry is scheduled only if the new download also reaches
     * abortDownload.
     */
    public void retryDownload() {
        ThreadUtils.executeInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                enqueueDownload();
            }
        });
    }

    /**
     * When the ad has a cache config and the file fails the validity check, the download is
     * aborted with 495, which schedules timeoutTask. Otherwise the cache is trimmed, the status is
     * stored, installation starts only if the SDK is initialized, and the download record is
     * cancelled, which also resets the retry count.
     */
    public void finishDownload(final int status) {
        if (adInfo != null) {
            AppAdInfo cache = adInfo.getCacheConfig();
            if (cache != null && !DownloadCacheUtil.isCacheValid(AdSdkManager.getInstance().getContext(), downloadUrl, cache.getTime())) {
                abortDownload(495);
                return;
            }
        }
        DownloadCacheUtil.trimDownloadCache();
        this.status = status;
        if (AdSdkManager.getInstance().isInitialized()) {
            startInstall();
        }
        cancelDownload();
    }

    /**
     * priority and interval are read when the report is sent, so values set earlier by
     * recoverDownload are included.
     */
    public void reportStart() {
        if (reportedStart) {
            return;
        }
        reportedStart = true;
        AdReportHelper2.reportAdShow(adInfo, priority, interval, deviceId);
    }

    public void reportInstallProgress(final int progress) {
        if (reportedProgress) {
            return;
        }
        reportedProgress = true;
        AdReportHelper2.reportAdClick(adInfo, 0, progress, deviceId);
    }

    public void reportEnd() {
        if (reportedEnd) {
            return;
        }
        reportedEnd = true;
        AdReportHelper2.reportAdClick(adInfo, 1, -1, deviceId);
    }

    /**
     * Returns stage to IDLE after an install that was never confirmed, reports IDLE and detaches
     * all listeners.
     */
    private void resetState() {
        stage = IDLE;
        ThreadUtils.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButtonView listener : listeners) {
                    listener.setInstallText(StringDecryptor.decrypt2(new byte[]{}, 32));
                }
            }
        });
        AdReportHelper2.reportAdStatus(adInfo, IDLE);
        listeners.clear();
        AdIdManager.getInstance().removeListener(downloadUrl);
    }

    /**
     * Example: a successful status gives 7 when INSTALLED, 6 when INSTALLING and 4 when IDLE;
     * error gives 5, pause 2, and a downloading status other than STATUS_PENDING gives 3; every
     * other case, including success with any other stage, gives 1.
     */
    public int getButtonState() {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (stage == INSTALLED) {
                return 7;
            } else if (stage == INSTALLING) {
                return 6;
            } else if (stage == IDLE) {
                return 4;
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            return 2;
        } else if (status != STATUS_PENDING && Downloads.Impl.isDownloading(status)) {
            return 3;
        }
        return 1;
    }

    /**
     * Clearing the guards lets recoverDownload act again after the next status change. Text
     * changes only for STATUS_DOWNLOADING or a paused status.
     */
    public void showStatus(final int statusCode) {
        this.errorGuard.set(false);
        this.pauseGuard.set(false);
        this.resumeGuard.set(false);
        this.status = statusCode;
        ThreadUtils.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (statusCode == STATUS_DOWNLOADING) {
                    for (DownloadButtonView listener : listeners) {
                        listener.setInstallText(StringDecoder.decode(new byte[]{}, 85));
                    }
                } else if (Downloads.Impl.isStatusPause(status)) {
                    for (DownloadButtonView listener : listeners) {
                        listener.setInstallText(StringDecoder.decode(new byte[]{}, 30));
                    }
                }
            }
        });
    }

    /**
     * Each label is replaced unless it already shows one particular text. Example: 30,000,000 of
     * 120,000,000 bytes gives 100 * 30,000,000 / 120,000,000 = 25; a total of 0 or less skips the
     * notification so no division by zero can happen.
     */
    public void updateProgress(long currentProgress, long totalSize) {
        ThreadUtils.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButtonView listener : listeners) {
                    String text = listener.getText().toString();
                    if (!StringDecoder.decode(new byte[]{}, 202).equals(text)) {
                        String txt = StringDecoder.decode(new byte[]{}, 56);
                        listener.setInstallText(txt);
                    }
                }
                if (totalSize <= 0) {
                    return;
                }
                // Multiplying before dividing keeps whole-number precision; it would overflow only
                // past about 9.2e16 bytes.
                long x = 100 * currentProgress / totalSize;
                DownloadNotifier.getInstance().notifyProgress(x, appName);
            }
        });
    }

    /**
     * The reason becomes the status, so getButtonState then classifies it. Cancel and file
     * deletion run on the caller's thread, and a retry follows 15 s later through timeoutTask.
     */
    public void abortDownload(int reason) {
        this.status = reason;
        ThreadUtils.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButtonView listener : listeners) {
                    listener.setInstallText(StringDecryptor.decrypt2(new byte[]{}, 64));
                }
                DownloadNotifier.getInstance().clear();
            }
        });
        DownloadManager.getInstance().cancel(downloadId);
        DownloadCacheUtil.deleteCacheFile(downloadUrl);
        ThreadUtils.postToBackgroundDelayed(timeoutTask, 15000L);
    }

    /**
     * The counter resets before cancelling, so the next failure sequence again gets four retries.
     */
    public void cancelDownload() {
        retryCounter.set(0);
        ThreadUtils.executeInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadUtils.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadNotifier.getInstance().clear();
            }
        });
    }

    /**
     * Skips an empty name or a missing SDK context; the name comes before the fixed text.
     */
    public void showToast(String toastId) {
        Context ctx = AdSdkManager.getInstance().getContext();
        if (TextUtils.isEmpty(toastId) || ctx == null) {
            return;
        }
        Toast.makeText(ctx, toastId + StringDecoder.decode(new byte[]{}, 99), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same checks as showToast, but the fixed text comes before the name.
     */
    public void showErrorToast(String toastId) {
        Context ctx = AdSdkManager.getInstance().getContext();
        if (TextUtils.isEmpty(toastId) || ctx == null) {
            return;
        }
        Toast.makeText(ctx, StringDecoder.decode(new byte[]{}, 188) + toastId, Toast.LENGTH_SHORT).show();
    }

    // 安装阶段
    public static final int INSTALLING = 1;
    public static final int INSTALLED = 2;
    public static final int IDLE = 0;
    public static final int STATUS_PENDING = 190;
    public static final int STATUS_DOWNLOADING = 192;
    public static final int STATUS_WAITING_INSTALL = 200;
}
