package app.nativead.base;

import ad.banner.layout.AdParam;

public abstract class AdStateListener extends AdEventBase {
    /**
     * 广告显示
     */
    public abstract void onAdShown(AdParam adParam);

    /**
     * 广告曝光
     */
    public abstract void onAdExposed(AdParam adParam);

    /**
     * 广告异常退出
     */
    public abstract void onAdFailed(AdParam adParam);

    /**
     * 广告开始
     */
    public abstract void onAdStarted(AdParam adParam);

    /**
     * 广告暂停
     */
    public abstract void onAdPaused(AdParam adParam);

    /**
     * 广告继续
     */
    public abstract void onAdResumed(AdParam adParam);

}
