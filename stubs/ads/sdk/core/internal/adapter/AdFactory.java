package ads.sdk.core.internal.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import ads.sdk.core.internal.listener.AdViewHolder;

/**
 * Stand-in for the outside delegate-style ad SDK (second core, package ads.sdk.core), which no registry serves: the factory of the SDK's delegates.
 */
public interface AdFactory {
    Object createBannerDelegate(ViewGroup container, Activity activity, String sdkAppID, String unitID, String pubID, AdViewHolder holder);

    Object createInterstitialDelegate(Context context, String sdkAppID, String unitID, String pubID, AdViewHolder holder);
}
