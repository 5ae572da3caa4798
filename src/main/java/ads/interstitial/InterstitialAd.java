/*
 * Loads and shows an interstitial ad through a delegate that an AdFactory builds and that is cast
 * to PayManager. A loadAd call made before the delegate is ready sets a flag. onDelegateCreated
 * then passes the autoShow choice, request data and content to the delegate, and replays the load
 * if the flag is set. Methods called without a delegate call reportNotReady instead, and isShown
 * then returns false.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;

import ads.sdk.core.api.ConfigReader;
import ads.sdk.core.internal.adapter.AdFactory;
import ads.sdk.core.internal.adapter.PayManager;
import ads.sdk.core.internal.common.AdErrorCode;
import ads.sdk.core.internal.data.AdData;
import ads.sdk.core.internal.listener.AdViewHolder;

/**
 * 插屏广告
 */
public class InterstitialAd extends ConfigReader {

    public final InterstitialListener listener;
    public final ListenerAdapter adapter;
    public volatile boolean pendingShow; // 标记调用了 loadAd() 方法，但广告还没有准备好

    public AdContent content;
    public AdData request;
    /**
     * Fixed at construction and passed to the delegate through setAutoShow in onDelegateCreated.
     */
    public final boolean autoShow;

    //设置项填写 token
    public InterstitialAd(Context activity, String unitId, InterstitialListener listener, boolean autoShow, String token) {
        // Listener, adapter and autoShow are assigned before the inherited token initialisation
        // runs.
        this(listener, autoShow);
        initWithToken(activity, unitId, token);
    }

    //设置项不填写 token
    public InterstitialAd(Context activity, String unitId, InterstitialListener listener, boolean autoShow) {
        this(listener, autoShow);
        init(activity, unitId);
    }

    public InterstitialAd(InterstitialListener listener, boolean autoShow) {
        this.autoShow = autoShow;
        this.listener = listener;
        this.adapter = new ListenerAdapter(listener);
    }

    public void loadAd() {
        if (!isAvailable()) {
            return;
        }

        // Unlike the banner counter, several early calls collapse into one flag, so at most one
        // load is replayed.
        if (!isDelegateReady()) {
            pendingShow = true;
            return;
        }

        if (delegate != null) {
            ((PayManager) delegate).loadAd();
        } else {
            reportNotReady("loadAD");
        }
    }

    /**
     * Returns the delegate's hasShown result, or false when no delegate exists yet.
     */
    public boolean isShown() {
        if (delegate != null) {
            return ((PayManager) delegate).hasShown();
        } else {
            reportNotReady("hasShown");
        }
        return false;
    }

    @Override
    public void onLoadFailed(int errorCode) {
        if (listener != null) {
            listener.onError(AdErrorCode.toAdError(errorCode));
        }
    }

    /**
     * Needs a delegate; before one exists the call only reports that it is not ready, and nothing
     * is shown.
     */
    public void show(Activity context) {
        if (delegate != null) {
            ((PayManager) delegate).showAd(context);
        } else {
            reportNotReady("showAD");
        }
    }

    public static class ListenerAdapter implements AdViewHolder {

        public ListenerAdapter(InterstitialListener listener) {
        }
    }

    @Override
    public Object createDelegate(Context context, AdFactory adFactory, String sdkAppID, String unitID, String pubID) {
        // The same ListenerAdapter instance is passed to every delegate this object creates.
        return adFactory.createInterstitialDelegate(context, sdkAppID, unitID, pubID, adapter);
    }

    @Override
    public void onDelegateCreated(Object source) {
        PayManager temp = (PayManager) source;
        // These settings are applied before the replayed loadAd, so the load runs with autoShow,
        // request data and content already in place.
        temp.setAutoShow(autoShow);
        temp.setAdData(request);
        temp.setAdContent(content);
        if (pendingShow) {
            loadAd();
        }
    }
}
