/*
 * Routes native ad requests to one shared NativeAdManager, reached through the lazily built
 * singleton from getInstance. Each method first checks that the manager exists, because the
 * constructor leaves it null if creating it throws. It then forwards the call and catches any
 * Throwable, falling back to null or false. Some methods print or log the failure, while others
 * drop it silently.
 */
package ad.banner.layout;

import app.ads.nativead.AdData;
import app.ads.nativead.manager.NativeAdManager;
import app.asset.loader.Logger;
import app.security.strings.StringDecoder;

public class NativeAdProxy {

    public static String LOG_TAG = "NativeDispachProxy";

    public static NativeAdProxy instance;
    /**
     * Null when the NativeAdManager constructor threw, so every method checks it before
     * forwarding.
     */
    public NativeAdManager nativeAdService;

    public NativeAdProxy() {
        this.nativeAdService = null;
        try {
            this.nativeAdService = new NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static NativeAdProxy getInstance() {
        // Created on the first call and returned unchanged by every later call.
        if (NativeAdProxy.instance == null) {
            NativeAdProxy.instance = new NativeAdProxy();
        }
        return NativeAdProxy.instance;
    }

    public void closeAd(int adType) {
        if (this.nativeAdService != null) {
            try {
                this.nativeAdService.closeNativeAdById(adType);
            } catch (Throwable tx) {
                tx.printStackTrace();
            }
        }
    }

    /**
     * Closes by string ad id, whereas closeAd selects by int type, and failures here are swallowed
     * without a trace.
     */
    public void closeNativeAdByName(String adId) {
        if (this.nativeAdService != null) {
            try {
                this.nativeAdService.closeNativeAD(adId);
            } catch (Throwable tx) {
            }
        }
    }

    /**
     * Returns the manager's stored object for this type. It returns null when the manager is
     * missing or the lookup throws, so a null result alone does not show which case occurred.
     */
    public Object getNativeData(int adType) {
        if (this.nativeAdService != null) {
            try {
                return this.nativeAdService.getNativeDataById(adType);
            } catch (Throwable tx) {
                tx.printStackTrace();
            }
        }
        return null;
    }

    public void removeNativeData(int adType) {
        // The debug message is logged before the null check, so it appears even when no manager
        // exists.
        Logger.logDebug(LOG_TAG, StringDecoder.decodeWithTime(new byte[]{}, 174));
        if (this.nativeAdService != null) {
            try {
                this.nativeAdService.removeNativeData(adType);
            } catch (Throwable tx) {
            }
        }
    }

    public void setNativeData(int adType, Object object) {
        if (this.nativeAdService != null) {
            try {
                this.nativeAdService.putNativeData(adType, object);
            } catch (Throwable tx) {
            }
        }
    }

    /**
     * 事件回调
     *
     * @param state 状态
     */
    public void notifyEvent(int state) {
        if (this.nativeAdService != null) {
            try {
                // Forwards state with a fixed second argument of 1 and a null third argument.
                this.nativeAdService.eventCallBack(state, 1, null);
            } catch (Throwable tx) {
            }
        }
    }

    /**
     * 分发广告
     *
     * @param adParam
     * @param adHost
     * @return
     */
    public boolean dispatchAd(AdParam adParam, AdHost adHost) {
        if (this.nativeAdService != null) {
            try {
                this.nativeAdService.dispatchNativeAd(adParam, adHost);
            } catch (Throwable tx) {
                Logger.logDebug(LOG_TAG, StringDecoder.decodeWithTime(new byte[]{}, 68) + tx.getMessage());
                tx.printStackTrace();
            }
        }
        // Reached on every path, including after a successful dispatch, so the returned value
        // carries no outcome.
        return false;
    }

    /**
     * 关掉嵌入式广告
     *
     * @param adParam
     * @return
     */
    public boolean closeEmbeddedAd(AdParam adParam) {
        if (this.nativeAdService != null) {
            try {
                return this.nativeAdService.closeEmbeddedAd(adParam);

            } catch (Throwable tx) {
                tx.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 嵌入广告 开启一个广告
     */
    public boolean openEmbeddedAd(AdData appData, AdHost adHost) {
        if (this.nativeAdService != null) {
            try {
                // Unlike closeEmbeddedAd, a failure here is not printed and simply yields false.
                return this.nativeAdService.openEmbeddedAd(appData, adHost);

            } catch (Throwable tx) {
            }
        }
        return false;
    }
}
