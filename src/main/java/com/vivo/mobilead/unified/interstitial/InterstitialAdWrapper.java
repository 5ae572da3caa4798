package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.BaseAdWrapper;

/**
 * The interstitial ad object's base.
 */
public abstract class InterstitialAdWrapper extends BaseAdWrapper {
}
