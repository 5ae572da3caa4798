/*
 * When reached through LightComponentsBridge, both methods run on the main thread.
 */
package com.vivo.mobilead.unified.base.callback;

/**
 * Receives what a light component (an H5 part of an ad, in a LightWebView) asks for through its JavaScript bridge.
 */
public interface LightComponentsListener {
    /** The component was clicked; data is its JSON (position, area). */
    void onAdClick(String data);

    void onClose();
}
