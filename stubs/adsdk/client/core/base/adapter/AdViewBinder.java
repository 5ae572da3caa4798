package adsdk.client.core.base.adapter;

import ads.interstitial.AdContent;
import adsdk.client.core.ad.info.AdInfo;
import adsdk.client.core.base.data.AdData;

/**
 * Stand-in for the outside delegate-style ad SDK (first core, package adsdk.client.core), which no registry serves: the express ad adapter.
 */
public interface AdViewBinder {
    void setVisibility(int visibility);

    void setState(int state);

    void setClickTracker(AdContent clickTracker);

    void setAdInfo(AdInfo info);

    void loadAd(int position);

    void loadAdWithData(int position, AdData data);
}
