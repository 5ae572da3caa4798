package ads.banner2;

import ads.sdk.core.internal.common.AdError;

/**
 * banner广告监听
 */
public interface BannerListener {

    /**
     * noADListener
     *
     * @param errorCode 错误码
     */
    void onNoAD(AdError errorCode);
}
