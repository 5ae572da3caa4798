package app.nativead.base;

import ad.banner.layout.AdHost;
import ad.banner.layout.AdParam;

public abstract class NativeAdBridge extends AdEventBase {
    public AdEventHandler handler;

    /**
     * 绑定广告信息
     */
    public abstract void bindAd(String appKey, String appId, String slotId, String adId);

    /**
     * 渲染广告
     */
    public abstract void renderAd(AdParam adParam);

    /**
     * ui 组件挂载
     *
     * @param host
     */
    public abstract void attachAd(AdParam adParam, AdHost host);

    public abstract void release();

}
