/*
 * Contract for an interstitial ad: set a unit id, load, query its int state, show, and attach a
 * DismissCallback.
 */
package app.ads.callback;

import app.log.services.callbacks.DismissCallback;

public interface InterstitialAd {
    
    void init();
    
    void setUnitId(String adUnitId);
    
    void load();
    
    int getState();
    
    void show();
    
    void setListener(DismissCallback dismissCallback);
}
