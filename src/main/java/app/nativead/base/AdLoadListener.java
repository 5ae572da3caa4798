package app.nativead.base;

import ad.banner.layout.AdParam;

public abstract class AdLoadListener extends AdEventBase{
    public abstract void loadMsgAd(AdParam adParam);

    public abstract void loadInlineMsgAd(AdParam adParam);

    public abstract void loadFeedMsgAd(AdParam adParam);

    public abstract void loadFloatMsgAd(AdParam adParam);

    public abstract void loadPopupMsgAd(AdParam adParam);

}
