package ads.interstitial;

import ads.sdk.core.internal.common.AdError;

/**
 * 插屏广告监听
 */

public interface InterstitialListener {

    /**
     * onError
     *
     * @param errorCode 错误码
     */

    void onError(AdError errorCode);
}
