/*
 * Two outcomes of a material download: success with nothing handed over, or the failure's AdError.
 */
package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;

/**
 * Result of a material download.
 */
public interface LoadListener {
    void onSuccess();

    void onFailed(AdError error);
}
