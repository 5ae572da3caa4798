/*
 * Static helpers for ad views. Tracking URLs go through sendTrackingRequest: when caching is on,
 * the URL goes to the image loader; otherwise a download task runs on the task executor and its
 * status code is awaited for up to 800 ms. sendRequestWithCallback and startTimeoutRequest make
 * similar requests but report back to a LoadListener, always by posting to the main handler. The
 * other methods build web views and rounded drawables, hand out view IDs from a shared atomic
 * counter on older platform levels, and measure where and how much of a view is visible.
 */
package com.vivo.mobilead.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.MaterialInfo;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.net.DownloadTask;
import com.vivo.mobilead.net.LoadListener;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.view.lightcomponent.LightWebView;
import com.vivo.mobilead.util.image.cache.ImageLoader;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 广告视图工具类
 * 视图 ID 生成、背景创建、曝光计算及 URL 上报等辅助方法
 */
public class AdViewUtils {

    /**
     * Shared counter for the fallback branch of generateViewId. It starts at 1 and only advances
     * by compare-and-set, so two concurrent callers cannot take the same value before it wraps.
     */
    private static final AtomicInteger nextViewId = new AtomicInteger(1); // 兼容旧版生成 ID

    /**
     * 上报广告上报URL
     */
    public static void reportAllUrls(AdInfo adInfo) {
        // Up to five URLs are sent, in this order: source, cache config URL, play config URL,
        // template landing URL and button text. Each empty or absent one is skipped, and identical
        // values in different fields are each sent. adInfo is dereferenced without a check, so it
        // must be non-null.
        if (!TextUtils.isEmpty(adInfo.getSourceUrl())) {
            sendTrackingRequest(adInfo.getSourceUrl(), adInfo);
        }
        AdInfo2 clickInfo = adInfo.getCacheConfig();
        if (clickInfo != null && !TextUtils.isEmpty(clickInfo.getUrl())) {
            sendTrackingRequest(clickInfo.getUrl(), adInfo);
        }
        AdInfo2 effectiveInfo = adInfo.getPlayConfig();
        if (effectiveInfo != null && !TextUtils.isEmpty(effectiveInfo.getUrl())) {
            sendTrackingRequest(effectiveInfo.getUrl(), adInfo);
        }
        MaterialInfo landInfo = adInfo.getTemplateConfig();
        if (landInfo != null && !TextUtils.isEmpty(landInfo.getLandingUrl())) {
            sendTrackingRequest(landInfo.getLandingUrl(), adInfo);
        }
        if (!TextUtils.isEmpty(adInfo.getButtonText())) {
            sendTrackingRequest(adInfo.getButtonText(), adInfo);
        }
    }

    /**
     * 发送上报请求（整合缓存/非缓存分支）
     */
    private static void sendTrackingRequest(final String url, AdInfo adInfo) {
        // With caching enabled, the URL is handed to the shared ImageLoader and nothing is logged
        // or awaited here. Otherwise a fire-and-forget request runs off the caller's thread.
        if (adInfo.isCacheEnabled()) {
            ImageLoader.getInstance().loadImage(url);
        } else {
            TaskExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    DownloadTask downloadTask = new DownloadTask(StringDecoder.decode(new byte[]{}, 39), url, null);
                    // The outer runnable submits the download as a second task and blocks on it,
                    // so the 800 ms wait occupies an executor thread rather than the caller's.
                    Future<Integer> future = TaskExecutor.submit(downloadTask);
                    try {
                        // A status of 0 is logged as one outcome and any other value as the other;
                        // nothing is reported back to the caller in either case.
                        int statusCode = future.get(800, TimeUnit.MILLISECONDS);
                        DebugLog.logInfo(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 110) + statusCode);
                        if (statusCode == 0) {
                            DebugLog.logInfo(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 215));
                        } else {
                            DebugLog.logInfo(StringDecryptor.decrypt2(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 225));
                        }
                    } catch (Exception e) {
                        // Catches the 800 ms timeout as well as interruption or a failure inside
                        // the download task; all of them are only logged.
                        DebugLog.logInfo(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 114));
                    }
                }
            });
        }
    }

    /**
     * 启动超时请求
     */
    public static void startTimeoutRequest(AdInfo adInfo, String url, long timeout, LoadListener listener) {
        // An empty URL or a missing listener makes the call a silent no-op, which lets
        // TimeoutRequestTask call the listener without a null check. adInfo may still be null.
        if (TextUtils.isEmpty(url) || listener == null) {
            return;
        }
        TaskExecutor.execute(new TimeoutRequestTask(adInfo, url, listener, timeout));
    }

    /**
     * 发送请求并返回结果（带监听器）
     */
    public static void sendRequestWithCallback(final AdInfo adInfo, final LoadListener listener) {
        // A null adInfo or an empty button-text URL fails at once with code 402122. The failure is
        // still posted to the main handler, so the listener is called back on that thread in every
        // branch.
        if (adInfo == null || TextUtils.isEmpty(adInfo.getButtonText())) {
            if (listener != null) {
                ThreadUtils.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onFailed(new AdError(402122, StringDecoder.decode(new byte[]{}, 110), null, null));
                    }
                });
            }
            return;
        }
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The button-text value is the URL requested, and the package name is passed along
                // with it.
                DownloadTask downloadTask = new DownloadTask(adInfo.getPkgName(), adInfo.getButtonText(), null);
                Future<Integer> future = TaskExecutor.submit(downloadTask);
                try {
                    int statusCode = future.get(800, TimeUnit.MILLISECONDS);
                    DebugLog.logInfo(StringDecoder.decode(new byte[]{}, 40), StringDecryptor.decrypt2(new byte[]{}, 20) + statusCode);
                    if (listener != null) {
                        // Status 0 maps to onSuccess. Any other status becomes a 402122 failure
                        // carrying the request ID, landing URL, frame IDs and the package name as
                        // ADID.
                        if (statusCode == 0) {
                            ThreadUtils.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    listener.onSuccess();
                                }
                            });
                        } else {
                            ThreadUtils.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    AdError error = new AdError(402122, StringDecryptor.decrypt2(new byte[]{}, 109), adInfo.getRequestId(), adInfo.getLandingUrl(), adInfo.getFrameIds());
                                    error.setADID(adInfo.getPkgName());
                                    listener.onFailed(error);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // A timeout after 800 ms also lands here, so a slow response reaches the
                    // listener as a failure. Without a listener, the exception message is only
                    // debug-logged.
                    if (listener != null) {
                        final AdError error = new AdError(402122, StringDecryptor.decrypt2(new byte[]{}, 72), adInfo.getRequestId(), adInfo.getLandingUrl(), adInfo.getFrameIds());
                        error.setADID(adInfo.getPkgName());
                        ThreadUtils.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                listener.onFailed(error);
                            }
                        });
                    } else {
                        DebugLog.logDebug(StringDecryptor.decrypt2(new byte[]{}, 139), StringDecryptor.decrypt2(new byte[]{}, 155) + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 生成唯一的View ID（兼容低版本）
     */
    public static int generateViewId() {
        // Platform levels above JELLY_BEAN_MR1 use the framework generator; lower ones use the
        // shared counter.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        } else {
            int id;
            int nextId;
            do {
                id = nextViewId.get();
                nextId = id + 1;
                // Keeps IDs within 1..16777215. When the counter holds 16777215, that value is
                // returned and the counter resets to 1, so 0 is never handed out.
                if (nextId > 16777215) {
                    nextId = 1;
                }
            } while (!nextViewId.compareAndSet(id, nextId));
            return id;
        }
    }

    /**
     * 创建圆角背景Drawable（12dp圆角）
     */
    public static Drawable createRoundedBackground(Context context) {
        GradientDrawable background = new GradientDrawable();
        // The 12 is run through DensityUtil2.dip2px for this context before being used as the
        // corner radius. The fill comes from Color.parseColor, which throws if the string is not a
        // valid color.
        float radiusPx = DensityUtil2.dip2px(context, 12.0F);
        background.setCornerRadius(radiusPx);
        background.setColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 55)));
        return background;
    }

    /**
     * 创建加载广告内容的轻组件WebView
     */
    @SuppressLint("JavascriptInterface")
    public static CommonWebView createAdWebView(Context context, AdInfo adInfo, String url, String htmlContent, LightComponentsListener listener) {
        // The view receives the ad and its HTML first, then the URL, and the listener last. The
        // LightWebView is returned typed as CommonWebView.
        LightWebView webView = new LightWebView(context);
        webView.loadAd(adInfo, htmlContent);
        webView.loadUrl(url);
        webView.setLightComponentsListener(listener);
        return webView;
    }

    /**
     * 从父容器中移除带标签的视图
     */
    public static void removeTaggedView(ViewGroup parent) {
        if (parent != null) {
            // Only the first view carrying the tag is removed per call; a null parent or no match
            // leaves the hierarchy unchanged.
            View taggedView = parent.findViewWithTag(StringDecoder.decode(new byte[]{}, 238));
            if (taggedView != null) {
                parent.removeView(taggedView);
            }
        }
    }

    /**
     * 获取视图区域坐标的静态方法
     *
     * @param view 传入的View
     * @return 返回包含区域坐标的长度为4的数组 [left, top, right, bottom]
     * 若view为null，返回 [-999, -999, -999, -999]
     */
    public static int[] getViewScreenRect(View view) {
        // A new four-element array is built on every call, so callers may keep or modify it.
        int[] rect = new int[4]; // left, top, right, bottom
        Rect screenRect = new Rect();

        // 处理null情况
        if (view == null) {
            rect[0] = -999; // left
            rect[1] = -999; // top
            rect[2] = -999; // right
            rect[3] = -999; // bottom
            return rect;
        }

        // 获取View在屏幕上的全局可见区域
        view.getGlobalVisibleRect(screenRect);

        // 填充数组：左、上、右、下
        rect[0] = screenRect.left;
        // Values come from getGlobalVisibleRect, so they are screen-global pixels covering only
        // the visible part of the view rather than its full bounds.
        rect[1] = screenRect.top;
        rect[2] = screenRect.right;
        rect[3] = screenRect.bottom;

        return rect;
    }

    /**
     * 检测视图曝光比例（取宽、高可见百分比中的较小值，不可见时返回0）
     */
    public static int getViewVisiblePercent(View view) {
        // A detached view, or one hidden itself or through an ancestor, counts as 0% without being
        // measured.
        if (view == null || !view.isAttachedToWindow() || !view.isShown()) {
            return 0;
        }

        Rect visibleRect = new Rect();
        boolean isVisible = view.getLocalVisibleRect(visibleRect);
        if (!isVisible) return 0;

        int visibleWidth = visibleRect.width();
        int visibleHeight = visibleRect.height();

        float totalWidth = view.getWidth();
        float totalHeight = view.getHeight();

        // Guards the divisions below against a view that has not been laid out and has zero width
        // or height.
        if (totalWidth == 0 || totalHeight == 0) return 0;

        // 计算宽高比例
        int wPercent = Math.round((visibleWidth / totalWidth) * 100f);
        int hPercent = Math.round((visibleHeight / totalHeight) * 100f);

        // Taking the smaller percentage means a view must be visible in both directions. For a
        // 200x100 view with 200x50 visible, width gives 100 and height gives 50, so the result is
        // 50.
        return Math.min(wPercent, hPercent);
    }

    /**
     * 曝光检测：计算可见比例但不使用结果，始终返回 true
     */
    public static boolean checkViewExposure(View view, int exposurePercent) {
        if (view != null && view.isAttachedToWindow() && view.isShown()) {
            // 1. 获取视图的局部可见区域（相对于自身坐标系）
            Rect localVisibleRect = new Rect();
            view.getLocalVisibleRect(localVisibleRect);

            // 2. 计算可见区域的宽和高（像素）
            int visibleWidth = localVisibleRect.width();
            int visibleHeight = localVisibleRect.height();

            // 3. 获取视图的测量宽高（像素）
            float totalWidth = view.getMeasuredWidth();
            float totalHeight = view.getMeasuredHeight();

            // 4. 计算当前曝光百分比（结果未被使用）
            Math.round(visibleWidth / totalWidth * 100.0F);
            Math.round(visibleHeight / totalHeight * 100.0F);
        }
        return true;
    }


    /**
     * 创建白色圆角背景（16dp圆角）
     */
    public static Drawable createRoundedWhiteBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // The 16 is converted through DensityUtil2.dip2px as in createRoundedBackground, with a
        // fixed white fill instead of a parsed color string.
        float radius = DensityUtil2.dip2px(context, 16.0F);

        drawable.setCornerRadius(radius);
        drawable.setColor(Color.WHITE);
        return drawable;
    }


    /**
     * 上报广告配置中的单个URL
     *
     * @param adInfo 广告信息实体类
     */
    public static void reportClickUrl(AdInfo adInfo) {
        // Fires only the cache config URL, through the same cached-or-direct path as
        // reportAllUrls; adInfo must be non-null.
        AdInfo2 clickInfo = adInfo.getCacheConfig();
        if (clickInfo != null && !TextUtils.isEmpty(clickInfo.getUrl())) {
            sendTrackingRequest(clickInfo.getUrl(), adInfo);
        }
    }


}
