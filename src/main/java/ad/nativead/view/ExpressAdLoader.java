/*
 * Loads express ads through a factory-built adapter and forwards position requests to it once the
 * adapter is loaded. Requests made before loading are queued in pendingAds. bindAd replays them
 * after it attaches the adapter and pushes the visibility, state, click tracker and ad info cached
 * on the loader. Construction checks adSize first: a null size dispatches error 2001 and skips
 * initialization entirely. Numeric errors reach the callback as onNoAD with a mapped AdErrorCode.
 */
package ad.nativead.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import adsdk.client.core.ad.AdLoader;
import ads.interstitial.AdContent;
import adsdk.client.core.ad.info.AdInfo;
import adsdk.client.core.base.adapter.AdFactory;
import adsdk.client.core.base.adapter.AdViewBinder;
import adsdk.client.core.base.data.AdData;
import adsdk.client.core.base.holder.AdViewHolder;
import adsdk.client.core.base.util.AdErrorCode;
import adsdk.client.core.base.util.AdLog;

public class ExpressAdLoader extends AdLoader {
    public volatile int visibility;
    public volatile int state;
    public volatile AdContent clickTracker;
    public AdInfo adInfo;
    /**
     * Iteration over a synchronized list is not atomic, so loadAd and bindAd also lock it
     * explicitly.
     */
    public List<Integer> pendingAds = Collections.synchronizedList(new ArrayList());
    public AdSize adSize;
    public AdLoadCallback listener;
    public AdData adData;
    /**
     * Both constructors set this before setAdSize, so it exists even when initialization is
     * skipped.
     */
    public final AdListenerWrapper listenerWrapper;

    public static class AdListenerWrapper implements AdViewHolder {
        public AdListenerWrapper(AdLoadCallback listener) {
        }
    }

    public interface AdLoadCallback extends AdLoader.ErrorListener {
    }

    @Override
    public Object buildAd(Context context, AdFactory factory, String param, String decodeKey, String sid) {
        // Uses the size stored by setAdSize, and the wrapper receives the ad's events.
        return factory.createExpressAd(context, this.adSize, param, decodeKey, sid, this.listenerWrapper);
    }

    public ExpressAdLoader(Context context, AdSize adSize, String cleanNum, AdLoadCallback listener) {
        this.listener = listener;
        this.listenerWrapper = new AdListenerWrapper(listener);
        // A true result means the size was null and already reported, so initAd is never called.
        if (setAdSize(adSize)) {
            return;
        }
        initAd(context, cleanNum);
    }

    public ExpressAdLoader(Context context, AdSize adSize, String cleanNum, AdLoadCallback listener, String str) {
        this.listener = listener;
        this.listenerWrapper = new AdListenerWrapper(listener);
        if (setAdSize(adSize)) {
            return;
        }
        initAdWithPlacement(context, cleanNum, str);
    }

    /**
     * Does nothing while the loader is unavailable. A non-null adData goes to onAdDataSet, which
     * is empty in this class.
     */
    public void loadAd(int position, AdData adData) {
        if (!isAvailable()) {
            return;
        }
        if (adData != null) {
            onAdDataSet(adData);
        }
        // Until the adapter is loaded, the position is queued for bindAd. For example,
        // requestAd(3) then requestAd(5) before loading queue [3, 5].
        if (!isLoaded()) {
            synchronized (this.pendingAds) {
                this.pendingAds.add(Integer.valueOf(position));
            }
            return;
        }
        Object obj = this.target;
        if (obj != null) {
            // Stored ad data selects loadAdWithData over plain loadAd.
            if (this.adData != null) {
                ((AdViewBinder) obj).loadAdWithData(position, this.adData);
            } else {
                ((AdViewBinder) obj).loadAd(position);
            }
        } else {
            reportNotReady("loadAD");
        }
    }

    /**
     * Pushes the cached settings into the adapter after attachAdapter, then replays the queued
     * positions in order.
     */
    public void bindAd(AdViewBinder adViewBinder) {
        super.attachAdapter(adViewBinder);
        adViewBinder.setVisibility(this.visibility);
        adViewBinder.setState(this.state);
        ((AdViewBinder) this.target).setClickTracker(this.clickTracker);
        // Cached ad info is reapplied only when an earlier setAdInfo stored one.
        if (this.adInfo != null) {
            setAdInfo(this.adInfo);
        }
        synchronized (this.pendingAds) {
            Iterator<Integer> iterator = this.pendingAds.iterator();
            while (iterator.hasNext()) {
                Object obj = this.target;
                if (obj != null) {
                    if (this.adData != null) {
                        ((AdViewBinder) obj).loadAdWithData(iterator.next().intValue(), this.adData);
                    } else {
                        ((AdViewBinder) obj).loadAd(iterator.next().intValue());
                    }
                }
            }
        }
    }

    /**
     * Stores the info so a later bindAd can reapply it. It is forwarded now only when an adapter
     * exists and the info is non-null.
     */
    public void setAdInfo(AdInfo info) {
        this.adInfo = info;
        Object obj = this.target;
        if (obj != null && info != null) {
            ((AdViewBinder) obj).setAdInfo(info);
        }
    }

    @Override
    public void bindAd(Object obj) {
        // The generic override casts, so a non-AdViewBinder object throws ClassCastException.
        bindAd((AdViewBinder) obj);
    }

    @Override
    public void onAdError(int errorCode) {
        // Without a listener the error is dropped.
        if (this.listener != null) {
            this.listener.onNoAD(AdErrorCode.fromCode(errorCode));
        }
    }

    /**
     * Same as loadAd with no extra ad data.
     */
    public void requestAd(int position) {
        loadAd(position, null);
    }

    // Returns true when adSize is missing; the error has then already been reported.
    public final boolean setAdSize(AdSize adSize) {
        if (adSize == null) {
            AdLog.e("初始化错误：参数adSize不能为空");
            // Code 2001 goes through the loader's own error dispatch and reaches the callback
            // through onAdError.
            dispatchError(2001);
            return true;
        }
        this.adSize = adSize;
        return false;
    }

    /**
     * Hook called by loadAd before the loaded check; empty here.
     */
    public void onAdDataSet(AdData adData) {
    }
}
