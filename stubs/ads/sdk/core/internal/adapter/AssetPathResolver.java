package ads.sdk.core.internal.adapter;

import ads.interstitial.AdContent;
import ads.sdk.core.api.info.AdInfo;
import ads.sdk.core.internal.data.AdData;

/**
 * Stand-in for the outside delegate-style ad SDK (second core, package ads.sdk.core), which no registry serves: the banner delegate.
 */
public interface AssetPathResolver {
    void loadAd();

    void destroy();

    void onWindowFocusChanged(boolean hasWindowFocus);

    void setRefreshInterval(int time);

    void setAdInfo(AdInfo info);

    void setAdData(AdData data);

    void setAdContent(AdContent content);
}
