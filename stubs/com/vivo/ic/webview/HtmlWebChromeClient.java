package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * Stand-in for the vendor's web view library's chrome client: the platform's default behaviour.
 */
public class HtmlWebChromeClient extends WebChromeClient {
    protected final Context context;

    public HtmlWebChromeClient(Context context) {
        this.context = context;
    }
}
