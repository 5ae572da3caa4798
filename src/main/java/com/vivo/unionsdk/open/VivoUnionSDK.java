/*
 * Exposes static entry points for the game. Each one looks up the proxy client from the SdkManager
 * singleton at call time and forwards its arguments unchanged. Only initSdk talks to SdkManager
 * itself rather than to the client.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;

/**
 * The SDK as the game calls it. Every call goes to the client that {@link SdkManager} chooses; calls made before
 * the client is ready wait in its queue and run once it is.
 */
public class VivoUnionSDK {
    /**
     * Looked up on every call rather than cached, so each call reaches whatever proxy SdkManager
     * holds at that moment.
     */
    private static ISdkClient client() {
        return SdkManager.getInstance().getProxyClient();
    }

    public static void initSdk(Context context, String appId, boolean isDebug, VivoConfigInfo configInfo) {
        // Set before init so that logging during init already follows the flag; it is a global
        // switch for all later logging.
        LOG.DEBUG = isDebug;
        SdkManager.getInstance().init(context, appId, configInfo);
    }

    public static void onPrivacyAgreed(Context context) {
        client().onPrivacyAgreed(context);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client().payV2(activity, payInfo, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        // The public miss-order names map to the client's order-result methods: this handler and
        // queryMissOrderResult both go to the order-result side.
        client().registerOrderResultEventHandler(context, handler);
    }

    public static void queryMissOrderResult(String transNo) {
        client().queryOrderResult(transNo);
    }

    public static void reportOrderComplete(List<String> transNos, boolean isLegal) {
        // The list and flag reach the client exactly as the game passed them.
        client().reportOrderComplete(transNos, isLegal);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }
}
