package app.nativead.base;

import ad.banner.layout.AdParam;

public abstract class AdLoadListener extends AdEventBase{
    /**
     * 开始加载
     */
    public abstract void onLoadStart(AdParam adParam);

    /**
     * 加载成功
     */
    public abstract void onLoadSuccess(AdParam adParam);

    /**
     * 异常
     */
    public abstract void onLoadError(AdParam adParam);

    /**
     * 取消
     * @param adParam
     */
    public abstract void onLoadCancel(AdParam adParam);

    /**
     * 完成
     */
    public abstract void onLoadDone(AdParam adParam);

}
