/*
 * Abstract base requiring five load methods, each taking only an AdParam. Subclasses also inherit
 * the no-op onEvent from AdEventBase, which they may override.
 */
package app.nativead.base;

import ad.banner.layout.AdParam;

public abstract class AdLoadListener extends AdEventBase{
    /**
     * 开始加载
     */
    public abstract void loadMsgAd(AdParam adParam);

    /**
     * 加载成功
     */
    public abstract void loadInlineMsgAd(AdParam adParam);

    /**
     * 异常
     */
    public abstract void loadFeedMsgAd(AdParam adParam);

    /**
     * 取消
     * @param adParam
     */
    public abstract void loadFloatMsgAd(AdParam adParam);

    /**
     * 完成
     */
    public abstract void loadPopupMsgAd(AdParam adParam);

}
