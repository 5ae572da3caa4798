/*
 * Routes an ad click to one action: launching an installed app, starting a deep-link or URI
 * intent, queuing or starting a download, or falling back to AdJumpUtils.jumpByType. Each route
 * returns an integer code for what happened. dispatchClick is the main entry: it resets the
 * request's adType, checks the exposure config and install state, then switches on
 * adInfo.getType() to a per-type handler. Several handlers first try AdJumpUtils.jumpToTarget when
 * getAppInfo().getCount() is 1, report the outcome through AdReportHelper2, and fall through to
 * another handler on failure. AdRequestParams is shared state along each path: its adType is
 * overwritten by dispatchClick, handleDownloadWithCallback and handleCallbackState, and the
 * download branches read it later.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ad.model.ActionLink;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdStat;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.cache.AdIdManager;
import com.vivo.mobilead.cache.DownloadCacheUtil;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.manager.PackageDownloadManager;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.util.thread.ThreadUtils;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * Holds no fields; every method is static, so all state for a click travels in AdInfo and the
 * mutable AdRequestParams.
 */
public class AdJumpRouter {

    /**
     * Optional hook threaded through the *WithCallback handlers. shouldIntercept lets the caller
     * take an uninstalled-app click in handleAppAdWithCallback, which then returns 0. onAdHandled
     * replaces the jumpByType fallback in handleBrowserWithCallback.
     */
    public interface AdJumpListener {
        void onAdHandled(AdInfo adInfo);

        boolean shouldIntercept(AdInfo adInfo);
    }

    /**
     * Returns 1 after launching the installed app, 3 when jumpToTarget succeeds, 0 when it falls
     * back to a deep-link jump, and -1 when nothing applied. Example: count is 1, jumpToTarget
     * fails, and a deep link is set, so the result is 0.
     */
    public static int handleJump(Context context, AdInfo adInfo, AdRequestParams params) {
        int jumpType = -1;
        AppAdInfo cacheConfig = adInfo.getCacheConfig();
        AdStat appInfo = adInfo.getAppInfo();

        // The installed check and the launch both use cacheConfig.getLabel() as the package, not
        // getPackageName() as the other handlers do.
        if (cacheConfig != null && AdJumpUtils.isPackageInstalled(context, cacheConfig.getLabel())) {
            String label = cacheConfig.getLabel();
            AdJumpUtils.launchInstalledApp(context, label, adInfo, params.requestId, String.valueOf(params.reportType), String.valueOf(params.requestMode));
            jumpType = 1;
        } else if (appInfo != null && appInfo.getCount() == 1) {
            AdActionResult actionResult = AdJumpUtils.jumpToTarget(context, adInfo, null, params
                    .requestMode);
            if (actionResult != null && actionResult.success) {
                jumpType = 3;
                // Progress stage 2 is reported with status 1 for success and status 2 plus the
                // result message for failure.
                AdReportHelper2.reportAdProgress(adInfo, 2, 1, "", params.requestId);
            } else {
                AdReportHelper2.reportAdProgress(adInfo, 2, 2, actionResult.message, params.requestId);
            }
        }

        // Runs whenever the earlier steps left -1: when count is not 1, or when jumpToTarget
        // failed. It does not run when the app was launched.
        if (jumpType == -1 && !TextUtils.isEmpty(adInfo.getDeepLink())) {
            jumpType = 0;
            // Unlike the callback handlers, the code passed on here comes from mapResultCode
            // rather than params.jumpType.
            AdJumpUtils.jumpByType(context, adInfo, false, null, params.requestId,
                    mapResultCode(params.resultCode), params.requestMode, params.reportType);
        }
        return jumpType;
    }

    /**
     * Same as dispatchClick with no listener, so no caller interception is possible on this path.
     */
    public static int handleClick(Context context, AdInfo adInfo, AdRequestParams params) {
        return dispatchClick(context, adInfo, params, null);
    }

    /**
     * Returns 1 if openTargetUrl succeeds and 0 otherwise, reporting progress stage 3 either way.
     */
    private static int handleDownloadAd(Context context, AdInfo adInfo, AdRequestParams params) {
        int jumpType;
        AdActionResult actionResult = AdJumpUtils.openTargetUrl(context, adInfo, params.backUrlInfo, params.requestMode);
        if (actionResult.success) {
            jumpType = 1;
            AdReportHelper2.reportAdProgress(adInfo, 3, 1, "", params.requestId);
        } else {
            jumpType = 0;
            AdReportHelper2.reportAdProgress(adInfo, 3, 2, actionResult.message, params.requestId);
            // This is the one type-switch handler that passes params.forceOpen to jumpByType; the
            // others pass false.
            AdJumpUtils.jumpByType(context, adInfo, params.forceOpen, params.backUrlInfo, params.requestId,
                    mapResultCode(params.resultCode), params.requestMode, params.reportType);
        }
        return jumpType;
    }

    /**
     * Returns 1 when jumpToTarget succeeds. Otherwise the result comes from openDeepLinkIntent,
     * which yields 1 or params.defaultResult.
     */
    private static int handleDeepLinkAd(Context context, AdInfo adInfo, AdRequestParams params) {
        int jumpType;
        AdStat appInfo = adInfo.getAppInfo();
        int defaultType = params.defaultResult;

        if (appInfo == null || 1 != appInfo.getCount()) {
            // When count is not 1, jumpToTarget is skipped and no async report is made here before
            // the intent attempt.
            jumpType = openDeepLinkIntent(context, adInfo, params.resultCode, params.errorCode, params.requestId, params.errorMessage, defaultType, params.requestMode);
        } else {
            AdActionResult actionResult = AdJumpUtils.jumpToTarget(context, adInfo, params.backUrlInfo, params.requestMode);
            if (actionResult.success) {
                jumpType = 1;
                AdReportHelper2.reportAdAsync(adInfo, 0, 0, "", params.requestId, params.resultCode, params.errorCode, params.errorMessage);
            } else {
                // On failure the report carries actionResult.code, and then the deep-link intent
                // is tried as a second chance.
                AdReportHelper2.reportAdAsync(adInfo, 1, actionResult.code, actionResult.message, params.requestId, params.resultCode, params.errorCode, params.errorMessage);
                jumpType = openDeepLinkIntent(context, adInfo, params.resultCode, params.errorCode, params.requestId, params.errorMessage, defaultType, params.requestMode);
            }
        }
        return jumpType;
    }

    /**
     * Returns 1 only when jumpToTarget succeeds. Every other path ends in jumpByType and returns
     * 0.
     */
    private static int handleBrowserAd(Context context, AdInfo adInfo, AdRequestParams params) {
        int type;
        AdStat appInfo = adInfo.getAppInfo();
        if (appInfo != null && 1 == appInfo.getCount()) {
            AdActionResult actionResult = AdJumpUtils.jumpToTarget(context, adInfo, params.backUrlInfo, params.requestMode);
            if (actionResult.success) {
                type = 1;
                AdReportHelper2.reportAdAsync(adInfo, 0, 0, "", params.requestId, params.resultCode, params.errorCode, params.errorMessage);
            } else {
                type = 0;
                AdReportHelper2.reportAdAsync(adInfo, 1, actionResult.code, actionResult.message, params.requestId, params.resultCode, params.errorCode, params.errorMessage);
                AdJumpUtils.jumpByType(context, adInfo, false, params.backUrlInfo, params.requestId,
                        mapResultCode(params.resultCode), params.requestMode, params.reportType);
            }
        } else {
            AdJumpUtils.jumpByType(context, adInfo, false, params.backUrlInfo, params.requestId,
                    mapResultCode(params.resultCode), params.requestMode, params.reportType);
            type = 0;
        }
        return type;
    }

    /**
     * handleType doubles as the reported error code: 1 means the app name is not supported, 3 not
     * ready, 2 empty label, 4 launch failed. The method returns 1 only on a successful launch and
     * 0 otherwise.
     */
    private static int handlePackageLaunch(Context context, AdInfo adInfo, AdRequestParams params) {
        int handleType = 0;
        String errMsg = "";
        ActionLink recommendConfig = adInfo.getRecommendConfig();

        // With no recommend config nothing is attempted or reported, and 0 is returned.
        if (recommendConfig != null) {
            PackageDownloadManager packageDownloadManager = PackageDownloadManager.getInstance(context);
            boolean isSupported = packageDownloadManager.isSupported(adInfo.getAppName());
            // The checks run in order (support, then readiness, then label), so only the first
            // failing one sets the code.
            if (!isSupported) {
                handleType = 1;
                errMsg = StringDecoder.decode(new byte[]{}, 63);
            } else if (!packageDownloadManager.isReady()) {
                handleType = 3;
                errMsg = StringDecoder.decode(new byte[]{}, 53);
            } else if (TextUtils.isEmpty(recommendConfig.label)) {
                handleType = 2;
                errMsg = StringDecryptor.decode(new byte[]{}, 111);
            } else {
                try {
                    // Only on API 29 (Q): starts an intent with the decoded action and category,
                    // aimed at the component of a package's launch intent. Any exception is only
                    // logged, and the launch below still runs.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        PackageManager packageManager = context.getPackageManager();
                        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage
                                (StringDecoder.decode(new byte[]{}, 219));
                        Intent intent = new Intent(StringDecryptor.decode(new byte[]{}, 36));
                        intent.addCategory(StringDecoder.decode(new byte[]{}, 29));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(launchIntentForPackage.getComponent());
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 255), e.getMessage());
                }
                // A successful launch reports success and returns at once, skipping the fallback
                // jump below.
                if (packageDownloadManager.launch(recommendConfig)) {
                    AdReportHelper2.reportAdAsync(adInfo, 0, 0, "", params.requestId, params.resultCode, params.errorCode, params.errorMessage);
                    return 1;
                }
                handleType = 4;
                errMsg = StringDecoder.decode(new byte[]{}, 133);
            }
        }

        // Non-zero only when one of the checks or the launch failed. The failure is reported with
        // that code before falling back to jumpByType.
        if (handleType != 0) {
            AdReportHelper2.reportAdAsync(adInfo, 1, handleType, errMsg, params.requestId, params.resultCode, params.errorCode, params.errorMessage);
            AdJumpUtils.jumpByType(context, adInfo, false, params.backUrlInfo, params.requestId,
                    mapResultCode(params.resultCode), params.requestMode, params.reportType);
        }
        return 0;
    }

    /**
     * Entry to the deep-link path without a listener, so fallbacks use jumpByType.
     */
    public static int handleDeepLinkDefault(Context context, AdInfo adInfo, AdRequestParams params) {
        return handleDeepLinkWithCallback(context, adInfo, params, null);
    }

    /**
     * Returns params.defaultResult when there is no cache config or no deeplink. A visible config
     * gives openUri's result: 4, or -1 if the intent could not start. Otherwise it gives 5,
     * whether or not any download work was triggered.
     */
    public static int handleWebAd(Context context, AdInfo adInfo, AdRequestParams params) {
        int jumpType = params.defaultResult;
        if (adInfo != null && adInfo.getCacheConfig() != null) {
            AppAdInfo appAdInfo = adInfo.getCacheConfig();
            String uri = appAdInfo.getDeeplink();
            String pkg = appAdInfo.getPackageName();
            if (TextUtils.isEmpty(uri)) {
                return jumpType;
            }
            if (appAdInfo.isVisible()) {
                jumpType = openUri(context, adInfo, uri);
            } else {
                boolean downLoadResult = DownloadCacheUtil.isCacheValid(AdSdkManager.getInstance().getContext(), pkg, appAdInfo.getTime());
                // adType values 9, 2, 4 and 14 count as instant. dispatchClick and
                // handleCallbackState set it to -1 first, so this is false on those paths unless
                // set elsewhere.
                boolean isInstantFlag = params.adType == 9 || params.adType == 2 ||
                        params.adType == 4 || params.adType == 14;
                // Download handling runs when the type is instant, when AdIdManager already tracks
                // the package, or when a valid cached file exists.
                boolean useDownApp = isInstantFlag || AdIdManager.getInstance().contains(pkg) || downLoadResult;

                if (useDownApp) {
                    // Precedence: a valid cache installs from cache, a package without a record
                    // gets a new task, and only a recorded package reaches the play-mode check.
                    if (downLoadResult) {
                        AdIdManager.getInstance().installCached(adInfo);
                    } else if (!AdIdManager.getInstance().hasRecord(pkg)) {
                        AdIdManager.getInstance().addTask(adInfo, params.adType, 0);
                    } else {
                        // Example: adType -1, package tracked, cache invalid, record present,
                        // playMode 2. This starts an async download with isFile false. With
                        // playMode 0 it adds a task and reports an event instead.
                        int playMode = adInfo.getPlayMode();
                        if (!isInstantFlag && playMode != 0) {
                            startDownloadAsync(context, adInfo, appAdInfo, false, params.adType);
                        } else {
                            AdIdManager.getInstance().addTask(adInfo, params.adType, 0);
                            AdReportHelper2.reportAdEvent(adInfo, 0, "");
                        }
                    }
                }
                jumpType = 5;
            }
        }
        return jumpType;
    }

    /**
     * Returns params.defaultResult without a cache config. It returns 1 when the app is installed
     * and launched, or when openDeepLink succeeds on an enabled config. Otherwise it uses
     * handleWebAd's result.
     */
    public static int handleAppAd(Context context, AdInfo adInfo, AdRequestParams params) {
        if (adInfo == null || adInfo.getCacheConfig() == null) {
            return params.defaultResult;
        }
        int handleType = 1;
        AppAdInfo appAdInfo = adInfo.getCacheConfig();
        String pkg = appAdInfo.getPackageName();
        boolean isInstalled = AdJumpUtils.isPackageInstalled(context, pkg);
        if (isInstalled) {
            AdJumpUtils.launchInstalledApp(context, pkg, adInfo, params.requestId,
                    String.valueOf(params.reportType), String.valueOf(params.requestMode));
            handleType = 1;
        } else if (appAdInfo.isEnabled()) {
            if (AdJumpUtils.openDeepLink(context, adInfo, pkg, params.requestId)) {
                handleType = 1;
            } else {
                handleType = handleWebAd(context, adInfo, params);
            }
        } else {
            handleType = handleWebAd(context, adInfo, params);
        }
        return handleType;
    }

    /**
     * Returns the chosen handler's code, or -1 for a null adInfo or an ad type outside the switch.
     */
    public static int dispatchClick(Context context, AdInfo adInfo, AdRequestParams params, AdJumpListener listener) {
        // reqID is built only for the verbose log line below and is not passed to any handler.
        String reqID = StringDecoder.decode(new byte[]{}, 186) + params.slotId;
        DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 144), reqID);
        int jumpType = -1;
        // Clears adType before routing so the instant-type check in later download branches starts
        // from a non-instant value. Only handleDownloadWithCallback changes it again on this path.
        params.setAdType(-1);
        if (adInfo != null) {
            // A material-image exposure config takes priority over the type switch.
            if (adInfo.getExposureConfig() != null && adInfo.getExposureConfig().isMaterialImage()) {
                jumpType = handleDownloadWithCallback(context, adInfo, params, listener);
            } else if (isVivoAppNotInstalled(context, adInfo, params.forceOpen)) {
                AdJumpUtils.openDeepLinkApp(context, adInfo, params.requestId);
                jumpType = 0;
            } else {
                // Types 2, 5, 6 and 12 share one handler. Any other type leaves jumpType at -1.
                switch (adInfo.getType()) {
                    case 9:
                        jumpType = handleJump(context, adInfo, params);
                        break;
                    case 2:
                    case 5:
                    case 6:
                    case 12:
                        jumpType = handleVivoPhoneAd(context, adInfo, params, listener);
                        break;
                    case 1:
                        jumpType = handleBrowserAd(context, adInfo, params);
                        break;
                    case 10:
                        jumpType = handleDownloadAd(context, adInfo, params);
                        break;
                    case 8:
                        jumpType = handleDeepLinkAd(context, adInfo, params);
                        break;
                    case 11:
                        jumpType = handlePackageLaunch(context, adInfo, params);
                        break;
                }
            }
        }
        return jumpType;
    }

    /**
     * Returns 1 when jumpToTarget succeeds. Otherwise it sets adType to 1, which is outside the
     * instant set, and delegates to handleDeepLinkWithCallback.
     */
    private static int handleDownloadWithCallback(Context context, AdInfo adInfo, AdRequestParams
            params, AdJumpListener listener) {
        int jumpType;
        AdStat appInfo = adInfo.getAppInfo();
        if (appInfo != null && 1 == appInfo.getCount()) {
            AdActionResult actionResult = AdJumpUtils.jumpToTarget(context, adInfo, params.backUrlInfo, params.requestMode);
            if (actionResult.success) {
                jumpType = 1;
                AdReportHelper2.reportAdAsync(adInfo, 0, 0, "", params.requestId, params.resultCode, params.errorCode, params.errorMessage);
            } else {
                AdReportHelper2.reportAdAsync(adInfo, 1, actionResult.code, actionResult.message, params.requestId, params.resultCode, params.errorCode, params.errorMessage);
                params.setAdType(1);
                jumpType = handleDeepLinkWithCallback(context, adInfo, params, listener);
            }
        } else {
            params.setAdType(1);
            jumpType = handleDeepLinkWithCallback(context, adInfo, params, listener);
        }
        return jumpType;
    }

    /**
     * Returns params.defaultResult without a cache config, 1 for an installed launch or an opened
     * deep link, and 0 after jumpByType. On API 24 and above a disabled config takes the browser
     * path instead.
     */
    public static int handleDeepLinkWithCallback(Context context, AdInfo adInfo,
                                                 AdRequestParams params, AdJumpListener listener) {
        if (adInfo == null || adInfo.getCacheConfig() == null) {
            return params.defaultResult;
        }
        int handleType = 1;
        AppAdInfo appAdInfo = adInfo.getCacheConfig();
        String pkg = appAdInfo.getPackageName();
        boolean isInstalled = AdJumpUtils.isPackageInstalled(context, pkg);
        if (isInstalled) {
            AdJumpUtils.launchInstalledApp(context, pkg, adInfo, params.requestId,
                    String.valueOf(params.reportType), String.valueOf(params.requestMode));
            handleType = 1;
        } else if (!appAdInfo.isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            handleType = handleBrowserWithCallback(context, adInfo, params, listener);
        } else if (AdJumpUtils.openDeepLink(context, adInfo, pkg, params.requestId)) {
            handleType = 1;
        } else {
            // Uses params.jumpType directly, not mapResultCode, as the code for jumpByType.
            AdJumpUtils.jumpByType(context, adInfo, false, params.backUrlInfo, params.requestId,
                    params.jumpType, params.requestMode, params.reportType);
            handleType = 0;
        }
        return handleType;
    }

    /**
     * Returns 0 when the deeplink is empty, openUri's 4 or -1 when the config is visible, 5 after
     * the download branch, and params.defaultResult without a cache config.
     */
    public static int handleBrowserWithCallback(Context context, AdInfo adInfo,
                                                AdRequestParams params, AdJumpListener listener) {
        int handleType = params.defaultResult;
        if (adInfo == null || adInfo.getCacheConfig() == null) {
            return handleType;
        }
        AppAdInfo appAdInfo = adInfo.getCacheConfig();
        String uri = appAdInfo.getDeeplink();
        String pkg = appAdInfo.getPackageName();
        if (TextUtils.isEmpty(uri)) {
            // A listener, when present, takes the place of the jumpByType fallback.
            if (listener != null) {
                listener.onAdHandled(adInfo);
            } else {
                AdJumpUtils.jumpByType(context, adInfo, false, params.backUrlInfo, params.requestId,
                        params.jumpType, params.requestMode, params.reportType);
            }
            handleType = 0;
        } else if (appAdInfo.isVisible()) {
            handleType = openUri(context, adInfo, uri);
        } else {
            boolean downLoadResult = DownloadCacheUtil.isCacheValid(AdSdkManager.getInstance().getContext(), pkg, appAdInfo.getTime());
            boolean isInstantFlag = params.adType == 9 || params.adType == 2 ||
                    params.adType == 4 || params.adType == 14;
            boolean useDownApp = isInstantFlag || AdIdManager.getInstance().contains(pkg) || downLoadResult;

            if (useDownApp) {
                if (downLoadResult) {
                    AdIdManager.getInstance().installCached(adInfo);
                } else if (!AdIdManager.getInstance().hasRecord(pkg)) {
                    AdIdManager.getInstance().addTask(adInfo, params.adType, 0);
                } else {
                    int playMode = adInfo.getPlayMode();
                    // Here the async download uses isFile true, whereas handleWebAd passes false.
                    // Types other than 2, 5, 6 and 12 do nothing in this branch but still return
                    // 5.
                    if (!isInstantFlag && playMode != 0) {
                        int type = adInfo.getType();
                        String deepLink = adInfo.getDeepLink();
                        if (type == 2) {
                            startDownloadAsync(context, adInfo, appAdInfo, true, params.adType);
                        } else if (type == 5 || type == 6 || type == 12) {
                            // For types 5, 6 and 12, a download starts only when there is no
                            // ad-level deep link. Otherwise the listener or jumpByType handles it.
                            if (TextUtils.isEmpty(deepLink)) {
                                startDownloadAsync(context, adInfo, appAdInfo, true, params.adType);
                            } else if (listener != null) {
                                listener.onAdHandled(adInfo);
                            } else {
                                AdJumpUtils.jumpByType(context, adInfo, false, params.backUrlInfo, params.requestId,
                                        params.jumpType, params.requestMode, params.reportType);
                            }
                        }
                    } else {
                        AdIdManager.getInstance().addTask(adInfo, params.adType, 0);
                        AdReportHelper2.reportAdEvent(adInfo, 0, "");
                    }
                }
            }
            handleType = 5;
        }
        return handleType;
    }

    /**
     * When SystemUtils.isVivoPhone() is false the download-with-callback path is used. When count
     * is not 1 the app path is used directly. Otherwise jumpToTarget is tried first.
     */
    private static int handleVivoPhoneAd(Context context, AdInfo adInfo, AdRequestParams params, AdJumpListener listener) {
        int handleType;
        AdStat appInfo = adInfo.getAppInfo();

        if (!SystemUtils.isVivoPhone()) {
            handleType = handleDownloadWithCallback(context, adInfo, params, listener);
        } else if (appInfo == null || 1 != appInfo.getCount()) {
            handleType = handleAppAdWithCallback(context, adInfo, params, listener);
        } else {
            AdActionResult actionResult = AdJumpUtils.jumpToTarget(context, adInfo, params.backUrlInfo, params.requestMode);
            if (actionResult.success) {
                handleType = 1;
                AdReportHelper2.reportAdAsync(adInfo, 0, 0, "", params.requestId, params.resultCode, params.errorCode, params.errorMessage);
            } else {
                AdReportHelper2.reportAdAsync(adInfo, 1, actionResult.code, actionResult.message, params.requestId, params.resultCode, params.errorCode, params.errorMessage);
                // A failed jumpToTarget is reported before the app path runs, so one click can
                // produce a failure report and then a launch.
                handleType = handleAppAdWithCallback(context, adInfo, params, listener);
            }
        }
        return handleType;
    }

    /**
     * Returns 1 after launching an installed app, 0 when the click is intercepted or sent to
     * jumpByType, and 2 after handleAdClick. params.defaultResult remains when the package reads
     * as installed but there is no cache config.
     */
    private static int handleAppAdWithCallback(Context context, AdInfo adInfo, AdRequestParams params, AdJumpListener listener) {
        int type = adInfo.getType();
        int jumpType = params.defaultResult;
        AppAdInfo baseAppInfo = adInfo.getCacheConfig();
        // A missing cache config yields an empty package name rather than null for the install
        // check.
        String pkg = baseAppInfo == null ? "" : baseAppInfo.getPackageName();

        if (AdJumpUtils.isPackageInstalled(context, pkg)) {
            if (baseAppInfo != null) {
                AdJumpUtils.launchInstalledApp(context, baseAppInfo.getPackageName(), adInfo, params.requestId,
                        String.valueOf(params.reportType), String.valueOf(params.requestMode));
                String label = String.valueOf(params.requestMode);
                // After the launch, a show event is reported with the request mode as the label.
                AdReportHelper.reportShow(adInfo, StringDecryptor.decode(new byte[]{}, 218), label);
                jumpType = 1;
            }
        } else {
            boolean isWxType = type == 5 || type == 6;
            // The listener is asked before any type-based fallback, and interception skips every
            // other action.
            if (listener != null && listener.shouldIntercept(adInfo)) {
                jumpType = 0;
            } else if (type != 2) {
                AdJumpUtils.jumpByType(context, adInfo, false, params.backUrlInfo, params.requestId,
                        params.jumpType, params.requestMode, params.reportType);
                jumpType = 0;
            } else if (adInfo.getCacheConfig() != null && adInfo.getCacheConfig().getFlag() == 1 && isWxType) {
                AdJumpUtils.jumpByType(context, adInfo, false, params.backUrlInfo, params.requestId,
                        params.jumpType, params.requestMode, params.reportType);
                jumpType = 0;
            } else {
                // Reached for type 2 when the flag/type condition above does not hold. AdJumpUtils
                // handles the click with the full params.
                AdJumpUtils.handleAdClick(context, adInfo, params);
                jumpType = 2;
            }
        }
        return jumpType;
    }

    /**
     * With listenState 1 it returns 1 after launching an installed app, 5 after starting a
     * download for a tracked package, and -1 otherwise. Any other listenState runs handleAppAd and
     * returns -1, discarding that result.
     */
    public static int handleCallbackState(Context context, AdInfo adInfo, int listenState, AdRequestParams params) {
        int handleCallbackType = -1;
        if (adInfo != null && adInfo.getCacheConfig() != null) {
            AppAdInfo appAdInfo = adInfo.getCacheConfig();
            String pkg = appAdInfo.getPackageName();
            if (listenState != 1) {
                // Reset so handleWebAd's instant-type check sees a non-instant value.
                params.setAdType(-1);
                handleAppAd(context, adInfo, params);
            } else if (AdJumpUtils.isPackageInstalled(context, pkg)) {
                AdJumpUtils.launchInstalledApp(context, pkg, adInfo, params.requestId,
                        String.valueOf(params.reportType), String.valueOf(params.requestMode));
                handleCallbackType = 1;
            } else if (AdIdManager.getInstance().contains(pkg)) {
                handleCallbackType = 5;
                startDownload(context, adInfo, appAdInfo, params.adType);
            }
        }
        return handleCallbackType;
    }

    // ========== 辅助方法 ==========

    private static int openDeepLinkIntent(Context context, AdInfo adInfo, int resultCode, int errorCode,
                                          String requestId, String errorMessage, int defaultType, int requestMode) {
        // Starts the view intent only when insertConfig's count is 1, using its label as the data
        // URI. It returns 1 when the activity starts and defaultType when the config does not
        // apply or startActivity throws.
        int handleType = 1;
        AdStat insertConfig = adInfo.getInsertConfig();
        String errMsg = "";
        if (insertConfig == null || 1 != insertConfig.getCount()) {
            handleType = defaultType;
            errMsg = StringDecryptor.decode(new byte[]{}, 65);
        } else {
            try {
                Intent intent = new Intent(StringDecryptor.decode(new byte[]{}, 32));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(insertConfig.getLabel()));
                // Ad extras are attached before starting, so the target receives them with the
                // URI.
                AdJumpUtils.putAdExtras(intent, adInfo);
                context.startActivity(intent);
                AdReportHelper2.reportAdInfoEvent(adInfo, 0, requestId, resultCode, errorCode, errorMessage);
            } catch (Exception e) {
                handleType = defaultType;
                errMsg = StringDecryptor.decode(new byte[]{}, 197);
                AdReportHelper2.reportAdInfoEvent(adInfo, 1, requestId, resultCode, errorCode, errorMessage);
            }
        }
        // errMsg is assigned only on the two failure branches. reportClose therefore fires only
        // there, and only if the decoded message is non-empty.
        if (!TextUtils.isEmpty(errMsg)) {
            AdReportHelper.reportClose(adInfo, errMsg, String.valueOf(requestMode));
        }
        return handleType;
    }

    /**
     * True on any device where SystemUtils.isVivoPhone() is false. Otherwise it is true only for a
     * non-null ad whose exposure config is a material image; a null adInfo gives false.
     */
    public static boolean isDownloadDisabled(AdInfo adInfo) {
        return !SystemUtils.isVivoPhone()
                || (adInfo != null && adInfo.getExposureConfig() != null
                && adInfo.getExposureConfig().isMaterialImage());
    }

    /**
     * Returns -1 if parsing or starting the activity throws, and 4 otherwise. A failure while
     * reporting is swallowed so it cannot change the result.
     */
    private static int openUri(Context context, AdInfo adInfo, String uri) {
        int type = 4;
        try {
            Uri content_url = Uri.parse(uri);
            Intent intent = new Intent(StringDecryptor.decode(new byte[]{}, 144), content_url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            return -1;
        }
        try {
            AdReportHelper2.reportAdEvent(adInfo, 0, "");
        } catch (Exception ignored) {
        }
        return type;
    }

    /**
     * Starts the non-file download variant with the same asynchronous posting.
     */
    public static void startDownload(Context context, AdInfo adInfo, AppAdInfo appAdInfo, int adType) {
        startDownloadAsync(context, adInfo, appAdInfo, false, adType);
    }

    public static void startDownloadAsync(Context context, AdInfo adInfo, AppAdInfo appAdInfo, boolean isFile, int adType) {
        // The work is posted to the main thread, so this returns before the download starts, and
        // the caller's result code does not depend on it.
        ThreadUtils.runOnMain(new AdJumpRunnable(isFile, context, appAdInfo, adInfo, adType));
    }

    /**
     * Every clause must hold: a supported device, brand value 1, a non-empty package that is not
     * installed, and the end-time check. An end time of 2 passes regardless of forceOpen.
     */
    public static boolean isVivoAppNotInstalled(Context context, AdInfo adInfo, boolean forceOpen) {
        // The last clause compares (getEndTime() == 1) with forceOpen.
        return SystemUtils.isVivoPhone()
                && adInfo != null
                && adInfo.getExposureConfig() != null
                && adInfo.getExposureConfig().getBrandName() == 1
                && adInfo.getCacheConfig() != null
                && !TextUtils.isEmpty(adInfo.getCacheConfig().getPackageName())
                && !AdJumpUtils.isPackageInstalled(context, adInfo.getCacheConfig().getPackageName())
                && (adInfo.getExposureConfig().getEndTime() == 2 || adInfo.getExposureConfig().getEndTime() == 1 == forceOpen);
    }

    // Maps the request's result code to the code passed on to jumpByType.
    private static int mapResultCode(int resultCode) {
        // Example: 1 maps to 1, 3 to 2, 4 to 3. Any other value, including 0 and 2, maps to -1.
        if (resultCode == 1) {
            return 1;
        } else if (resultCode == 3) {
            return 2;
        } else if (resultCode == 4) {
            return 3;
        }
        return -1;
    }
}
