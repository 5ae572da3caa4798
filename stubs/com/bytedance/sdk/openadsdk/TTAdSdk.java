package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK (not served by any registry), with only what the ad SDK's presence check
 * calls. The SDK is not integrated here, so its manager reports no version.
 */
public final class TTAdSdk {
    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
