/*
 * Drives a banner ad by forwarding each call to a delegate object that an AdFactory creates and
 * that is cast to AssetPathResolver. Calls made before the delegate is ready are not lost. Load
 * requests are counted, and settings such as the refresh interval, ad info and request data are
 * kept in fields. When onDelegateCreated runs, those settings are pushed into the delegate and the
 * counted loads are replayed.
 */
package ads.banner2;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import ads.sdk.core.api.ConfigReader;
import ads.sdk.core.api.info.AdInfo;
import ads.interstitial.AdContent;
import ads.sdk.core.internal.adapter.AdFactory;
import ads.sdk.core.internal.adapter.AssetPathResolver;
import ads.sdk.core.internal.common.AdErrorCode;
import ads.sdk.core.internal.data.AdData;

/**
 * 广告控制器
 */
public class BannerController extends ConfigReader {

    public BannerListener listener;
    public BannerView view;
    public volatile AdContent loadedAd;
    public final BannerAdapter adapter;
    public AdInfo adInfo;
    public AdData request;
    /**
     * Default interval, kept here so that a value set before the delegate exists can still be
     * applied in onDelegateCreated.
     */
    public int refreshInterval = 30;

    /**
     * Counts loadAd calls made while the delegate was not ready; onDelegateCreated replays one
     * load for each counted call.
     */
    public AtomicInteger pendingLoads = new AtomicInteger(0);

    //设置项填写 token
    public BannerController(Activity context, BannerView view, String unitId, String token, BannerListener listener) {
        // Listener, view and adapter are assigned first, so they are already set when the
        // inherited token initialisation runs.
        this(view, listener);
        initWithToken(context, unitId, token);
    }

    //设置项不填写token
    public BannerController(Activity context, BannerView view, String unitId, BannerListener listener) {
        this(view, listener);
        init(context, unitId);
    }

    public BannerController(BannerView view, BannerListener listener) {
        this.listener = listener;
        this.view = view;
        adapter = new BannerAdapter(listener);
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        // When isAvailable is false the call returns quietly, without any listener callback.
        if (!isAvailable()) {
            return;
        }

        // Before the delegate is ready the request is only counted, not dropped.
        if (!isDelegateReady()) {
            pendingLoads.incrementAndGet();
            return;
        }

        if (delegate != null) {
            ((AssetPathResolver) delegate).loadAd();
        } else {
            reportNotReady("loadAD");
        }
    }

    @Override
    public void onLoadFailed(int errorCode) {
        if (listener != null) {
            listener.onNoAD(AdErrorCode.toAdError(errorCode));
        }
    }

    @Override
    public Object createDelegate(Context context, AdFactory adFactory, String sdkAppID, String unitID, String pubID) {
        // The context is cast to Activity, which holds because the token constructors receive an
        // Activity; the shared adapter is handed to the delegate.
        return adFactory.createBannerDelegate(view, (Activity) context, sdkAppID, unitID, pubID, adapter);
    }

    public void destroy() {
        if (delegate != null) {
            ((AssetPathResolver) delegate).destroy();
        } else {
            reportNotReady("destroy");
        }
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (delegate != null) {
            ((AssetPathResolver) delegate).onWindowFocusChanged(hasWindowFocus);
        }
    }

    public void setRefreshInterval(int time) {
        // The value is stored even when there is no delegate, so onDelegateCreated can apply it
        // later.
        refreshInterval = time;
        if (delegate != null) {
            ((AssetPathResolver) delegate).setRefreshInterval(time);
        }
    }

    @Override
    public void onDelegateCreated(Object source) {
        AssetPathResolver temp = (AssetPathResolver) source;
        // The ad info is pushed only when it has been set, so a null adInfo leaves the delegate's
        // own value in place.
        if (adInfo != null && delegate != null) {
            ((AssetPathResolver) delegate).setAdInfo(adInfo);
        }
        if (delegate != null) {
            ((AssetPathResolver) delegate).setRefreshInterval(refreshInterval);
        }
        if (delegate != null) {
            ((AssetPathResolver) delegate).setAdData(request);
        }
        // The cached loaded ad, which may be null, is given to the newly created source object.
        temp.setAdContent(loadedAd);
        // Replays deferred loads. With a count of 2, getAndDecrement returns 2 and then 1, so
        // loadAd runs twice; the loop stops when it returns 0.
        while (pendingLoads.getAndDecrement() > 0) {
            loadAd();
        }
    }
}
