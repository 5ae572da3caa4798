/*
 * Declares per-placement ad operations: load, show and destroy take an Activity and a placement
 * id.
 */
package app.ads.callback;

import android.app.Activity;
import android.content.Context;

public interface AdController {
    
    public void loadAd(Activity activity, String placementId);
    
    public void showAd(Activity activity, String placementId, String adTypeId);
    
    /**
     * Unlike the other methods, openAd takes a Context and click and impression event strings
     * instead of a placement id.
     */
    public void openAd(Context context, String result, String clickEvent, String impressEvent);
    
    public void destroyAd(Activity activity, String placementId);
}
