package adsdk.client.core.ad;

import android.content.Context;
import android.text.TextUtils;

import adsdk.client.core.base.adapter.AdFactory;
import adsdk.client.core.base.util.AdErrorCode;
import adsdk.client.core.base.util.AdLog;

/**
 * Stand-in for the outside delegate-style ad SDK (first core, package adsdk.client.core), which no registry serves:
 * the loader base. It checks its arguments; the SDK's factory is not here, so no adapter is ever built and
 * requests stay queued in the subclass until {@link #attachAdapter} is called.
 */
public abstract class AdLoader {
    public volatile Object target;
    private boolean available;

    public interface ErrorListener {
        void onNoAD(AdErrorCode error);
    }

    public abstract Object buildAd(Context context, AdFactory factory, String appId, String posId, String placement);

    public abstract void bindAd(Object adapter);

    public abstract void onAdError(int errorCode);

    public final void initAd(Context context, String appId) {
        initAdWithPlacement(context, appId, null);
    }

    public final void initAdWithPlacement(Context context, String appId, String placement) {
        if (context == null || TextUtils.isEmpty(appId)) {
            AdLog.e("init: context or id missing");
            dispatchError(AdErrorCode.INIT_ERROR);
            return;
        }
        available = true;
    }

    public void attachAdapter(Object adapter) {
        target = adapter;
    }

    public final boolean isAvailable() {
        return available;
    }

    public final boolean isLoaded() {
        return target != null;
    }

    public final void reportNotReady(String method) {
        AdLog.e(method + ": the ad is not ready");
    }

    public final void dispatchError(int errorCode) {
        onAdError(errorCode);
    }
}
