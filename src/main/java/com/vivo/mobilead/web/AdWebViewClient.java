/*
 * Decides, for each link a page in the ad's WebView opens, whether the view loads it itself, the
 * system opens it, or nothing happens. The image-only flag, fixed at construction, wins over the
 * link's scheme.
 */
package com.vivo.mobilead.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.util.DebugLog;

/**
 * The web client of the ad's web views: web pages stay in the view; any other link (an app's deep link, a store
 * page) is handed to the system, unless the page is shown as an image of the ad (no navigation at all).
 */
public class AdWebViewClient extends WebViewClient {
    private final Context context;
    private final boolean imageOnly;
    private final AdInfo adInfo;

    public AdWebViewClient(Context context, WebView webView, View owner, boolean imageOnly, boolean unused,
                           AdInfo adInfo) {
        this.context = context;
        this.imageOnly = imageOnly;
        this.adInfo = adInfo;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView the link is handled, so in image-only mode every
        // navigation is dropped.
        if (imageOnly) {
            return true;
        }
        Uri uri = Uri.parse(url);
        // The scheme match is exact. Only "http" and "https" stay in the view; "HTTP", a link with
        // no scheme or an app scheme goes to the system.
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return false;
        }
        try {
            // The context may not be an activity, so the new-task flag lets it start one. With no
            // app for the link the start throws, the failure is only logged, and the page stays
            // where it is.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            DebugLog.logWarning("AdWebViewClient", "no app for " + url + " of ad "
                    + (adInfo != null ? adInfo.getAdId() : null));
        }
        return true;
    }
}
