/*
 * Abstract banner contract where load and close take an AdParam, while show also needs an AdHost.
 */
package app.nativead.base;

import ad.banner.layout.AdHost;
import ad.banner.layout.AdParam;

public abstract class AdTrackerListener extends AdEventBase {

    public abstract void loadBanner(AdParam adParam);

    public abstract void showBanner(AdParam adParam, AdHost adHost);

    public abstract void closeBanner(AdParam adParam);

}
