/*
 * Contract for a banner ad unit: setup, listener and tag setters, request and show calls, and
 * resume, cancel and release controls.
 */
package app.ads.callback;

import app.log.services.callbacks.ReadyCallback;

public interface BannerAd {
    
    void init();
    
    void setListener(ReadyCallback readyCallback);
    
    void setTag(String tag);
    
    void requestAd(String removedTag);
    
    void showAdUnit(String unitIds);
    
    void resume();
    
    void cancel();
    
    void release();
}
