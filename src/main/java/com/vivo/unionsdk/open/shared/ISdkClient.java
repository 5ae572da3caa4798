/*
 * Defines every operation that the VivoUnionSDK facade and the rest of the SDK can ask of a
 * client, so the built-in clients and a plugin's can be swapped behind one type. Methods with an
 * outcome deliver it through a callback argument; only getUserInfo and getVersion return a value
 * directly.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.params.Params;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/**
 * What every SDK client does: the built-in ones and a loaded plugin's.
 */
public interface ISdkClient {
    void cancelVibrate();

    /**
     * The result comes back through authenticCallback, not as a return value.
     */
    void doAuthentication(AuthenticCallback authenticCallback, Activity context, String param);

    void doCall(SdkCall sdkCall);

    void exit(Activity context, VivoExitCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void gameVibrate(int type);

    void getChannelInfo(ChannelInfoCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    Params getUserInfo(String packageName);

    /**
     * DynamicClient.getVersion forwards here and returns an empty string when there is no client.
     */
    String getVersion();

    /**
     * params is the string map that VivoConfigInfo.appendToMap fills. The InitCallback is not part
     * of that map, so it travels as its own argument.
     */
    void initSdk(Context context, String appId, Map<String, String> params, SdkInitCallback sdkCallback,
                 InitCallback initCallback);

    void jumpGameCenter(Activity context);

    void jumpTo(VivoConstants.JumpType jumpType);

    void login(Activity activity);

    void onCrash(Throwable throwable);

    void onPrivacyAgreed(Context context);

    void payForGame(Activity context, VivoPayInfo payInfo, VivoPayCallback callback);

    void payNowV2(Activity context, VivoPayInfo payInfo, VivoPayCallback callback, int payType);

    void paySign(Activity context, SignPayInfo signPayInfo, SignPayResultCallback callback);

    /**
     * Reached from VivoUnionSDK.payV2 with the game's order as built by VivoPayInfo.Builder.
     */
    void payV2(Activity context, VivoPayInfo payInfo, VivoPayCallback callback);

    void payWithhold(Activity context, VivoPayInfo payInfo, VivoPayCallback callback);

    /**
     * Reached from VivoUnionSDK.queryMissOrderResult with a trans number.
     */
    void queryOrderResult(String orderNumber);

    void queryVibrateStatus(VibrateStatusCallback callback);

    void recharge(Activity context, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    void registerAccountCallback(Activity context, VivoAccountCallback callback);

    void registerLoginInfo(Activity activityContext, String appId, String openId, String vivoToken, String appAuth);

    /**
     * Reached from VivoUnionSDK.registerMissOrderEventHandler.
     */
    void registerOrderResultEventHandler(Context context, MissOrderEventHandler eventHandler);

    void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler);

    /**
     * Reached from VivoUnionSDK.reportOrderComplete with the trans numbers and the flag unchanged.
     */
    void reportOrderComplete(List<String> orderList, boolean isLegal);

    /**
     * Reached from VivoUnionSDK.reportRoleInfo with the VivoRoleInfo the game built.
     */
    void reportRoleInfo(VivoRoleInfo roleInfo);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void reset();

    void sendCommand(Context context, String packageName, String params, VivoCallback callback);

    void showCoolLight(int screenOrientation);
}
