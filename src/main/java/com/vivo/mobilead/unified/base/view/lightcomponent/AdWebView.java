/*
 * Hosts an ad's H5 page in a WebView and gives the page JavaScript bridges through which it starts
 * download, jump or app-launch handling and sends event reports. Two flags, read when loadAd runs,
 * choose the mode: interactMode registers jsInterface, loads the jump config title and drives the
 * page with pushed mute and visibility commands plus a once-a-second refresh callback; otherwise
 * smartH5 registers JsBridge and the preloader and loads the deep link with an orientation
 * parameter. Page, error and SSL events go to the PlayerListener from setWebCallback. Window focus
 * feeds isViewable, and destroy removes bridges, detaches the view and drops pending handler work.
 */
package com.vivo.mobilead.unified.base.view.lightcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdStat;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.event.AdEvent;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.net.UrlParamUtils;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.parser.constants.AdConstants;
import com.vivo.mobilead.unified.base.view.jsbridge.AdJsInterface;
import com.vivo.mobilead.util.AdActionResult;
import com.vivo.mobilead.util.AdDisplayHelper;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdFlagUtil;
import com.vivo.mobilead.util.AdJumpRouter;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdReportHelper;
import com.vivo.mobilead.util.AdReportHelper2;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.FileCacheUtil;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.install.InstallHelper;
import com.vivo.mobilead.util.install.InstallInfo;
import com.vivo.mobilead.util.install.InstallListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.AdWebViewClient;

import java.util.HashMap;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWebView extends CommonWebView implements IView, S5View {

    /**
     * Set by loadAd; the bridge methods dereference it without a null check, so loadAd must run
     * before the page calls them.
     */
    private AdInfo adModel;
    private String requestId;
    private PlayerListener webCallback;
    private BackUrlInfo backUrlInfo;
    private int adPosition;
    private int sourceType;
    /**
     * Registered with the page only in smartH5 mode; setPreloadFlag writes its flag.
     */
    private Preloader preloader = new Preloader();
    /**
     * Both mode flags are read inside loadAd and initWebView, so their setters must be called
     * before loadAd; interactMode takes precedence over smartH5.
     */
    private boolean interactMode = false;
    private boolean smartH5 = true;
    /**
     * Starts from the view's visibility in the constructor, then follows window focus through
     * focusListener.
     */
    private boolean visible = false;
    /**
     * Bound to the main looper and set to null by destroy, which is why every use checks it first.
     */
    private Handler handler;
    /**
     * Passed to AdJumpRouter.handleCallbackState when downloads are disabled for the ad.
     */
    private int from = 1;
    private Context context;
    /**
     * Shared by dispatchDownload, the JsBridge download methods and sendDownloadReport: 1 after
     * launching an installed app, 2 after falling back to click handling, -1 when no route
     * applies.
     */
    private int downloadStatus;
    private String presetString = StringDecryptor.decrypt2(new byte[]{}, 147);
    private String presetStringAlt = StringDecryptor.decrypt2(new byte[]{}, 204);
    private String presetStringExtra = StringDecoder.decode(new byte[]{}, 18);

    /**
     * Reposts itself every 1000 ms, so once started by resume it keeps calling onRefresh until
     * pause or destroy clears the handler queue.
     */
    private SafeRunnable refreshTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (webCallback != null) {
                webCallback.onRefresh();
            }
            if (handler != null) {
                handler.postDelayed(refreshTask, 1000);
            }
        }
    };

    /**
     * Install events are dispatched only when the view's context is an Activity; otherwise they
     * are dropped.
     */
    private InstallListener installListener = new InstallListener() {
        @Override
        public void onInstall(InstallInfo installInfo) {
            if (getContext() instanceof Activity) {
                InstallHelper.dispatch(installInfo, adModel, (Activity) getContext());
            }
        }
    };

    /**
     * Registered only in interactMode.
     */
    private AdJsInterface jsInterface = new AdJsInterface() {
        @JavascriptInterface
        public void downloadApp() {
            // Read before routing the click so the callback receives both the routing state and
            // the ad's direct-download flag.
            boolean directDownload = AdFlagUtil.isDirectDownload(adModel);
            AdRequestParams params = new AdRequestParams();
            params.setAutoStart(false);
            params.setRequestId(requestId).setSource(adModel.getSource());
            params.setBackUrlInfo(backUrlInfo);
            params.setSourceType(sourceType);
            params.setAdPosition(adPosition);
            params.setWebView(AdWebView.this);
            int callbackState = AdJumpRouter.handleClick(getContext(), adModel, params);
            if (webCallback != null) {
                webCallback.onDownloadResult(callbackState, directDownload, AdFieldType.DOWNLOAD);
            }
        }

        @JavascriptInterface
        public Boolean isViewable() {
            // The page counts as viewable only when the view is VISIBLE and its window has focus.
            return AdWebView.this.getVisibility() == VISIBLE && visible;
        }

        @JavascriptInterface
        public void reportAdEvent(String eventType, String eventTime) {
            AdReportHelper2.reportAdAction(adModel, eventType, eventTime);
        }
    };

    private ViewTreeObserver.OnWindowFocusChangeListener focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            visible = hasFocus;
        }
    };

    public AdWebView(Context context) {
        this(context, null);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.visible = getVisibility() == VISIBLE;
    }

    /**
     * Stores the ad and request data, registers bridges and clients, then loads content for the
     * active mode; a null adInfo throws here.
     */
    public void loadAd(AdInfo adInfo, String requestId, BackUrlInfo backUrlInfo,
                       int sourceId, int adposition) {
        this.adModel = adInfo;
        this.backUrlInfo = backUrlInfo;
        this.requestId = requestId;
        this.adPosition = adposition;
        this.sourceType = sourceId;
        initWebView(getContext(), adInfo);
        // In interactMode the page is paused and unmuted right after loading, which pushes
        // visibility false and mute false commands to it and clears any refresh loop.
        if (interactMode) {
            if (adInfo.getJumpConfig() != null && !TextUtils.isEmpty(adInfo.getJumpConfig().getTitle())) {
                loadUrl(adInfo.getJumpConfig().getTitle());
                pause();
                setMute(false);
            }
        } else {
            if (smartH5) {
                String deepLink = adInfo.getDeepLink();
                if (!TextUtils.isEmpty(deepLink)) {
                    HashMap<String, String> params = new HashMap<>();
                    // The appended parameter pair differs for portrait and landscape, so the page
                    // can lay out for the current orientation.
                    if (DensityUtil2.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                        params.put(StringDecryptor.decrypt2(new byte[]{}, 17),
                                StringDecryptor.decrypt2(new byte[]{}, 25));
                    } else {
                        params.put(StringDecryptor.decrypt2(new byte[]{}, 162), StringDecryptor.decrypt2(new byte[]{}, 114));
                    }
                    deepLink = UrlParamUtils.appendParams(deepLink, params);
                }
                // Checked again because the deep link may have been empty from the start, in which
                // case nothing is loaded.
                if (!TextUtils.isEmpty(deepLink)) {
                    // The preload flag is set and the preload page load issued before the deep
                    // link, so the preloader is ready when the deep link page starts.
                    setPreloadFlag(1);
                    loadPreloadPage();
                    loadUrl(deepLink);
                }
            }
        }

    }

    /**
     * No-op unless smartH5 is set.
     */
    public void loadPreloadPage() {
        if (smartH5) {
            loadUrl(StringDecryptor.decrypt2(new byte[]{}, 11));
        }
    }

    private void initWebView(Context context, final AdInfo adInfo) {
        // On API 11 up to but not including KITKAT, three interface names are removed before any
        // bridge is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            removeJavascriptInterface(StringDecryptor.decrypt2(new byte[]{},
                    170));
            removeJavascriptInterface(StringDecryptor.decrypt2(new byte[]{},
                    224));
            removeJavascriptInterface(StringDecoder.decode(new byte[]{},
                    200));
        }

        // Defaults to 1 when the ad has no exposure config; JsBridge passes it to ClickChecker to
        // decide whether a page click is honored.
        int buttonStyle = 1;
        if (adInfo != null && adInfo.getExposureConfig() != null) {
            buttonStyle = adInfo.getExposureConfig().getClickArea();
        }
        if (interactMode) {
            addJavascriptInterface(jsInterface, StringDecoder.decode(new byte[]{},
                    15));
        } else {
            if (smartH5) {
                addJavascriptInterface(new JsBridge(this, buttonStyle), StringDecryptor.decrypt2(new byte[]{}, 60));
                addJavascriptInterface(preloader, StringDecryptor.decrypt2(new byte[]{}, 233));
            }
        }
        setWebChromeClient(new HtmlWebChromeClient(context));
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Reports the load with 0 when isClick() is true and 1 otherwise.
                AdReportHelper2.reportAdLoad(adInfo, requestId, isClick() ? 0 : 1);
            }
        });
        setWebViewClient(new AdWebViewClient(context, this, this,
                false, false, adInfo) {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // Once the page is visible, cached script content keyed by the landing and deep
                // link URLs is evaluated in it, only in smartH5 mode.
                if (smartH5) {
                    if (adInfo != null && adInfo.getExposureConfig() != null) {
                        String jsContent = FileCacheUtil.readCachedContent(context,
                                adInfo.getExposureConfig().getLandingUrl(), adInfo.getExposureConfig().getDeepLinkUrl());
                        view.evaluateJavascript(jsContent, null);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webCallback != null) {
                    webCallback.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String
                    failingUrl) {
                // The base client runs first, then the listener is told; general and SSL errors
                // both map to onError.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (webCallback != null) {
                    webCallback.onError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (webCallback != null) {
                    webCallback.onError();
                }
            }
        });
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setInteract(boolean interactMode) {
        this.interactMode = interactMode;
    }

    /**
     * Builds a two-key JSON command, wraps it between a decoded prefix and suffix and loads it as
     * a URL so the page receives it; a JSONException only prints, and whatever was built is still
     * sent.
     */
    public void setMute(boolean mute) {
        if (interactMode) {
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecryptor.decrypt2(new byte[]{}, 246),
                        StringDecoder.decode(new byte[]{},
                                102));
                json.put(StringDecryptor.decrypt2(new byte[]{}, 182), mute);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsCommand = json.toString();
            String cmd = StringDecoder.decode(new byte[]{},
                    133) + jsCommand + StringDecryptor.decrypt2(new byte[]{}, 231);
            loadUrl(cmd);
        }
    }

    /**
     * Clears every pending handler message, including the refresh loop, before telling the page it
     * is hidden.
     */
    public void pause() {
        if (interactMode) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            notifyVisibilityChanged(false);
        }
    }

    /**
     * Removing before posting keeps repeated resume calls from stacking several refresh loops; the
     * first refresh runs 1000 ms later.
     */
    public void resume() {
        if (interactMode) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(refreshTask, 1000);
            }
            notifyVisibilityChanged(true);
        }
    }

    /**
     * Same wrapping scheme as setMute, with the visibility flag as the command's value.
     */
    public void notifyVisibilityChanged(boolean visible) {
        if (interactMode) {
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decode(new byte[]{},
                        236), StringDecryptor.decrypt2(new byte[]{}, 140));
                json.put(StringDecoder.decode(new byte[]{}, 165),
                        visible);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsCommand = json.toString();
            String cmd = StringDecryptor.decrypt2(new byte[]{},
                    184) + jsCommand + StringDecoder.decode(new byte[]{},
                    79);
            loadUrl(cmd);
        }
    }

    public void setPreloadFlag(int flag) {
        if (smartH5) {
            preloader.setFlag(flag);
        }
    }

    public void setSmartH5(boolean smartH5) {
        this.smartH5 = smartH5;
    }

    public void setWebCallback(PlayerListener webCallback) {
        this.webCallback = webCallback;
    }

    /**
     * Returns the status the bridge reports. If appInfo's count is exactly 1, a direct jump is
     * tried: success reports status 0 and returns 1, failure falls back to click handling, reports
     * the failure code and message and returns 2. Otherwise, with a cache config, the package
     * named by getIcon is launched when installed (1) or the click is handled (2); with neither,
     * -1.
     */
    private int dispatchDownload(AdRequestParams adRequestParams) {
        AppAdInfo cacheConfig = adModel.getCacheConfig();
        AdStat appInfo = adModel.getAppInfo();
        String source = adModel.getSource();
        adRequestParams.setRequestId(requestId);
        adRequestParams.setSourceType(sourceType);
        if (null != appInfo && 1 == appInfo.getCount()) {
            AdActionResult result = AdJumpUtils.jumpToTarget(context, adModel, backUrlInfo, sourceType);
            if (result.success) {
                AdReportHelper2.reportAdAsync(adModel, 0, 0, "", requestId, -1, -1, source);
                return 1;
            } else {
                AdJumpUtils.handleAdClick(getContext(), adModel, adRequestParams);
                AdReportHelper2.reportAdAsync(adModel, 1, result.code, result.message, requestId, -1, -1, source);
                return 2;
            }
        }

        if (null != cacheConfig) {
            String icon = cacheConfig.getIcon();
            if (AdJumpUtils.isPackageInstalled(getContext(), icon)) {
                AdReportHelper.reportShow(adModel, StringDecoder.decode(new byte[]{}, 73), String.valueOf(sourceType));
                AdJumpUtils.launchInstalledApp(getContext(), icon, adModel, requestId, String.valueOf(adPosition), String.valueOf(sourceType));
                downloadStatus = 1;
                return downloadStatus;
            } else {
                AdJumpUtils.handleAdClick(getContext(), adModel, adRequestParams);
                downloadStatus = 2;
                return downloadStatus;
            }
        }
        return -1;
    }

    /**
     * Skipped when no ad is loaded; -999 fills every coordinate because these clicks come from the
     * page, not from a touch.
     */
    private void sendDownloadReport(AdRequestParams requestParams, String reportTag) {
        if (null == adModel) {
            return;
        }

        // The event uses requestParams.fieldType, so callers set the field type before this call.
        AdEventReporter.report(adModel, AdEvent.DOWNLOAD, -999, -999, -999, -999, -999, -999, -999, -999, requestId, requestParams.fieldType);
        requestParams.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999);
        requestParams.setDownloadStatus(downloadStatus);
        // Source type is forced to 1 here, replacing the value the caller set earlier.
        requestParams.setRequestId(requestId).setSource(adModel.getSource()).setSourceType(1);
        AdReportHelper2.reportAdEvent(adModel, AdReportHelper2.getAdType(adModel), requestParams, String.valueOf(AdConstants.version), false, reportTag);
    }

    private void removeFocusListener() {
        ViewTreeObserver observer = getViewTreeObserver();
        if (null != observer) {
            observer.removeOnWindowFocusChangeListener(focusListener);
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * The focus listener is added on attach and removed on detach and in destroy, so it is never
     * left on a detached tree.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        if (null != observer) {
            observer.addOnWindowFocusChangeListener(focusListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeFocusListener();
    }

    /**
     * Bridges are removed and the view detached before super.destroy; the handler is nulled so
     * later pause, resume or refresh calls skip their handler work.
     */
    @Override
    public void destroy() {
        String bridgeName = StringDecoder.decode(new byte[]{},
                111);
        removeJavascriptInterface(bridgeName);
        String secondBridgeName = StringDecoder.decode(new byte[]{}, 172);
        removeJavascriptInterface(secondBridgeName);
        String thirdBridgeName = StringDecryptor.decrypt2(new byte[]{}, 68);
        removeJavascriptInterface(thirdBridgeName);

        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        removeAllViews();
        removeFocusListener();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.destroy();
    }

    /**
     * The IView methods forward straight to the standard View layout and measure calls.
     */
    @Override
    public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
        onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    /**
     * Page-facing bridge added in smartH5 mode; each call is first gated by ClickChecker with the
     * view and button style captured at registration.
     */
    public final class JsBridge {

        private CommonWebView webView;

        private int buttonStyle = 0;

        public JsBridge(CommonWebView webView, int buttonStyle) {
            this.webView = webView;
            this.buttonStyle = buttonStyle;
        }

        @JavascriptInterface
        public void streamDownloadApp(int sourceType, boolean direct) {
            if (!ClickChecker.isAllowed(buttonStyle, webView)) {
                return;
            }
            InstallHelper.startInstallListen(adModel, installListener);
            // Reset before routing; each branch overwrites it, and sendDownloadReport reads the
            // field.
            downloadStatus = -1;
            AdRequestParams adRequestParams = new AdRequestParams();
            adRequestParams.setRequestId(requestId);
            adRequestParams.setAdPosition(adPosition);
            adRequestParams.setSourceType(AdWebView.this.sourceType);
            adRequestParams.setWebView(AdWebView.this);
            // When downloads are disabled, the router's callback state replaces dispatchDownload
            // entirely and the direct flag is never set.
            if (AdJumpRouter.isDownloadDisabled(adModel)) {
                downloadStatus = AdJumpRouter.handleCallbackState(context, adModel, from, adRequestParams);
            } else {
                adRequestParams.setDirectDownload(direct);
                downloadStatus = dispatchDownload(adRequestParams);
            }
            adRequestParams.setDownloadStatus(downloadStatus);
            adRequestParams.setResultCode(-1);
            adRequestParams.setCallbackType(sourceType);
            adRequestParams.setFieldType(AdFieldType.DOWNLOAD);
            sendDownloadReport(adRequestParams, StringDecoder.decode(new byte[]{},
                    78));
        }

        @JavascriptInterface
        public void streamDownloadApp() {
            if (!ClickChecker.isAllowed(buttonStyle, webView)) {
                return;
            }
            InstallHelper.startInstallListen(adModel, installListener);
            downloadStatus = -1;
            boolean direct = AdFlagUtil.isDirectDownload(adModel);
            AdRequestParams adRequestParams = new AdRequestParams();
            adRequestParams.setRequestId(requestId);
            adRequestParams.setAdPosition(adPosition);
            adRequestParams.setSourceType(sourceType);
            adRequestParams.setWebView(AdWebView.this);
            if (AdJumpRouter.isDownloadDisabled(adModel)) {
                downloadStatus = AdJumpRouter.handleCallbackState(context, adModel, from, adRequestParams);
            } else {
                adRequestParams.setDirectDownload(direct);
                downloadStatus = dispatchDownload(adRequestParams);
            }

            // Reported under a different tag than the two-argument variant, so the two entry
            // points can be told apart.
            adRequestParams.setDownloadStatus(downloadStatus).setResultCode(-1)
                    .setCallbackType(2).setFieldType(AdFieldType.DOWNLOAD);
            sendDownloadReport(adRequestParams, StringDecoder.decode(new byte[]{},
                    232));
        }

        @JavascriptInterface
        public String getDownloadBtnStr() {
            String text = "";
            try {
                text = AdDisplayHelper.getActionText(context, adModel);
            } catch (Exception e) {
                String msg = StringDecryptor.decrypt2(new byte[]{}, 247) + e.getMessage();
                DebugLog.logWarning(StringDecryptor.decrypt2(new byte[]{}, 28), msg);
            }
            return text;
        }
    }

}
