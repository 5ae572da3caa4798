/*
 * Holds one int that Java sets and the page's script reads through the JavaScript bridge at any
 * time.
 */
package com.vivo.mobilead.unified.base.view.lightcomponent;

import android.webkit.JavascriptInterface;

/**
 * Tells the preload page of an ad's H5 view what it is for: 0 while only preloading, 1 once the ad's own page is
 * being loaded.
 */
public class Preloader {
    /**
     * Volatile because the bridge calls getFlag on its own thread, not the one that sets the flag.
     */
    private volatile int flag;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @JavascriptInterface
    public int getFlag() {
        return flag;
    }
}
