/*
 * Native-ad loader that builds its ad through the factory and caches visibility, visibility2, desc
 * and image URLs. bindAd pushes these values to the NativeAdBinder, then replays queued positions.
 * Positions are queued only through requestAd while the adapter is not yet loaded. Numeric errors
 * reach the listener as onNoAD with a mapped AdErrorCode.
 */
package ad.nativead.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adsdk.client.core.ad.AdLoader;
import adsdk.client.core.base.adapter.AdFactory;
import adsdk.client.core.base.adapter.NativeAdBinder;
import adsdk.client.core.base.data.AdData;
import adsdk.client.core.base.holder.AdViewHolder;
import adsdk.client.core.base.util.AdErrorCode;

public class NativeAdHolder extends AdLoader {
    public volatile int visibility;
    public volatile int visibility2;
    public AdRequestOptions listener;
    /**
     * Holds positions requested before loading, in request order.
     */
    public List<Integer> pendingAds = new ArrayList();
    public AdData adData;
    public String desc;
    public List<String> imageUrls;
    public NativeAdListenerWrapper listenerWrapper;

    public static class NativeAdListenerWrapper implements AdViewHolder {
        public NativeAdListenerWrapper(AdRequestOptions listener) {
        }
    }

    @Override
    public Object buildAd(Context context, AdFactory factory, String param, String decodeKey, String sid) {
        return factory.createNativeAd(context, param, decodeKey, sid, this.listenerWrapper);
    }

    public NativeAdHolder(Context context, String cleanNum, AdRequestOptions listener) {
        this.listener = listener;
        this.listenerWrapper = new NativeAdListenerWrapper(listener);
        initAd(context, cleanNum);
    }

    public NativeAdHolder(Context context, String cleanNum, AdRequestOptions listener, String str) {
        this.listener = listener;
        this.listenerWrapper = new NativeAdListenerWrapper(listener);
        initAdWithPlacement(context, cleanNum, str);
    }

    // Requests are queued until the adapter is loaded, but only when isShowTimes is set.
    public void fillAd(int position, boolean isShowTimes) {
        if (!isAvailable()) {
            return;
        }
        if (!isLoaded()) {
            if (isShowTimes) {
                this.pendingAds.add(Integer.valueOf(position));
                return;
            }
            return;
        }
        Object obj = this.target;
        if (obj != null) {
            // Stored ad data selects loadAdWithData over plain loadAd.
            if (this.adData != null) {
                ((NativeAdBinder) obj).loadAdWithData(position, this.adData);
            } else {
                ((NativeAdBinder) obj).loadAd(position);
            }
        }
    }

    /**
     * Stores the URLs so a later bindAd can reapply them. They are forwarded now only when an
     * adapter exists and the list is non-null.
     */
    public void setImageUrls(List<String> imgUrl) {
        this.imageUrls = imgUrl;
        Object obj = this.target;
        if (obj != null && imgUrl != null) {
            ((NativeAdBinder) obj).setImageUrls(imgUrl);
        }
    }

    /**
     * desc is passed even when null, while image URLs are reapplied only when set.
     */
    public void bindAd(NativeAdBinder nativeAdBinder) {
        super.attachAdapter(nativeAdBinder);
        nativeAdBinder.setVisibility(this.visibility);
        nativeAdBinder.setState(this.visibility2);
        nativeAdBinder.setDesc(this.desc);
        if (this.imageUrls != null) {
            setImageUrls(this.imageUrls);
        }
        // Replays with isShowTimes false, so a holder that is still not loaded cannot add to the
        // list while it is being iterated.
        for (Integer fillAd : this.pendingAds) {
            fillAd(fillAd.intValue(), false);
        }
    }

    @Override
    public void bindAd(Object obj) {
        // The generic override casts, so a non-NativeAdBinder object throws ClassCastException.
        bindAd((NativeAdBinder) obj);
    }

    @Override
    public void onAdError(int errorCode) {
        // Without a listener the error is dropped.
        if (this.listener != null) {
            this.listener.onNoAD(AdErrorCode.fromCode(errorCode));
        }
    }

    public void requestAd(int position) {
        fillAd(position, true);
    }
}
