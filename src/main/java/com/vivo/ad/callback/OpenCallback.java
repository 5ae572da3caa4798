/*
 * Told the outcome of opening an ad's target: onSuccess, or onFailure with a code and a message.
 */
package com.vivo.ad.callback;

/**
 * Told whether an ad's target could be opened, and why not.
 */
public interface OpenCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
