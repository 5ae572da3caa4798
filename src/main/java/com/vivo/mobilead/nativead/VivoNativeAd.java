/*
 * loadAd asks the unified loader for the native type with the position's params; each call starts
 * a new load. On success every AdInfo is wrapped in a NativeResponse bound to the same context and
 * listener, and the whole list goes to onADLoaded in one call. On failure the loader's error code
 * and message are copied into an AdError for onNoAD, with the other two arguments null.
 */
package com.vivo.mobilead.nativead;

import android.content.Context;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.ArrayList;
import java.util.List;

/** A native ad: loads the position's ads and hands them to the listener as responses the app draws itself. */
public class VivoNativeAd {
    private final Context context;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Context context, NativeAdParams params, NativeAdListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        UnifiedAdLoader.load(params.toAdParams(), UnifiedAdLoader.TYPE_NATIVE, 1, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(List<AdInfo> ads) {
                List<NativeResponse> responses = new ArrayList<>();
                // An empty list still reaches onADLoaded, as an empty list rather than through
                // onNoAD.
                for (AdInfo adInfo : ads) {
                    responses.add(new NativeResponse(context, adInfo, listener));
                }
                listener.onADLoaded(responses);
            }

            @Override
            public void onFailed(VivoAdError error) {
                listener.onNoAD(new AdError(error.getCode(), error.getMsg(), null, null));
            }
        });
    }
}
