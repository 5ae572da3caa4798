package app.nativead.base;

import ad.banner.layout.AdParam;

public abstract class AdStateListener extends AdEventBase {
    public abstract void loadInterstitial(AdParam adParam);

    public abstract void showInterstitial(AdParam adParam);

    public abstract void closeInterstitial(AdParam adParam);

    public abstract void loadFullScreenInterstitial(AdParam adParam);

    public abstract void showFullScreenInterstitial(AdParam adParam);

    public abstract void closeFullScreenInterstitial(AdParam adParam);

}
