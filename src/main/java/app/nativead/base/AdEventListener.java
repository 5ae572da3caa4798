/*
 * Declares abstract load, show and close steps for reward video, each given an AdParam.
 */
package app.nativead.base;

import ad.banner.layout.AdParam;

public abstract class AdEventListener extends AdEventBase{

    public abstract void loadRewardVideo(AdParam adParam);

    public abstract void showRewardVideo(AdParam adParam);

    public abstract void closeRewardVideo(AdParam adParam);


}
