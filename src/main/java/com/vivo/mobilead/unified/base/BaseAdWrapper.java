package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.util.AdLoadTask;

/**
 * An ad object that loads through {@link AdLoadTask} and hands the result to its callback.
 */
public abstract class BaseAdWrapper extends BaseUnifiedAd {
    public abstract void setAdCallback(AdLoadTask.AdCallback callback);
}
