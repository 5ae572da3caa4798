package com.vivo.ic.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Stand-in for the vendor's common web view library (not served by any registry): a WebView with JavaScript
 * switched on or off at creation, a cookie switch the subclasses set before loading, and whether the user has
 * touched the page.
 */
public class CommonWebView extends WebView {
    protected boolean isCookieAccess;
    private boolean clicked;

    public CommonWebView(Context context, boolean isJsOn) {
        super(context);
        init(isJsOn);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(true);
    }

    private void init(boolean isJsOn) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(isJsOn);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        CookieManager.getInstance().setAcceptCookie(isCookieAccess);
        super.loadUrl(url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clicked = true;
        }
        return super.onTouchEvent(event);
    }

    public boolean isClick() {
        return clicked;
    }
}
