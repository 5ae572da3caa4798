/*
 * Defines the callbacks a load sends: the loaded responses or an error, then, for each response,
 * its show and its clicks.
 */
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> responses);

    void onAdShow(NativeResponse response);

    void onNoAD(AdError error);

    void onClick(NativeResponse response);
}
