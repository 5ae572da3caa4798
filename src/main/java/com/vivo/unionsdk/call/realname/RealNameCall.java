/*
 * Serves a real-name query by asking the ISdkClient for real-name info, with the call's context
 * cast to Activity. Either outcome is turned into a string map and handed to the call's own
 * SdkCallback.
 */
package com.vivo.unionsdk.call.realname;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 功能：实现获取实名信息的Call
 */
public class RealNameCall implements CallHandler {
    /**
     * The call's context must be an Activity, or the cast throws ClassCastException before any
     * request is made.
     */
    @Override public void handle(ISdkClient sdkClient, final SdkCall call) {
        sdkClient.getRealNameInfo((Activity)call.getContext(), new VivoRealNameInfoCallback() {
            @Override public void onGetRealNameInfoFailed() {
                Map<String, String> ret = new HashMap<String, String>();
                ret.put(StringDecryptor.decrypt(new byte[]{}, 36), String.valueOf(true));
                call.getCallback().onSdkResult(ret);
            }

            // The flag and the age go into the map as strings through String.valueOf, so an age of
            // 18 arrives as "18".
            @Override public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                Map<String, String> ret = new HashMap<String, String>();
                ret.put(StringDecryptor.decrypt(new byte[]{}, 228), String.valueOf(true));
                ret.put(StringDecryptor.decrypt(new byte[]{}, 35), String.valueOf(isRealName));
                ret.put(StringDecoder.decode(new byte[]{}, 169), String.valueOf(age));
                call.getCallback().onSdkResult(ret);
            }
        });
    }
}
