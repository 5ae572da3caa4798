package ads.sdk.core.internal.adapter;

import android.app.Activity;

import ads.interstitial.AdContent;
import ads.sdk.core.internal.data.AdData;

/**
 * Stand-in for the outside delegate-style ad SDK (second core, package ads.sdk.core), which no registry serves: the interstitial delegate.
 */
public interface PayManager {
    void loadAd();

    boolean hasShown();

    void showAd(Activity activity);

    void setAutoShow(boolean autoShow);

    void setAdData(AdData data);

    void setAdContent(AdContent content);
}
