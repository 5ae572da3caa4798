/*
 * Lets callers get real-name info through one method. It sends a named SdkCall with the activity
 * as context, then turns the returned string map back into a VivoRealNameInfoCallback outcome.
 */
package com.vivo.unionsdk.client2;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 功能：简化对getRealNameInfo的调用
 */
public class RealNameHelper {
    public static void requestRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> map) {
                // 处理返回的结果map，交给业务的VivoRealNameInfoCallback
                boolean success = Helpers.stringToBoolean(map.get(StringDecoder.decode(new byte[]{}, 114)), false);
                // A missing or unparsable success flag counts as false, so the failure callback
                // runs.
                if (success) {
                    boolean booleanAdult = Helpers.stringToBoolean(map.get(StringDecoder.decode(new byte[]{}, 186)), false);
                    // A missing age parses to 0 and the adult flag defaults to false, so a map
                    // holding only the success flag still reports success, with age 0.
                    int age = Helpers.stringToInt(map.get(StringDecryptor.decrypt(new byte[]{}, 169)), 0);
                    callback.onGetRealNameInfoSucc(booleanAdult, age);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };
        SdkCall.newCall(StringDecoder.decode(new byte[]{}, 59)).withContext(activity).setCallback(sdkCallback).call();
    }
}
