/*
 * Reports whether the version string returned by KsAdSDK equals a fixed expected string produced
 * by StringDecryptor.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.kwad.sdk.api.KsAdSDK;

import app.security.strings.StringDecryptor;

public class KsSdkVersionCheck {

    public static boolean isVersionMatched() {
        String sdkVersion = KsAdSDK.getSDKVersion();
        return StringDecryptor.decrypt(new byte[]{}, 203).equals(sdkVersion);
    }
}
