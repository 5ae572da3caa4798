package ads.sdk.core.api;

import android.content.Context;
import android.text.TextUtils;

import ads.sdk.core.internal.adapter.AdFactory;
import ads.sdk.core.internal.common.AdErrorCode;
import ads.sdk.core.internal.common.AdLog;

/**
 * Stand-in for the outside delegate-style ad SDK (second core, package ads.sdk.core), which no registry serves:
 * the ad base. It checks its arguments; the SDK's factory is not here, so no delegate is ever created and
 * early loads stay pending in the subclass.
 */
public abstract class ConfigReader {
    public volatile Object delegate;
    private boolean available;

    public abstract Object createDelegate(Context context, AdFactory adFactory, String sdkAppID, String unitID, String pubID);

    public abstract void onDelegateCreated(Object source);

    public abstract void onLoadFailed(int errorCode);

    public final void init(Context context, String unitId) {
        initWithToken(context, unitId, null);
    }

    public final void initWithToken(Context context, String unitId, String token) {
        if (context == null || TextUtils.isEmpty(unitId)) {
            AdLog.log("init: context or unit id missing");
            onLoadFailed(AdErrorCode.INIT_ERROR);
            return;
        }
        available = true;
    }

    public final boolean isAvailable() {
        return available;
    }

    public final boolean isDelegateReady() {
        return delegate != null;
    }

    public final void reportNotReady(String method) {
        AdLog.log(method + ": the ad is not ready");
    }
}
