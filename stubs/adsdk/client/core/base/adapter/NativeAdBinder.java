package adsdk.client.core.base.adapter;

import java.util.List;

import adsdk.client.core.base.data.AdData;

/**
 * Stand-in for the outside delegate-style ad SDK (first core, package adsdk.client.core), which no registry serves: the native ad adapter.
 */
public interface NativeAdBinder {
    void setVisibility(int visibility);

    void setState(int state);

    void setDesc(String desc);

    void setImageUrls(List<String> urls);

    void loadAd(int position);

    void loadAdWithData(int position, AdData data);
}
