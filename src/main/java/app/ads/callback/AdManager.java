package app.ads.callback;

import android.content.Context;
import app.log.services.callbacks.AdHolder;
import app.ads.sdk.lib.api.model.RequestListener;

public interface AdManager {
    
    void init(Context appContext);
    
    int getStatus();
    
    void setDebug(boolean debugMode);
    
    void setCallback(AdHolder.TypedMarker adCallback);
    
    void requestBanner(String removedTag, String adUnitId, RequestListener requestListener);
    
    void setOrientation(int orientation);

    /** The amount paid so far (fen) as the ad layer counts it. */
    int getPaidTotal();
    
    String formatKey(String key);
    
    void destroy();
}
