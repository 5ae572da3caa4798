/*
 * Reports whether the version returned by TTAdSdk's ad manager equals a fixed string from
 * StringDecryptor; any other version gives false.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.security.strings.StringDecryptor;

public class TtSdkVersionCheck {

    public static boolean isVersionMatched() {
        String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
        return StringDecryptor.decrypt(new byte[]{}, 52).equals(sdkVersion);
    }
}
