package com.vivo.mobilead.callback;

/**
 * The listener an ad object hands its load result to; the ad objects set it and clear it on release.
 */
public interface AdCallback {
}
