/*
 * Hosts a full-screen WebView that runs a login or payment web flow and exposes a JavaScript
 * bridge to it. onCreate builds the views and configures the WebView and its clients. It then
 * reads the action type, the start URL and a kill-on-back flag from the page parameters, and
 * loadUrl attaches the bridge only when that URL passes isAllowedHost. In-page navigation goes
 * through shouldOverrideUrlLoading, which records currentUrl, and each bridge method except close
 * rechecks isAllowedHost against currentUrl before acting. On destroy, handleExit reports an
 * unfinished login or ends a pending payment, chosen by actionType, before the WebView is torn
 * down.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.params.Params;
import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.login.AccountCookieManager;
import com.vivo.unionsdk.login.AccountManager;
import com.vivo.unionsdk.login.SdkCore;
import com.vivo.unionsdk.n.PayManager;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class WebPage extends BasePage {
    private WebView webView;
    private String url;
    /**
     * Chooses what handleExit does. It stays -1 when the parameter is missing or not a number, and
     * then exit does nothing extra.
     */
    private int actionType = -1;// -1=unset,0=login,1=pay

    /**
     * Set by the login bridge callback before it closes the page, so a later handleExit skips the
     * failed-login report.
     */
    private boolean loginFinished;
    private ProgressBar progressBar;
    private TextView errorView;
    /**
     * When true, pressing back with no WebView history left kills the current process instead of
     * only leaving the page.
     */
    private boolean killOnBack = false;
    /**
     * Set by clearHistory with any type other than 0. The next doUpdateVisitedHistory consumes it,
     * so history is cleared only after the following navigation has added its entry.
     */
    private boolean clearHistoryPending;
    /**
     * Volatile because it is written from the WebView callbacks and loadUrl, and read by
     * JavascriptInterface methods, which WebView invokes on its own background thread.
     */
    private volatile String currentUrl;

    public WebPage(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    /**
     * Builds the layout in stacking order: the WebView fills the parent, a full-size error
     * TextView sits over it, and a 2dp horizontal progress bar sits at the top. Views added later
     * draw above earlier ones.
     */
    private void initViews() {
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the web form's input
        // fields stay in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RelativeLayout relativeLayout = new RelativeLayout(activity);
        webView = new WebView(activity);
        relativeLayout.addView(webView, new RelativeLayout.LayoutParams(-1, -1));

        errorView = new TextView(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(errorView, lp);
        errorView.setText(StringDecoder.decode(new byte[]{}, 219));
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setGravity(Gravity.CENTER);
        // Starts hidden; only a main-frame load error in onReceivedError shows it.
        errorView.setVisibility(View.GONE);

        // While the error overlay is visible, touches reaching the WebView are consumed, and
        // lifting the finger hides the overlay and reloads. Otherwise the listener returns false
        // and the WebView handles the touch normally.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (errorView.getVisibility() != View.VISIBLE) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    errorView.setVisibility(View.GONE);
                    if (webView != null) {
                        webView.reload();
                    }
                }
                return true;
            }
        });

        // The horizontal style gives a 0 to 100 bar, which matches the values onProgressChanged
        // delivers.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        relativeLayout.addView(progressBar,
                new RelativeLayout.LayoutParams(-1, DensityUtil.dip2px(activity, 2.0f)));
        activity.setContentView(relativeLayout);
    }

    /**
     * Must run after initViews, because it dereferences webView and the progress and error views
     * created there.
     */
    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript is required both by the web flow and by the JsBridge added in loadUrl.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName(
                StringDecoder.decode(new byte[]{}, 80));
        settings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Removes objects registered under three decoded names before any page loads, so page
        // script cannot reach objects under those names.
        webView.removeJavascriptInterface(
                StringDecoder.decode(new byte[]{}, 51));
        webView.removeJavascriptInterface(
                StringDecoder.decode(new byte[]{}, 166));
        webView.removeJavascriptInterface(
                StringDecoder.decode(new byte[]{}, 192));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (clearHistoryPending && webView != null) {
                    clearHistoryPending = false;
                    webView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                LOG.d(StringDecryptor.decrypt2(new byte[]{}, 45), StringDecryptor.decrypt2(new byte[]{}, 15) + str);
                // Hides the bar that onPageStarted showed; onProgressChanged fills it in between.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                super.onPageStarted(webView, str, bitmap);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView webview, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webview, webResourceRequest, webResourceError);
                // Only main-frame failures replace the page with a fixed decoded URL and show the
                // tap-to-reload overlay. Failed sub-resources such as images leave the page as it
                // is.
                if (webResourceRequest.isForMainFrame()) {
                    webview.loadUrl(StringDecoder.decode(new byte[]{}, 108));
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                // A null URL returns false, leaving the load to the WebView's default handling.
                if (str == null) {
                    return false;
                }
                LOG.d(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 157) + str);
                // For http and https, a URL that UrlWhitelist rejects is swallowed: true is
                // returned and nothing loads. For a trusted URL, currentUrl is updated before the
                // load, so bridge calls from the new page check the new address.
                if (URLUtil.isNetworkUrl(str)) {
                    if (!UrlWhitelist.isTrustedUrl(str)) {
                        LOG.e(StringDecryptor.decrypt2(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 76));
                        return true;
                    }
                    currentUrl = str;
                    // This local shadows the field and holds the address of the page being left,
                    // not the one being loaded.
                    String currentUrl = webView.getUrl();
                    LOG.d(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 255) + currentUrl);
                    if (TextUtils.isEmpty(currentUrl)) {
                        webView.loadUrl(str);
                    } else {
                        // When leaving a page, loads the new URL with one extra header whose value
                        // is the current page's URL passed through UrlHelpers.getPureUrl. If
                        // building that header throws, it falls back to a plain load.
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        try {
                            hashMap.put(StringDecoder.decode(new byte[]{}, 172), UrlHelpers.getPureUrl(webView.getUrl()));
                            webView.loadUrl(str, hashMap);
                        } catch (Exception e) {
                            LOG.d(StringDecryptor.decrypt2(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 226), e);
                            webView.loadUrl(str);
                        }
                    }
                    // Returning true tells the WebView the app has already handled the navigation.
                    return true;
                }
                // Non-network schemes are handed to other apps.
                String action = StringDecryptor.decrypt2(new byte[]{}, 128);
                try {
                    Intent intent = new Intent(action, Uri.parse(str));
                    activity.startActivity(intent);
                } catch (Exception e2) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 13), e2.getMessage());
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                progressBar.setProgress(i);
                super.onProgressChanged(webView, i);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String str, String str2, String str3, String str4, long j) {
                // Downloads open in the external browser. If the download URL is the page itself,
                // goBack steps off it so the WebView does not stay on an empty entry.
                Helpers.openByBrowser(activity, str);
                if (TextUtils.equals(str, webView.getUrl())) {
                    webView.goBack();
                }
            }
        });
    }

    /**
     * Action 0 with no completed login reports onLoginResult(1, null, -1). Action 1 finishes the
     * payment only while PayManager says one is in progress. Action -1 or any other value does
     * nothing.
     */
    private void handleExit() {
        if (actionType == 0) {
            if (!loginFinished) {
                // Login was not finished.
                AccountManager.getInstance().onLoginResult(1, null, -1);
            }
        } else if (actionType == 1) {
            if (PayManager.getInstance().isPaying()) {
                PayManager.getInstance().finishPay((Context) activity);
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // requestWindowFeature must come before setContentView, which initViews calls, so this
        // order cannot change. configureWebView in turn needs the views from initViews.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        configureWebView();
        // The action type is set before loadUrl, and it decides what handleExit does when the page
        // later closes.
        String actionType = params.get(StringDecryptor.decrypt2(new byte[]{}, 115));
        setActionType(actionType);
        loadUrl(params.get(StringDecoder.decode(new byte[]{}, 91)));
        // killOnBack changes only when the parameter is present. parseBoolean returns true only
        // for "true" in any letter case, so any other text sets it to false.
        if (!TextUtils.isEmpty(params.get(StringDecoder.decode(new byte[]{}, 106)))) {
            killOnBack = Boolean.parseBoolean(params.get(StringDecoder.decode(new byte[]{}, 56)));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the WebView history. Only when none is left does it kill the process,
        // if killOnBack is set, or fall through to the base page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            if (killOnBack) {
                Helpers.killCurrentProcess();
            }
            return super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // handleExit runs first, so the login or pay result is delivered before the WebView goes
        // away.
        handleExit();
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) (webView).getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void lockPortrait() {
        try {
            // Sets portrait only when another orientation is requested. Any exception, for example
            // from a platform restriction, is logged instead of thrown.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 223), StringDecryptor.decrypt2(new byte[]{}, 62) + e.getMessage());
        }
    }


    /**
     * For example, "1" gives 1 (pay) and "abc" logs a NumberFormatException and keeps -1. Empty or
     * null input leaves the current value.
     */
    private void setActionType(String actionType) {
        try {
            if (!TextUtils.isEmpty(actionType)) {
                this.actionType = Integer.valueOf(actionType).intValue();
            }
        } catch (NumberFormatException e) {
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 40), e.toString());
        }
    }

    /**
     * Empty input is ignored. A URL failing isAllowedHost is not loaded, and an interface under a
     * decoded name is removed. An allowed URL gets JsBridge attached, one fixed decoded parameter
     * appended, a web event reported through CookieHelper, and is recorded in both url and
     * currentUrl before loading.
     */
    public void loadUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }

        if (!isAllowedHost(str)) {
            if (webView != null) {
                webView.removeJavascriptInterface(StringDecryptor.decrypt2(new byte[]{}, 234));
            }
            return;
        }
        if (webView != null) {
            webView.addJavascriptInterface(new JsBridge(), StringDecryptor.decrypt2(new byte[]{}, 86));
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 155));
            url = UrlHelpers.appendParams(str, hashMap);
            CookieHelper.reportWebEvent(activity, url);
            currentUrl = url;
            webView.loadUrl(url);
        }
    }

    // A host is allowed when it ends with one of the allowed suffixes.
    private boolean isAllowedHost(String str) {
        // Rejects empty input, non-http(s) schemes, any URL carrying user info before an '@', and
        // hosts containing a decoded substring. Other hosts are matched against the suffix list.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(str)) {
            return false;
        }
        String[] hostSuffixes = {};
        Uri parse = Uri.parse(str);
        if (parse.getUserInfo() != null) {
            return false;
        }
        String host = parse.getHost();
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 186), StringDecryptor.decrypt2(new byte[]{}, 122) + host);
        if (!host.contains(StringDecryptor.decrypt2(new byte[]{}, 230))) {
            for (int i = 0; i < 2; i++) {
                if (host.endsWith(hostSuffixes[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527 && grantResults.length > 0) {
            int result = grantResults[0];
        }

    }

    /**
     * Page script calls these methods on the WebView's bridge thread. Every method except close
     * first requires currentUrl to pass isAllowedHost, and each catches any Throwable and sends it
     * to CrashReporter so nothing propagates into the WebView.
     */
    public class JsBridge {
        @JavascriptInterface
        public void close() {
            // Close has no host check, so any page loaded with the bridge attached can close this
            // page.
            WebPage.this.close();
        }

        @JavascriptInterface
        public void addAccountSecretParam(String str) {
            try {
                if (!isAllowedHost(currentUrl)) {
                    return;
                }
                // Hands the raw string to CookieHelper.syncCookieParams together with the
                // activity.
                CookieHelper.syncCookieParams(activity, str);
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th,true);
            }
        }

        /**
         * clear history.
         * type 0: run it now.
         * type 1: run it later on the next doUpdateVisitedHistory callback.
         */
        @JavascriptInterface
        public void clearHistory(int type) {
            try {
                if (!isAllowedHost(currentUrl)) {
                    return;
                }
                // Type 0 posts the clear to the WebView's thread, because WebView methods must not
                // be called from the bridge thread. Any other value defers it through
                // clearHistoryPending.
                if (type == 0) {
                    if (null != webView) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.clearHistory();
                            }
                        });
                    }
                } else {
                    clearHistoryPending = true;
                }
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th,true);
            }

        }

        @JavascriptInterface
        public void onVivoAccountLogin(String str) {
            try {
                if (!isAllowedHost(currentUrl)) {
                    return;
                }
                // Marked before any parsing, so handleExit will not report a failure even if a
                // later step throws.
                loginFinished = true;
                // Both the cookie and the login parameters are parsed from the same JSON string,
                // and the parameters are registered for the current appKey.
                final String cookie2 = CookieHelper.getCookie2(str);
                final Params parseOrderInfo = CookieHelper.parseOrderInfo(str);
                AccountManager.getInstance().setLoginResult(parseOrderInfo);
                PluginRegistry.getInstance().register(appKey, parseOrderInfo, null);
                // The result callback, the order info and close run on the UI thread. Encrypting
                // and saving the cookie runs on a worker thread, and nothing orders these two
                // tasks relative to each other.
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountManager.getInstance().onLoginResult(0, parseOrderInfo, -1);
                        PayManager.getInstance().setOrderInfoFromJson(str);
                        WebPage.this.close();
                    }
                });
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountCookieManager.getInstance(activity).encryptAndSaveCookie(parseOrderInfo, cookie2);
                    }
                });
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th,true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int i) {
            try {
                if (!isAllowedHost(currentUrl)) {
                    return;
                }
                // Only 1 clears the cookies and reports the web event again with the url set in
                // loadUrl. Any other value does nothing. The nested clearAllCookie call repeats
                // the host check.
                if (i == 1) {
                    clearAllCookie();
                    if (webView != null) {
                        CookieHelper.reportWebEvent(activity, url);
                    }
                }
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th,true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                LOG.e(StringDecryptor.decrypt2(new byte[]{}, 219), StringDecryptor.decrypt2(new byte[]{}, 21));
                if (!isAllowedHost(currentUrl)) {
                    return;
                }
                // The call is logged before the host check, so it is logged even when the check
                // rejects it.
                CookieHelper.clearAllCookies();
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th,true);
            }
        }

        @JavascriptInterface
        public void doAntiAddiction(String str, boolean z) {
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 125), StringDecryptor.decrypt2(new byte[]{}, 235));
            try {
                if (!isAllowedHost(currentUrl)) {
                    return;
                }
                // Passes the application context, not the activity, to the anti-addiction handler
                // along with the page's arguments.
                AntiAddictionManager.getInstance().handleAntiAddiction(activity.getApplicationContext(), str, z);
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th,true);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!isAllowedHost(currentUrl)) {
                    return;
                }
                // Ends the whole process, not just this page.
                Helpers.killCurrentProcess();
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th,true);
            }
        }

        @JavascriptInterface
        public void onPayResult(int i, String str, String str2) {
            try {
                if (!isAllowedHost(currentUrl)) {
                    return;
                }
                // The code, message and extra string are forwarded unchanged to PayManager.
                PayManager.getInstance().setPayResult(i, str, str2);
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th,true);
            }
        }

        @JavascriptInterface
        public void restartPay(String str, String str2) {
            // The host check has its own try, so a rejected or failing check returns before
            // anything else. Both arguments are only logged; the call itself just finishes the
            // current payment.
            try {
                if (!isAllowedHost(currentUrl)) {
                    return;
                }
            } catch (Throwable th2) {
                CrashReporter.getInstance().report(th2,true);
                return;
            }
            String tag = StringDecoder.decode(new byte[]{}, 160);
            try {
                LOG.d(tag, StringDecryptor.decrypt2(new byte[]{}, 15) + str + StringDecoder.decode(new byte[]{}, 19) + str2);
                PayManager.getInstance().finishPay(activity);
                return;
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th,true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                if (!isAllowedHost(currentUrl)) {
                    // Returns an empty string when the host check fails or anything throws.
                    // Otherwise it returns the current account id from SdkCore.
                    return "";
                }
                return SdkCore.getInstance().getCurrentAccountId();
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th,true);
                return "";
            }
        }
    }

}
