/*
 * Builds the WebView in code, reads the ad from the launching intent and loads its landing URL,
 * closing at once if there is none. Back steps through the page history before leaving, and the
 * view is destroyed along with the screen.
 */
package com.vivo.mobilead.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdInfo;

import app.security.strings.StringDecryptor;

/**
 * The ad SDK's landing page screen: {@code AdJumpUtils.startWebView} hands it the ad (under the extra key it uses)
 * and it shows the ad's landing page in a WebView that keeps links inside.
 */
public class VivoADSDKWebView extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // A bare client makes links load in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        // A missing extra gives a null ad, which the check below handles.
        AdInfo adInfo = (AdInfo) getIntent().getSerializableExtra(StringDecryptor.decrypt(new byte[]{}, 237));
        String url = adInfo == null ? null : adInfo.getLandingUrl();
        // A null or empty URL leaves nothing to show, so the screen ends before loading anything.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
