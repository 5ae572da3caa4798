/*
 * Concrete client that passes nearly every operation to the SdkCore singleton and adds SdkCore
 * set-up to the base start-up. initSdk runs the base sequence first and then reads the
 * processMismatch flag it set. Only in the matching process does it call SdkCore.init, with the
 * configInfo the base already parsed. registerOrderResultEventHandler checks the same flag, while
 * the other methods forward unconditionally. Several methods change name on the way, for example
 * queryOrderResult calls handleSignResult and reset calls release.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.params.Params;
import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.unionsdk.login.SdkCore;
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
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * Each override replaces either an empty base method or the base behaviour, and only initSdk also
 * calls super.
 */
public class GameSdkClient extends BaseSdkClient {
    @Override
    public void cancelVibrate() {
        SdkCore.getInstance().cancelVibrate();
    }

    @Override
    public void exit(Activity context, VivoExitCallback callback) {
        SdkCore.getInstance().showExitDialog(context, callback);
    }

    /**
     * Deprecated and left empty, so calling it does nothing.
     */
    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {

    }

    @Override
    public void gameVibrate(int vibrateConfig) {
        SdkCore.getInstance().vibrate(vibrateConfig);
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        SdkCore.getInstance().getVivoRealNameInfo(activity, callback);
    }

    @Override
    public Params getUserInfo(String packageName) {
        // Returns whatever PluginRegistry holds for this package name.
        return PluginRegistry.getInstance().getPluginForPackage(packageName);
    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> params, SdkInitCallback sdkCallback,
                        InitCallback initCallback) {
        // The base must run first, because it fills configInfo and sets processMismatch, and both
        // are read below.
        super.initSdk(context, appId, params, sdkCallback, initCallback);
        if (this.processMismatch) {
            LOG.d(StringDecoder.decode(new byte[]{}, 255), StringDecryptor.decrypt(new byte[]{}, 136));
            // SdkCore is not initialized in a mismatched process, so later SdkCore calls from that
            // process run without init.
            return;
        }
        // Gets the same configInfo, including any app type the base defaulted to 1.
        SdkCore.getInstance().init(context, appId, false, this.configInfo);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        SdkCore.getInstance().jumpTo(jumpType);
    }

    @Override
    public void login(Activity activity) {
        SdkCore.getInstance().login(activity);
    }

    @Override
    public void payForGame(Activity context, VivoPayInfo payInfo, VivoPayCallback callback) {
        // Each pay variant calls its own SdkCore method: payForGame calls payOrder, payNowV2 calls
        // payWithChannel with its payType, payV2 calls payWithPushBySdk, and payWithhold calls
        // payWithHoldPay.
        SdkCore.getInstance().payOrder(context, payInfo, callback);
    }

    @Override
    public void payNowV2(Activity context, VivoPayInfo payInfo, VivoPayCallback callback, int payType) {
        SdkCore.getInstance().payWithChannel(context, payInfo, callback, payType);
    }

    @Override
    public void paySign(Activity context, SignPayInfo signPayInfo, SignPayResultCallback callback) {
        SdkCore.getInstance().signPay(context, signPayInfo, callback);
    }

    @Override
    public void payV2(Activity context, VivoPayInfo payInfo, VivoPayCallback callback) {
        SdkCore.getInstance().payWithPushBySdk(context, payInfo, callback);
    }

    @Override
    public void payWithhold(Activity context, VivoPayInfo payInfo, VivoPayCallback callback) {
        SdkCore.getInstance().payWithHoldPay(context, payInfo, callback);
    }

    @Override
    public void queryOrderResult(String orderNumber) {
        // The order number is passed to handleSignResult.
        SdkCore.getInstance().handleSignResult(orderNumber);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        SdkCore.getInstance().queryVibrateStatus(callback);
    }

    @Override
    public void recharge(Activity context, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        SdkCore.getInstance().recharge(context, rechargeInfo, callback);
    }

    @Override
    public void registerAccountCallback(Activity context, VivoAccountCallback callback) {
        SdkCore.getInstance().registerAccountCallback(context, callback);
    }

    @Override
    public void registerLoginInfo(Activity activityContext, String appId, String openId, String vivoToken,
                                  String appAuth) {
        // This replaces the base override entirely, so the StateDispatcher state changes from the
        // base class do not happen here.
        SdkCore.getInstance().registerLogin(activityContext, appId, openId, vivoToken, appAuth);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler eventHandler) {
        // In a mismatched process the handler is silently not registered.
        if (this.processMismatch) {
            return;
        }
        SdkCore.getInstance().registerMissOrderEventHandler(context, eventHandler);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        SdkCore.getInstance().registerSecretaryHandler(context, secretaryHandler);
    }

    @Override
    public void reportOrderComplete(List<String> orderList, boolean isLegal) {
        // Only orderList reaches SdkCore; isLegal is not passed on.
        SdkCore.getInstance().completeMissOrders(orderList);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        SdkCore.getInstance().reportRoleInfo(roleInfo);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        SdkCore.getInstance().requestCommunity(callback);
    }

    @Override
    public void reset() {
        // Releases SdkCore; the base reset does nothing.
        SdkCore.getInstance().release();
    }

    @Override
    public void sendCommand(Context context, String packageName, String params, VivoCallback callback) {
        SdkCore.getInstance().sendUnionCommand(context, packageName, params, callback);
    }

    @Override
    public void showCoolLight(int screenOrientation) {
        // The screen orientation is passed to SdkCore unchanged.
        SdkCore.getInstance().showCoolLight(screenOrientation);
    }
}
