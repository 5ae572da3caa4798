/*
 * Implements AdViewHolder; the constructor takes a BannerListener but stores nothing.
 */
package ads.banner2;

import ads.sdk.core.internal.listener.AdViewHolder;

/**
 * bannerListenerAdapter
 */
public class BannerAdapter implements AdViewHolder {

    public BannerAdapter(BannerListener listener) {
    }
}
