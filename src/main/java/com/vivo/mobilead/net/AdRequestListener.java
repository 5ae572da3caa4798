/*
 * Two outcomes: the parsed ad list, or an error code with its message.
 */
package com.vivo.mobilead.net;

import com.vivo.ad.model.AdInfo;

import java.util.List;

/**
 * Result of an ad-list request.
 */
public interface AdRequestListener {
    void onSuccess(List<AdInfo> ads);

    void onFailure(int code, String message);
}
