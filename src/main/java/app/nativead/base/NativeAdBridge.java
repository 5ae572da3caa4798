/*
 * Abstract splash contract holding an AdEventHandler. openSplash takes four string ids,
 * closeSplash takes none, and load and show use an AdParam.
 */
package app.nativead.base;

import ad.banner.layout.AdHost;
import ad.banner.layout.AdParam;

public abstract class NativeAdBridge extends AdEventBase {
    public AdEventHandler handler;

    public abstract void openSplash(String appKey, String appId, String slotId, String adId);

    public abstract void loadSplash(AdParam adParam);

    public abstract void showSplash(AdParam adParam, AdHost host);

    public abstract void closeSplash();

}
