package app.nativead.base;

import ad.banner.layout.AdHost;
import ad.banner.layout.AdParam;

public abstract class AdTrackerListener extends AdEventBase {

    public abstract void onImpression(AdParam adParam);

    public abstract void onClickTracked(AdParam adParam, AdHost adHost);

    public abstract void onTrackDone(AdParam adParam);

}
