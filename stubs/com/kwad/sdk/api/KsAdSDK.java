package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK (not served by any registry), with only what the ad SDK's presence check
 * calls. The SDK is not integrated here, so it reports no version.
 */
public final class KsAdSDK {
    private KsAdSDK() {
    }

    public static String getSDKVersion() {
        // This stub always returns an empty string, whereas the Kuaishou SDK returns its version
        // name.
        return "";
    }
}
