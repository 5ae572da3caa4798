/*
 * Decides from the web view alone whether a download may start: a null view, or one that reports
 * no click, gives false.
 */
package com.vivo.mobilead.unified.base.view.lightcomponent;

import com.vivo.ic.webview.CommonWebView;

/**
 * Whether an ad page (showing the given button style) may start a download: only after the user has touched it.
 */
public class ClickChecker {
    public static boolean isAllowed(int buttonStyle, CommonWebView webView) {
        return webView != null && webView.isClick();
    }
}
