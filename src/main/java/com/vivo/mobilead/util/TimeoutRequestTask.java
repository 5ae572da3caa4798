/*
 * Runs one request and waits up to timeoutMillis for it. If the wait fails for any reason, it
 * posts a 402110 failure to the listener on the main thread. The request's own result goes to a
 * ResultCallback built around this task, while errorReported, read and written through the static
 * accessors, decides whether the timeout failure is still sent. startTimeoutRequest creates and
 * schedules the task only after checking that url and listener are present.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.net.DownloadTask;
import com.vivo.mobilead.net.LoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 超时请求任务（继承SafeRunnable，安全执行无异常穿透）
 * 请求在指定时间内未完成时回调超时错误，且只通知一次
 */
public final class TimeoutRequestTask extends SafeRunnable {
    // 核心资源
    public final AdInfo adInfo;
    public final String url;
    public final LoadListener listener;
    /**
     * Maximum wait in milliseconds. When the wait ends, Future.get does not cancel the request
     * itself.
     */
    public final long timeoutMillis;

    // 错误是否已回调（通过访问方法读写）
    private boolean errorReported = false;

    public TimeoutRequestTask(AdInfo adInfo, String url, LoadListener listener, long timeoutMillis) {
        this.adInfo = adInfo;
        this.url = url;
        this.listener = listener;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Static accessor that takes the task explicitly and reads the flag gating the single timeout
     * callback.
     */
    public static boolean getErrorReported(TimeoutRequestTask task) {
        return task.errorReported;
    }

    /**
     * 安全执行逻辑（父类SafeRunnable保证无异常穿透）
     */
    @Override
    public void safelyRun() {
        // 1. 获取包名（兼容null adInfo）
        String pkgName = (adInfo != null) ? adInfo.getPkgName() : "";

        // 2. 构建下载任务+结果回调
        DownloadTask downloadTask = new DownloadTask(
                pkgName,
                url,
                new ResultCallback(this)
        );

        // 3. 提交任务并等待结果（超时时间由timeoutMillis指定）
        Future<Integer> httpFuture = ThreadUtils.submit(downloadTask);
        // get is called only to wait. Its value is ignored here, and a normal return sends nothing
        // from this method.
        try {
            httpFuture.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // Reached on timeout, on interruption, or when the download task throws.
            DebugLog.logInfo(
                    StringDecoder.decode(new byte[]{}, 192),
                    StringDecryptor.decrypt2(new byte[]{}, 90)
            );

            // 4. 仅回调一次超时错误（避免重复通知）
            if (!errorReported) {
                // The flag is set before posting, so an earlier setErrorReported(task, true) or a
                // previous failure suppresses any repeat callback.
                errorReported = true;
                // 回调到主线程执行
                ThreadUtils.runOnMain(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // Defaults used when adInfo is null: empty request ID and landing URL, and
                        // null frame IDs.
                        String clickArea = "";
                        String landingUrl = "";
                        int[] materialCodes = null;

                        // 提取广告参数（仅adInfo非空时）
                        if (adInfo != null) {
                            clickArea = adInfo.getRequestId();
                            landingUrl = adInfo.getLandingUrl();
                            materialCodes = adInfo.getFrameIds();
                        }

                        // 构建AdError（封装所有错误参数），回调超时事件
                        listener.onFailed(
                                new AdError(
                                        402110,
                                        StringDecryptor.decrypt2(new byte[]{}, 52),
                                        clickArea,
                                        landingUrl,
                                        materialCodes
                                )
                        );
                    }
                });
            }
        }
    }

    /**
     * Returns the value just stored, so the call can be used inside an expression.
     */
    public static boolean setErrorReported(TimeoutRequestTask task, boolean reported) {
        task.errorReported = reported;
        return reported;
    }
}
