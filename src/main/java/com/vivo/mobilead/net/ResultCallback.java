package com.vivo.mobilead.net;

import com.vivo.mobilead.model.AdConfig;

/**
 * Result of the ad config fetch.
 */
public interface ResultCallback {
    void onSuccess(AdConfig config);

    void onFailed(int code, String message);
}
