/*
 * Abstract frame-layout ad view. Subclasses build the ad, take an AdTrackable request, handle
 * layout and release the ad on destroy.
 */
package ad.nativead.view;

import android.widget.FrameLayout;

import adsdk.client.core.base.adapter.AdView;

public abstract class BaseAdView extends FrameLayout implements AdView {
    public abstract void buildAd();

    public abstract void setAdRequest(AdTrackable adTrackable);

    public abstract void onLayout();

    public abstract void destroy();

    protected BaseAdView() {
        super(null);
    }
}
