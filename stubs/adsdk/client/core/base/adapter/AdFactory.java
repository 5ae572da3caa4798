package adsdk.client.core.base.adapter;

import android.content.Context;

import ad.nativead.view.AdSize;
import adsdk.client.core.base.holder.AdViewHolder;

/**
 * Stand-in for the outside delegate-style ad SDK (first core, package adsdk.client.core), which no registry serves: the factory of the SDK's adapters.
 */
public interface AdFactory {
    Object createExpressAd(Context context, AdSize adSize, String appId, String posId, String placement, AdViewHolder holder);

    Object createNativeAd(Context context, String appId, String posId, String placement, AdViewHolder holder);
}
