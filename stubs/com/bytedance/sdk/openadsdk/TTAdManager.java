package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle SDK's ad manager: only its version, which is empty as no Pangle SDK is integrated.
 */
public final class TTAdManager {
    public String getSDKVersion() {
        // This stub always returns an empty string, whereas the Pangle SDK returns its version
        // name.
        return "";
    }
}
