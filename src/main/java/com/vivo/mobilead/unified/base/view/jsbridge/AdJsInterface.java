/*
 * Implementers provide all three calls; isViewable returns a boxed Boolean, so it may return null.
 */
package com.vivo.mobilead.unified.base.view.jsbridge;

/**
 * The JavaScript interface of an interactive ad page: download the app, whether the ad is on screen, and the page's
 * own ad events.
 */
public interface AdJsInterface {
    void downloadApp();

    Boolean isViewable();

    void reportAdEvent(String eventType, String eventTime);
}
