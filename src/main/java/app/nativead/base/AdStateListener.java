/*
 * Abstract base requiring load, show and close for both interstitial and full-screen interstitial,
 * six methods in all, each given only an AdParam. The inherited onEvent stays a no-op unless
 * overridden.
 */
package app.nativead.base;

import ad.banner.layout.AdParam;

public abstract class AdStateListener extends AdEventBase {
    /**
     * 广告显示
     */
    public abstract void loadInterstitial(AdParam adParam);

    /**
     * 广告曝光
     */
    public abstract void showInterstitial(AdParam adParam);

    /**
     * 广告异常退出
     */
    public abstract void closeInterstitial(AdParam adParam);

    /**
     * 广告开始
     */
    public abstract void loadFullScreenInterstitial(AdParam adParam);

    /**
     * 广告暂停
     */
    public abstract void showFullScreenInterstitial(AdParam adParam);

    /**
     * 广告继续
     */
    public abstract void closeFullScreenInterstitial(AdParam adParam);

}
