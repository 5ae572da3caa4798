package app.nativead.base;

import ad.banner.layout.AdParam;

public abstract class AdEventListener extends AdEventBase{

    /**
     * 广告成功加载
     */
    public abstract void onAdLoaded(AdParam adParam);

    /**
     * 点击广告
     */
    public abstract void onAdClicked(AdParam adParam);

    /**
     * 广告关闭
     * @param adParam
     */
   public abstract void onAdClosed(AdParam adParam);


}
