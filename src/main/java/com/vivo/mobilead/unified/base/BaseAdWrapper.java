/*
 * Subclasses implement setAdCallback as well as the inherited release; this base stores no
 * callback itself.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.callback.AdCallback;

/**
 * An ad object that hands its load result to its callback.
 */
public abstract class BaseAdWrapper extends BaseUnifiedAd {
    public abstract void setAdCallback(AdCallback callback);
}
