/*
 * Routes an ad click to where it should go: the SDK web view, an intent or deep-link URI, an app
 * launched by package, or a generic view-style fallback. Each outcome is reported through
 * AdReportHelper or AdReportHelper2. handleAdClick tries openReplacedUrl first, which on failure
 * calls openDeepLinkOrFallback, which in turn falls back to jumpByType; jumpByType then picks
 * startWebView or openUrlWithFallback by the ad's max count. openIntentTarget and handleIntentUrl
 * share one pipeline (appendBackUrl, parse, restrictToBrowsable, resolve, resolveSchemePackage,
 * putAdExtras). They differ only in returning an AdActionResult versus calling an OpenCallback.
 * The only static state is the precomputed urlMarker.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.props.SystemProps;
import com.vivo.ad.callback.OpenCallback;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdStat;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.util.cache.CacheManager;
import com.vivo.mobilead.web.SchemeConfig;
import com.vivo.mobilead.web.VivoADSDKWebView;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;

import app.asset.loader.Logger;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONObject;

/**
 * Holds only static helpers; each one gets its Context and ad data as arguments and keeps nothing
 * between calls.
 */
public class AdJumpUtils {

    /**
     * Computed once at class load by replacing one fixed substring within a fixed value.
     * startWebViewWithType checks deep links against it to decide on an extra boolean flag.
     */
    public static final String urlMarker = StringDecryptor.decrypt(new byte[]{}, 211)
            .replace(StringDecoder.decode(new byte[]{}, 101), StringDecryptor.decrypt(new byte[]{}, 128));

    /**
     * Tests a 1-based bit position through getBit. For flag 6 (binary 110), bit 2 gives (6 >> 1) &
     * 1 = 1, so true; bit 1 gives 0, so false.
     */
    public static boolean isBitSet(int flag, int bit) {
        return getBit(flag, bit) != 0;
    }

    /**
     * Same as startWebViewWithType with web view type 1; every other argument passes through
     * unchanged.
     */
    public static void startWebView(Context context, AdInfo adInfo, boolean isVideo, boolean isLast,
                                    BackUrlInfo backUrlInfo, String extraData, int adSource, int openFrom, int videoStyle,
                                    boolean isLandscape, String reportUrl, int adResult, boolean isSceneClick) {
        startWebViewWithType(context, adInfo, isVideo, isLast, backUrlInfo, extraData, adSource, openFrom, videoStyle,
                isLandscape, reportUrl, adResult, isSceneClick, 1);
    }

    /**
     * Packs the ad and its display options as extras into one intent and starts the web view. A
     * null adInfo is still put as an extra; only the marker and sdk-type checks skip it. Any
     * failure while building or starting is logged and reported as a skip tagged with openFrom, so
     * callers never see an exception.
     */
    public static void startWebViewWithType(Context context, AdInfo adInfo, boolean isVideo, boolean isLast,
                                            BackUrlInfo backUrlInfo, String extraData, int adSource, int openFrom, int videoStyle,
                                            boolean isLandscape, String reportUrl, int adResult, boolean isSceneClick,
                                            int webViewType) {
        DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 230), StringDecryptor.decrypt(new byte[]{}, 253));
        try {
            // The target is the VivoADSDKWebView class, so only that activity receives these
            // extras.
            Intent intent = new Intent(context, VivoADSDKWebView.class);
            intent.putExtra(StringDecryptor.decrypt(new byte[]{}, 237), adInfo);

            // The flag is added only when the deep link contains urlMarker; a null deep link skips
            // it.
            if (adInfo != null && adInfo.getDeepLink() != null && adInfo.getDeepLink().contains(urlMarker)) {
                intent.putExtra(StringDecryptor.decrypt(new byte[]{}, 82), true);
            }

            // Starting an activity from a context that is not an Activity, such as the application
            // context, needs FLAG_ACTIVITY_NEW_TASK or Android rejects the start.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.putExtra(StringDecoder.decode(new byte[]{}, 37), openFrom);
            intent.putExtra(StringDecryptor.decrypt(new byte[]{}, 216), isVideo);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 241), isLast);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 215), backUrlInfo);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 109), videoStyle);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 84), extraData);
            intent.putExtra(StringDecryptor.decrypt(new byte[]{}, 59), isLandscape);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 87), reportUrl);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 156), adResult);
            intent.putExtra(StringDecryptor.decrypt(new byte[]{}, 168), isSceneClick);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 50), webViewType);

            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 154), StringDecryptor.decrypt(new byte[]{}, 4) + adSource);

            // Only ads with sdk type 9 carry adSource, converted to a string; other ad types get
            // no such extra.
            if (adInfo != null && adInfo.getSdkType() == 9) {
                intent.putExtra(StringDecoder.decode(new byte[]{}, 236), String.valueOf(adSource));
            }
            context.startActivity(intent);

        } catch (Exception e) {
            // The catch covers both building and starting, for example an
            // ActivityNotFoundException. It turns either into a skip report.
            DebugLog.logErrorWithThrowable(StringDecryptor.decrypt(new byte[]{}, 105),
                    StringDecryptor.decrypt(new byte[]{}, 78), e);
            AdReportHelper.reportSkip(adInfo, StringDecryptor.decrypt(new byte[]{}, 238), String.valueOf(openFrom));
        }
    }


    /**
     * Launches an installed app through its launcher intent, using the SDK manager's stored
     * context. It returns silently when that context is null, pkg is empty, the package has no
     * launcher activity, or the start throws.
     */
    public static void launchAppByPackage(final String pkg) {
        if (AdSdkManager.getInstance().getContext() == null || TextUtils.isEmpty(pkg)) {
            return;
        }
        try {
            Context context = AdSdkManager.getInstance().getContext();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Wraps the ad's deep link as a query parameter of a URI with a fixed scheme and authority,
     * plus one fixed parameter pair, and sends it to one fixed package. Success reports progress
     * stage 4 with status 1; any exception reports stage 4 with status 2, and reportUrl goes with
     * both. A null adInfo throws on its first read and so takes the failure report.
     */
    public static void openDeepLinkApp(final Context context, final AdInfo adInfo, final String reportUrl) {
        try {
            Intent intent = new Intent();
            String deepLink = adInfo.getDeepLink();
            Uri deepLinkUri = new Uri.Builder().scheme(StringDecoder.decode(new byte[]{}, 48))
                    .authority(StringDecryptor.decrypt(new byte[]{}, 202))
                    .appendQueryParameter(StringDecryptor.decrypt(new byte[]{}, 103), deepLink)
                    .appendQueryParameter(StringDecryptor.decrypt(new byte[]{}, 252),
                            StringDecryptor.decrypt(new byte[]{}, 107))
                    .build();

            // Starts empty, so the extra parameter is added only when the cache config exists and
            // supplies a non-empty second URL.
            String yybWebUrl = "";
            if (adInfo != null && adInfo.getCacheConfig() != null) {
                yybWebUrl = adInfo.getCacheConfig().getUrl2();
            }
            if (!TextUtils.isEmpty(yybWebUrl)) {
                deepLinkUri = deepLinkUri.buildUpon().appendQueryParameter(StringDecoder.decode(new byte[]{}, 200),
                                yybWebUrl).build();
            }
            // setPackage makes the intent explicit to one package. If that package is absent,
            // startActivity throws and the catch reports failure.
            intent.setPackage(StringDecryptor.decrypt(new byte[]{}, 89));
            intent.setData(deepLinkUri);
            context.startActivity(intent);

            AdReportHelper2.reportAdProgress(adInfo, 4, 1, "", reportUrl);
        } catch (Exception ignore) {
            AdReportHelper2.reportAdProgress(adInfo, 4, 2, "", reportUrl);
        }
    }

    /**
     * Returns the installed package's versionCode, or -1 when the package is not found, so any
     * negative result means not installed.
     */
    public static int getAppVersionCode(Context context, String pkg) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 应用未安装
        }
        return packageInfo == null ? -1 : packageInfo.versionCode;
    }

    /**
     * 判断某个包是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Stays false for a null context or an empty name, so neither case throws. Otherwise it is
        // true exactly when getPackageInfo finds the package; the not-found case is only logged.
        boolean installed = false;
        if (context != null && !TextUtils.isEmpty(packageName)) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                DebugLog.logDebug(StringDecryptor.decrypt(new byte[]{}, 51), StringDecryptor.decrypt(new byte[]{}, 111)
                        + packageName
                        + StringDecryptor.decrypt(new byte[]{}, 169));
            }
            installed = packageInfo != null;
        }
        return installed;
    }

    /**
     * Dispatches on adInfo.getMaxCount(): 1 opens the SDK web view, 2 opens the ad's deep link
     * through openUrlWithFallback, and any other value reports a skip tagged with openFrom. adInfo
     * must not be null because its count is read first.
     */
    public static void jumpByType(Context context, AdInfo adInfo, boolean isVideo, BackUrlInfo backUrlInfo, String reportUrl,
                                  int adSource,int openFrom, int videoStyle) {
        DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 212)
                + adInfo.getMaxCount());
        switch (adInfo.getMaxCount()) {
            case 1:
                // reportUrl goes into the web view's extra-data slot. The report-URL slot gets an
                // empty string, and the call also fixes isLast false, portrait, adResult -1 and no
                // scene click.
                startWebView(context, adInfo, isVideo, false, backUrlInfo, reportUrl, adSource, openFrom, videoStyle, false,
                        "", -1, false);
                break;
            case 2:
                // The URL comes from the ad's deep link, and openFrom becomes the source used in
                // any click report.
                openUrlWithFallback(context, adInfo.getDeepLink(), adInfo, openFrom);
                break;
            default:
                AdReportHelper.reportSkip(adInfo, StringDecryptor.decrypt(new byte[]{}, 60), String.valueOf(openFrom));
                break;
        }
    }

    /**
     * Delegates with a null schema URL, so the target can come only from the app info label. When
     * that label is empty, parsing null yields no intent and the result is returned as
     * constructed.
     */
    public static AdActionResult jumpToTarget(Context context, AdInfo adInfo, BackUrlInfo backUrlInfo, int source) {
        return openIntentTarget(context, null, adInfo, backUrlInfo, source);
    }

    /**
     * Builds a target from a fixed prefix plus the URL-encoded deep link and passes it to
     * openIntentTarget as the schema URL; a non-empty app info label still takes precedence there.
     * An empty deep link or null adInfo returns code 6 without any launch. An encoding exception
     * returns the fresh, untouched result.
     */
    public static AdActionResult openTargetUrl(Context context, AdInfo adInfo, BackUrlInfo backUrlInfo, int source) {
        AdActionResult result = new AdActionResult();
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getDeepLink())) {
            try {
                result = openIntentTarget(context,
                        StringDecoder.decode(new byte[]{}, 205)
                                .concat(URLEncoder.encode(adInfo.getDeepLink(), StringDecryptor.decrypt(new byte[]{}, 168))),
                        adInfo, backUrlInfo, source);
            } catch (Exception e) {
            }
        } else {
            result.success = false;
            result.code = 6;
            result.message = StringDecryptor.decrypt(new byte[]{}, 75);
        }
        return result;
    }

    /**
     * Launches an intent URI for an ad and returns an AdActionResult. Failure codes are: 6 for a
     * malformed URI or one without scheme or host; 2 when it will not resolve but the
     * display-title package is installed; 3 when it will not resolve and that package is absent; 5
     * when the start is declined; 4 when the start throws. Each failure also reports an install
     * event tagged with source; success leaves the result as constructed. adInfo must be non-null.
     */
    public static AdActionResult openIntentTarget(Context context, String schemaUrl, AdInfo adInfo, BackUrlInfo backUrlInfo, int source) {
        AdStat appInfo = adInfo.getAppInfo();
        String label = null;
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getLabel())) {
            label = appInfo.getLabel();
        } else {
            label = schemaUrl;
        }
        String reportEventInfo = "";
        AdActionResult result = new AdActionResult();
        Intent intent = null;
        // Placeholders must be filled before parsing, because Intent.parseUri reads the whole
        // string, including the back URL, into the intent.
        label = appendBackUrl(label, backUrlInfo);
        try {
            // With URI_INTENT_SCHEME, intent: URIs carry their own action, categories and extras,
            // while any other URI becomes an ACTION_VIEW intent with the URI as data.
            intent = Intent.parseUri(label, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            DebugLog.logErrorWithThrowable(StringDecryptor.decrypt(new byte[]{}, 219),
                    StringDecryptor.decrypt(new byte[]{}, 47), e);
            reportEventInfo = StringDecoder.decode(new byte[]{}, 133);
            result.success = false;
            result.code = 6;
            result.message = StringDecryptor.decrypt(new byte[]{}, 251);
        } catch (Exception ignore) {

        }
        if (intent != null) {
            // Must run before resolveActivity so the resolution check sees the same restricted
            // intent that will be started.
            restrictToBrowsable(intent);
            // resolveActivity with flags 0 only asks whether some activity matches; nothing is
            // started here.
            boolean isCanResolve = context.getPackageManager().resolveActivity(intent, 0) != null;
            if (!isCanResolve) {
                result.success = false;
                DebugLog.logVerbose(StringDecryptor.decrypt(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 248));
                Uri uri = intent.getData();
                String scheme = "";
                String host = "";
                if (uri != null) {
                    scheme = uri.getScheme();
                    host = uri.getHost();
                }
                // A URI without scheme or host cannot match any app, so it gets code 6 regardless
                // of what is installed.
                if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
                    result.code = 6;
                    result.message = StringDecryptor.decrypt(new byte[]{}, 135);
                    reportEventInfo = StringDecryptor.decrypt(new byte[]{}, 234);
                } else if (AdJumpUtils.isPackageInstalled(context, AdInfoUtils.getDisplayTitle(adInfo))) {
                    // 已安装但无法解析
                    result.code = 2;
                    result.message = StringDecryptor.decrypt(new byte[]{}, 174);
                    reportEventInfo = StringDecoder.decode(new byte[]{}, 107);
                } else {
                    // 应用未安装
                    result.code = 3;
                    result.message = StringDecryptor.decrypt(new byte[]{}, 233);
                    reportEventInfo = StringDecryptor.decrypt(new byte[]{}, 110);
                }
            } else {
                // The package is looked up from the scheme of the back-URL-filled label. Without a
                // SchemeConfig entry the intent stays implicit.
                String pkg = resolveSchemePackage(label);
                if (!TextUtils.isEmpty(pkg)) {
                    intent.setPackage(pkg);
                }
                putAdExtras(intent, adInfo);
                // setFlags replaces every flag parsed from the URI with FLAG_ACTIVITY_NEW_TASK
                // alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 120));
                try {
                    // Request code -1 asks for no result. startActivityIfNeeded returns false when
                    // the current activity should handle the intent itself, which maps to code 5.
                    // A context that is not an Activity fails the cast and lands in the catch as
                    // code 4.
                    if (!((Activity) context).startActivityIfNeeded(intent, -1)) {
                        result.success = false;
                        result.code = 5;
                        result.message = StringDecoder.decode(new byte[]{}, 252);
                        reportEventInfo = StringDecryptor.decrypt(new byte[]{}, 158);
                        DebugLog.logDebug(StringDecryptor.decrypt(new byte[]{}, 40), StringDecryptor.decrypt(new byte[]{}, 50));
                    }
                } catch (Exception e) {
                    result.success = false;
                    result.code = 4;
                    result.message = StringDecoder.decode(new byte[]{}, 197);
                    reportEventInfo = StringDecoder.decode(new byte[]{}, 5);
                    DebugLog.logErrorWithThrowable(StringDecryptor.decrypt(new byte[]{}, 1),
                            StringDecryptor.decrypt(new byte[]{}, 198), e);
                }
            }
        }
        // Only failure branches set reportEventInfo, so a successful start sends no install event.
        if (!TextUtils.isEmpty(reportEventInfo)) {
            AdReportHelper.reportInstall(adInfo, reportEventInfo, String.valueOf(source));
        }
        return result;
    }

    /**
     * Runs the same parse, restrict, resolve and launch steps as openIntentTarget, but answers
     * through the callback. It calls onSuccess after a start, or onFailure with code 1 for a parse
     * error, 6 for no scheme or host, 2 for installed but unresolvable, 3 for not installed, 5 for
     * a declined start and 4 for a start that threw. Only URISyntaxException is caught around
     * parsing, so other parse errors reach the caller.
     */
    public static void handleIntentUrl(Context context, AdInfo adInfo,
                                       BackUrlInfo backUrlInfo, OpenCallback callback, int source) {
        // The app info is read without a check, so adInfo, its app info and the callback must all
        // be non-null.
        String label = adInfo.getAppInfo().getLabel();
        String reportEventInfo = "";
        Intent intent = null;
        label = appendBackUrl(label, backUrlInfo);
        try {
            intent = Intent.parseUri(label, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 47),
                    StringDecoder.decode(new byte[]{}, 211), e);
            intent = null;
            callback.onFailure(1, StringDecryptor.decrypt(new byte[]{}, 149));
            reportEventInfo = StringDecoder.decode(new byte[]{}, 74);
        }
        if (intent != null) {
            restrictToBrowsable(intent);
            boolean isCanResolve = context.getPackageManager().resolveActivity(intent, 0) != null;
            if (!isCanResolve) {
                Uri uri = intent.getData();
                String scheme = "";
                String host = "";
                if (uri != null) {
                    scheme = uri.getScheme();
                    host = uri.getHost();
                }
                if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
                    callback.onFailure(6, StringDecoder.decode(new byte[]{}, 171));
                    reportEventInfo = StringDecoder.decode(new byte[]{}, 115);
                } else if (AdJumpUtils.isPackageInstalled(context, AdInfoUtils.getDisplayTitle(adInfo))) {
                    callback.onFailure(2, StringDecryptor.decrypt(new byte[]{}, 30));
                    reportEventInfo = StringDecryptor.decrypt(new byte[]{}, 181);
                } else {
                    callback.onFailure(3, StringDecryptor.decrypt(new byte[]{}, 25));
                    reportEventInfo = StringDecoder.decode(new byte[]{}, 86);
                }
                DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 132));
            } else {
                String pkg = resolveSchemePackage(label);
                if (intent != null && !TextUtils.isEmpty(pkg)) {
                    intent.setPackage(pkg);
                }
                putAdExtras(intent, adInfo);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DebugLog.logVerbose(StringDecryptor.decrypt(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 238));
                try {
                    // A system property chooses the launch form. When it equals one fixed value
                    // the intent is wrapped by Intent.createChooser with an empty title; otherwise
                    // it is started directly.
                    String pkgChooser = SystemProps.getProperty(StringDecryptor.decrypt(new byte[]{}, 38));
                    Logger.logTrace(StringDecoder.decode(new byte[]{}, 162),
                            StringDecoder.decode(new byte[]{}, 231) + pkgChooser);
                    Intent startIntent = StringDecoder.decode(new byte[]{}, 225).equals(pkgChooser)
                            ? Intent.createChooser(intent, "") : intent;
                    boolean result = ((Activity) context).startActivityIfNeeded(startIntent, -1);
                    // onSuccess fires only when startActivityIfNeeded reports that a new activity
                    // was started.
                    if (result) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(5, StringDecoder.decode(new byte[]{}, 87));
                        reportEventInfo = StringDecoder.decode(new byte[]{
                                115, 111, 75, 121, 103, 98, 71, 66, 115, 103, 61, 61, 10
                        }, 129);
                        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 2),
                                StringDecoder.decode(new byte[]{}, 247));
                    }
                } catch (Exception e) {
                    callback.onFailure(4, StringDecryptor.decrypt(new byte[]{}, 230));
                    reportEventInfo = StringDecryptor.decrypt(new byte[]{}, 93);
                    DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 252),
                            StringDecryptor.decrypt(new byte[]{}, 184), e);
                }
            }
        }
        if (!TextUtils.isEmpty(reportEventInfo)) {
            AdReportHelper.reportInstall(adInfo, reportEventInfo, String.valueOf(source));
        }
    }

    /**
     * Fills placeholders in an intent URI with the caller's back URL and button name. Nothing
     * changes unless url is non-null, contains a fixed marker, and backUrlInfo has a non-empty
     * back URL. A null url comes back as null.
     */
    private static String appendBackUrl(String url, BackUrlInfo backUrlInfo) {
        String ret = url;
        if (ret != null && ret.contains(StringDecryptor.decrypt(new byte[]{}, 209))
                && backUrlInfo != null
                && !TextUtils.isEmpty(backUrlInfo.getBackUrl())) {
            try {
                String backUrl = null;
                // Back URLs already containing a fixed substring are encoded as they are; all
                // others first get a fixed suffix appended.
                if (backUrlInfo.getBackUrl().contains(StringDecryptor.decrypt(new byte[]{}, 61))) {
                    backUrl = URLEncoder.encode(backUrlInfo.getBackUrl(), StringDecoder.decode(new byte[]{}, 232));
                } else {
                    backUrl = URLEncoder.encode(backUrlInfo.getBackUrl() + StringDecryptor.decrypt(new byte[]{}, 230),
                            StringDecoder.decode(new byte[]{}, 6));
                }
                // String.replace swaps every literal occurrence rather than a regex match, so the
                // encoded back URL is inserted verbatim.
                ret = ret.replace(StringDecoder.decode(new byte[]{
                        97, 84, 90, 48, 78, 88, 89, 57, 97, 68, 112, 50, 75, 88, 89, 61, 10
                }, 54), backUrl);
            } catch (UnsupportedEncodingException e) {
                DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 148),
                        StringDecryptor.decrypt(new byte[]{}, 175), e);
            }
            // The button name is shortened by TextWidthUtil to width 10 before encoding. Any
            // failure there leaves the url as it was after the back-URL step.
            if (ret.contains(StringDecryptor.decrypt(new byte[]{}, 111)) && !TextUtils.isEmpty(backUrlInfo.getBtnName())) {
                try {
                    ret = ret.replace(StringDecryptor.decrypt(new byte[]{}, 176), URLEncoder.encode(
                            TextWidthUtil.truncateByWidth(backUrlInfo.getBtnName(), 10), StringDecoder.decode(new byte[]{}, 12)));
                } catch (Exception e) {
                    DebugLog.logErrorWithThrowable(StringDecryptor.decrypt(new byte[]{}, 8),
                            StringDecryptor.decrypt(new byte[]{}, 234), e);
                }
            }
        }
        return ret;
    }

    /**
     * Limits a parsed intent to implicit resolution. The browsable category is required, and
     * clearing component and selector removes any explicit target named inside the URI, so only
     * activities declaring CATEGORY_BROWSABLE can match.
     */
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
    }

    /**
     * Maps the URI scheme of label to a package through SchemeConfig.schemePackages. Returns null
     * when the scheme has no entry or parsing throws, for example for a null label.
     */
    private static String resolveSchemePackage(String label) {
        try {
            Uri uri = Uri.parse(label);
            String scheme = uri.getScheme();
            if (!SchemeConfig.schemePackages.containsKey(scheme)) {
                return null;
            }
            return SchemeConfig.schemePackages.get(scheme);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Attaches the ad id and landing URL as one extra. They are joined with a fixed separator,
     * passed through HttpUtils.base64Encode, then through HttpUtils.urlEncode. A null adInfo adds
     * nothing; a null id or URL appears as the text "null" through string concatenation.
     */
    public static void putAdExtras(Intent intent, AdInfo adInfo) {
        if (adInfo != null) {
            String adId = adInfo.getAdId();
            String separator = StringDecoder.decode(new byte[]{}, 105);
            String landingUrl = adInfo.getLandingUrl();
            intent.putExtra(StringDecryptor.decrypt(new byte[]{}, 79),
                    HttpUtils.urlEncode(HttpUtils.base64Encode(adId + separator + landingUrl)));
        }
    }

    /**
     * Opens url in up to two tries: openUriIntent first, then, on any exception, a plain intent
     * with another fixed action and no package. A click event tagged with source is reported only
     * when the second try also fails. Its error value for ActivityNotFoundException differs from
     * the one for other exceptions.
     */
    public static void openUrlWithFallback(Context context, String url, AdInfo adInfo, int source) {
        DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 98), StringDecryptor.decrypt(new byte[]{}, 109));
        boolean isOpenWithSchem = false;
        try {
            openUriIntent(context, url);
            isOpenWithSchem = true;
        } catch (Exception e) {
            isOpenWithSchem = false;
        }

        String err = "";

        if (!isOpenWithSchem) {
            try {
                Intent i = new Intent(StringDecryptor.decrypt(new byte[]{}, 178));
                if (!(context instanceof Activity)) {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The second try has no package, so any app matching the action and URI may handle
                // it.
                i.setData(Uri.parse(url));
                context.startActivity(i);
            } catch (ActivityNotFoundException af) {
                DebugLog.logDebug(StringDecryptor.decrypt(new byte[]{}, 51),
                        StringDecoder.decode(new byte[]{}, 235));
                err = StringDecoder.decode(new byte[]{}, 50);
            } catch (Exception e) {
                DebugLog.logDebug(StringDecryptor.decrypt(new byte[]{}, 85),
                        StringDecoder.decode(new byte[]{}, 71) + e);
                err = StringDecoder.decode(new byte[]{}, 176);
            }
        }
        // err stays empty when either try succeeds, so success sends no click report.
        if (!TextUtils.isEmpty(err)) {
            AdReportHelper.reportClick(adInfo, err, String.valueOf(source));
        }
    }

    /**
     * Sends the URI to one fixed package and, if that has no matching activity, retries with a
     * second fixed package. A failure of the retry, or any non-ActivityNotFoundException from the
     * first attempt, propagates to openUrlWithFallback.
     */
    private static void openUriIntent(Context context, String scheme) throws Exception {
        Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{}, 12));
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            intent.setData(Uri.parse(scheme));
            intent.setPackage(StringDecryptor.decrypt(new byte[]{}, 28));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(StringDecoder.decode(new byte[]{}, 224));
            context.startActivity(intent);
        }
    }

    /**
     * Returns 0 or 1 for a 1-based bit index by shifting right by bit - 1 and masking with 1. For
     * flag 5 (binary 101) and bit 3, 5 >> 2 = 1, so the result is 1. A bit of 0 shifts by -1,
     * which Java reduces to a shift by 31 for an int.
     */
    public static int getBit(int flag, int bit) {
        return (flag >> (bit - 1)) & 1;
    }

    public static void handleAdClick(Context context, AdInfo adInfo,
                                     AdRequestParams adRequestParams) {
        // Ads without a cache config are ignored, since both paths below need it.
        if (adInfo == null || adInfo.getCacheConfig() == null) {
            return;
        }
        AppAdInfo appAdInfo = adInfo.getCacheConfig();
        // A non-empty video-info label serves as a prepared landing URL and goes to
        // openReplacedUrl; otherwise openDeepLinkOrFallback runs directly.
        if (adInfo.getVideoInfo() != null && !TextUtils.isEmpty(adInfo.getVideoInfo().getLabel())) {
            openReplacedUrl(context, adInfo, adRequestParams);
        } else {
            openDeepLinkOrFallback(context, adInfo, adRequestParams, appAdInfo);
        }
    }

    /**
     * Opens the cache config URL in a fixed package when a fixed app is installed, and otherwise
     * jumps by type. Every fallback calls jumpByType with the request id as report URL, ad source
     * -1, the request mode as openFrom and video style 1. adRequestParams must be non-null. A show
     * event is reported only when the landing intent fails to resolve or throws.
     */
    private static void openDeepLinkOrFallback(Context context, AdInfo adInfo,
                                               AdRequestParams adRequestParams, AppAdInfo appAdInfo) {
        if (appAdInfo == null || adInfo == null) {
            return;
        }

        // The installed check uses a fixed package name, not one from the ad, so a negative answer
        // skips all landing setup.
        boolean isInstalled = AdJumpUtils.isPackageInstalled(context,
                StringDecoder.decode(new byte[]{}, 121));
        if (!isInstalled) {
            AdJumpUtils.jumpByType(context, adInfo, false, null,
                    adRequestParams.requestId, -1, adRequestParams.requestMode, 1);
            return;
        }

        String eventInfo = "";
        // The target comes from the cache config's URL, not from the ad's own deep link.
        String deepLink = appAdInfo.getUrl();
        try {
            Intent landingIntent = new Intent();
            Uri landingUri = new Uri.Builder()
                    .scheme(StringDecoder.decode(new byte[]{}, 170))
                    .authority(StringDecryptor.decrypt(new byte[]{}, 114))
                    .appendQueryParameter(StringDecryptor.decrypt(new byte[]{}, 120), deepLink)
                    .build();

            landingIntent.setPackage(StringDecryptor.decrypt(new byte[]{}, 24));
            landingIntent.setData(landingUri);

            // The map goes into the intent as one Serializable extra. Every value is stored as a
            // string, including the priority, the boolean flag and the numeric constant.
            HashMap<String, String> extraParams = new HashMap<>();
            extraParams.put(StringDecryptor.decrypt(new byte[]{}, 105), String.valueOf(appAdInfo.getPriority()));
            extraParams.put(StringDecoder.decode(new byte[]{}, 69), Boolean.toString(true));
            extraParams.put(StringDecoder.decode(new byte[]{}, 76), StringDecryptor.decrypt(new byte[]{}, 141));
            extraParams.put(StringDecryptor.decrypt(new byte[]{}, 236), String.valueOf(6151));
            extraParams.put(StringDecoder.decode(new byte[]{}, 83), adRequestParams.requestId);
            if (!TextUtils.isEmpty(appAdInfo.getLabel())) {
                extraParams.put(StringDecryptor.decrypt(new byte[]{}, 198), appAdInfo.getLabel());
            }
            // wrapInJsonObject yields "{}" when the config's extra is not valid JSON, so this
            // entry is always a JSON string.
            extraParams.put(StringDecryptor.decrypt(new byte[]{}, 111), wrapInJsonObject(appAdInfo.getExtra()));
            extraParams.put(StringDecoder.decode(new byte[]{}, 22), appAdInfo.getUrl2());
            // One timestamp fills both time entries, so they are always equal.
            long now = System.currentTimeMillis();
            extraParams.put(StringDecryptor.decrypt(new byte[]{}, 116), String.valueOf(now));
            extraParams.put(StringDecoder.decode(new byte[]{}, 77), String.valueOf(now));
            String localUri = adInfo.getCoverUrl();
            if (!TextUtils.isEmpty(localUri)) {
                extraParams.put(StringDecryptor.decrypt(new byte[]{}, 154), localUri);
            }
            landingIntent.putExtra(StringDecoder.decode(new byte[]{}, 46), extraParams);

            // Resolving first avoids an ActivityNotFoundException and turns a missing handler into
            // the jumpByType fallback with its own event value.
            if (context.getPackageManager().resolveActivity(landingIntent, 0) != null) {
                context.startActivity(landingIntent);
                // After a start, the tracker is registered and the target URL cached as the page.
                // The cover image is downloaded only when a cover URL exists.
                ActivityTracker.getInstance().register();
                ActivityTracker.getInstance().cachePage(deepLink);
                AdReportHelper2.reportAdProgress(adInfo, 1, 1, "", adRequestParams.requestId);
                if (!TextUtils.isEmpty(localUri)) {
                    CacheManager.getInstance().downloadImg(localUri);
                }
            } else {
                eventInfo = StringDecryptor.decrypt(new byte[]{}, 177);
                jumpByType(context, adInfo, false, null, adRequestParams.requestId, -1,adRequestParams.requestMode, 1);
            }
        } catch (Exception ignore) {
            // Any exception during building or starting also falls back to jumpByType, with an
            // event value different from the unresolvable case.
            DebugLog.logErrorWithThrowable(StringDecryptor.decrypt(new byte[]{}, 19),
                    StringDecryptor.decrypt(new byte[]{}, 226), ignore);
            eventInfo = StringDecryptor.decrypt(new byte[]{}, 66);
            jumpByType(context, adInfo, false, null, adRequestParams.requestId, -1, adRequestParams.requestMode, 1);
        }

        // The not-installed path returns early, so it never reaches this report.
        if (!TextUtils.isEmpty(eventInfo)) {
            AdReportHelper.reportShow(adInfo, eventInfo, String.valueOf(adRequestParams.requestMode));
        }
    }

    /**
     * Parses extension as a JSON object, nests it under one fixed key, and returns the outer
     * object's text. On invalid or null input the outer object stays empty and "{}" is returned,
     * so the result is never null.
     */
    private static String wrapInJsonObject(String extension) {
        JSONObject extendInfo = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(extension);
            extendInfo.put(StringDecryptor.decrypt(new byte[]{}, 227), jsonObject);
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 149),
                    StringDecoder.decode(new byte[]{}, 222), e);
        }
        String extendInfoJson = extendInfo.toString();
        DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 63), StringDecryptor.decrypt(new byte[]{}, 178)
                + extendInfoJson);
        return extendInfoJson;
    }

    /**
     * Opens the video info's label as a landing URL in one fixed package, after filling in the
     * click flag and appending a timestamp. Success reports progress stage 2 with status 1.
     * Failure reports stage 2 with status 2 and a truncated message, then continues with
     * openDeepLinkOrFallback on the cache config.
     */
    private static void openReplacedUrl(Context context, AdInfo adInfo, AdRequestParams adRequestParams) {
        if (adInfo == null || adInfo.getVideoInfo() == null) {
            return;
        }
        String landingUrl = adInfo.getVideoInfo().getLabel();
        int type = adInfo.getVideoInfo() == null ? 0 : adInfo.getVideoInfo().getLevel();
        // Level 1 uses a different placeholder and replacement pair than every other level; in
        // both, the value depends on adRequestParams.clickFlag. replaceAll treats the placeholder
        // as a regular expression.
        if (type != 1) {
            landingUrl = landingUrl.replaceAll(StringDecryptor.decrypt(new byte[]{}, 243), adRequestParams.clickFlag
                    ? String.valueOf(1)
                    : String.valueOf(0));
        } else {
            landingUrl = landingUrl.replaceAll(StringDecryptor.decrypt(new byte[]{}, 148), adRequestParams.clickFlag
                    ? StringDecoder.decode(new byte[]{}, 167)
                    : StringDecryptor.decrypt(new byte[]{}, 3));
        }
        // A fixed separator and the current time in milliseconds are appended, so the URL changes
        // with each millisecond.
        landingUrl = landingUrl + StringDecryptor.decrypt(new byte[]{}, 5) + System.currentTimeMillis();
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(landingUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(StringDecryptor.decrypt(new byte[]{}, 111));

            context.startActivity(intent);
            AdReportHelper2.reportAdProgress(adInfo, 2, 1, "", adRequestParams.requestId);
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(StringDecryptor.decrypt(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 47), e);
            // The failure is reported before the fallback runs, so a fallback success still
            // follows a stage-2 failure report.
            AdReportHelper2.reportAdProgress(adInfo, 2, 2, truncateMessage(e.getMessage()), adRequestParams.requestId);
            // 预跳转页面报错则打开deeplink或者落地页
            openDeepLinkOrFallback(context, adInfo, adRequestParams, adInfo.getCacheConfig());
        }
    }

    /**
     * Caps report messages. A message longer than 128 characters is cut to its first 127, so a
     * 200-character message becomes 127 characters, while one of exactly 128 is kept whole. Null
     * or empty input is returned unchanged.
     */
    private static String truncateMessage(String message) {
        String truncateMessage = message;
        if (!TextUtils.isEmpty(message) && message.length() > 128) {
            truncateMessage = message.substring(0, 127);
        }
        return truncateMessage;
    }

    /**
     * Starts a fixed action on a fixed prefix followed by deepLink and returns true once
     * startActivity returns. Any exception returns false and reports progress stage 1 with status
     * 2 and the truncated message, passing extraData as the report's last argument.
     */
    public static boolean openDeepLink(Context context, AdInfo adInfo, String deepLink, String extraData) {
        try {
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 44),
                    Uri.parse(StringDecryptor.decrypt(new byte[]{}, 169) + deepLink));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AdReportHelper2.reportAdProgress(adInfo, 1, 2, truncateMessage(e.getMessage()), extraData);
            return false;
        }
    }

    /**
     * True only when the screen is on and view.isShown() holds, meaning the view and every
     * ancestor are visible and it is attached to a window; its bounds on screen are not checked. A
     * missing PowerManager skips the screen check. A null view or any exception gives false.
     */
    public static boolean isViewVisibleOnScreen(Context context, View view) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, 130));
            if (pm != null) {
                DebugLog.logVerbose(StringDecryptor.decrypt(new byte[]{}, 160),
                        StringDecoder.decode(new byte[]{}, 89) + pm.isScreenOn());
                if (!pm.isScreenOn()) {
                    return false;
                }
            }

            if (view == null) {
                return false;
            }

            return view.isShown();
        } catch (Exception e) {
            // ignore
        }

        return false;
    }

    /**
     * 直接启动已安装的app
     */
    public static void launchInstalledApp(Context context, String packageName, AdInfo adInfo, String modelName,
                                          String reportType,String extendInfo) {
        // Starts the package's launcher intent, through a chooser when a system property equals a
        // fixed value, and reports the interaction with one of three fixed outcome values:
        // started, start threw, or no launcher intent. The two failure outcomes also send a model
        // event tagged with extendInfo, which appears as the text "null" when extendInfo is null.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        String adReportEventInfo = "";
        if (launchIntent != null) {
            try {
                String pkgChooser = SystemProps.getProperty(StringDecryptor.decrypt(new byte[]{}, 55));
                Logger.logTrace(StringDecryptor.decrypt(new byte[]{}, 149),
                        StringDecryptor.decrypt(new byte[]{}, 38) + pkgChooser);

                if (StringDecoder.decode(new byte[]{}, 222).equals(pkgChooser)) {
                    context.startActivity(Intent.createChooser(launchIntent, ""));
                } else {
                    context.startActivity(launchIntent);
                }

                AdReportHelper2.reportAdInteraction(adInfo, modelName, reportType,
                        StringDecryptor.decrypt(new byte[]{}, 88), extendInfo);
            } catch (Exception e) {
                DebugLog.logDebug(StringDecryptor.decrypt(new byte[]{}, 156), "" + e.getMessage());
                AdReportHelper2.reportAdInteraction(adInfo, modelName, reportType,
                        StringDecryptor.decrypt(new byte[]{}, 30), extendInfo);
                adReportEventInfo = StringDecoder.decode(new byte[]{}, 87);
            }
        } else {
            AdReportHelper2.reportAdInteraction(adInfo, modelName, reportType,
                    StringDecoder.decode(new byte[]{}, 118), extendInfo);
            DebugLog.logDebug(StringDecryptor.decrypt(new byte[]{}, 159),
                    StringDecoder.decode(new byte[]{}, 132) + packageName);
            adReportEventInfo = StringDecoder.decode(new byte[]{}, 116);
        }

        // adReportEventInfo is set only by the two failure branches, so a successful launch sends
        // only the interaction report.
        if (!TextUtils.isEmpty(adReportEventInfo)) {
            AdReportHelper.reportModelEvent(adInfo, adReportEventInfo, String.valueOf(extendInfo));
        }
    }

}
