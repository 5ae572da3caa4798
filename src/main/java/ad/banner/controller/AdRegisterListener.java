/*
 * Passes a view registration request from the ad data to the manager: the holder's root view, cast
 * to ViewGroup, goes to registerView along with this slot's parameters, the given layout params
 * and the native ad this listener was built for.
 */
package ad.banner.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.nativead.AdData;
import app.ads.nativead.AdViewHolder;
import app.ads.nativead.NativeAd;

import java.util.List;

public class AdRegisterListener implements AdData.AdRegisterListener {
    public final NativeAdLoadListener loadListener;
    public final NativeAd nativeAd;

    public AdRegisterListener(NativeAdLoadListener nativeAdLoadListener, NativeAd nativeAd) {
        loadListener = nativeAdLoadListener;
        this.nativeAd = nativeAd;
    }

    @Override
    public void registerAd(AdViewHolder adViewHolder, List<View> list, FrameLayout.LayoutParams layoutParams) {
        loadListener.manager.registerView((ViewGroup) adViewHolder.getView(), list, loadListener.adParam, layoutParams, nativeAd);
    }
}
