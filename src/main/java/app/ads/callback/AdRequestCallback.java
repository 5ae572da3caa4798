/*
 * Callback contract for an ad request: failure with a message, a loaded banner, event reports, and
 * a hook that transforms a keyed value.
 */
package app.ads.callback;

import app.log.services.callbacks.BannerCallback;

public interface AdRequestCallback {
    
    void onFailed(String errorMessage);
    
    void onLoaded(BannerCallback bannerCallback);
    
    void onEvent(String eventType, String eventData);
    
    String transformValue(String dataKey, String dataValue);
}
