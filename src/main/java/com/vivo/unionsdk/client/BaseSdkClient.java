/*
 * Provides the shared start-up path and default behaviour behind the client interface. initSdk
 * reads its settings from the parameter map, checks that it runs in the intended process, and then
 * starts the subsystems in a fixed order, setting StateDispatcher to state 1. It then installs
 * hooks with a task that loads modules, sets state 2 and reports that init has finished.
 * checkProcess sets the public processMismatch flag, and subclasses read it to skip their own
 * setup. Many operations are empty here, so a subclass overrides only those it supports.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.FlagStore;
import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.call.realname.CallFactory;
import com.vivo.unionsdk.module.loader.ModuleLoader;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.client.internal.ClientContextProvider;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.login.AuthVerifier;
import com.vivo.unionsdk.login.SdkStartupManager;
import com.vivo.unionsdk.login.state.StateDispatcher;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.cache.UpdateManager;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * Abstract base client; GameSdkClient extends it and calls super.initSdk before its own setup.
 */
public abstract class BaseSdkClient implements ISdkClient {
    /**
     * Only checkProcess writes this, and only to true, so once set it stays set for the life of
     * the instance.
     */
    public boolean processMismatch;
    /**
     * initSdk fills this from the parameter map, and subclasses reuse it after super.initSdk
     * returns.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();

    /**
     * Throws IllegalArgumentException if called off the main thread or with an empty appId. The
     * target process is the configured name, or the package name if none is set. For example, with
     * no name set, package "com.example.game" and current process "com.example.game:remote", the
     * names differ, so the flag is set and the method returns false.
     */
    private boolean checkProcess(Context context, String appId, VivoConfigInfo info) {
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 49));
        }

        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, 211));
        }

        String processName = info.getProcessName();
        if (TextUtils.isEmpty(processName)) {
            processName = context.getPackageName();
        }

        // -1 is treated as unset and replaced by 1, in the same config object that initSdk later
        // reads.
        if (info.getAppType() == -1) {
            info.setAppType(1);
        }

        String currProcessName = Helpers.getCurrentProcessNameNew(context);

        String log = StringDecoder.decode(new byte[]{}, 32) + processName
                + StringDecryptor.decrypt(new byte[]{}, 238) + currProcessName;
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 77), log);
        if (!processName.equals(currProcessName)) {
            this.processMismatch = true;
            return false;
        }
        return true;
    }

    @Override
    public void doAuthentication(AuthenticCallback authenticCallback, Activity context, String param) {
        AuthVerifier.getInstance().authenticate(authenticCallback, context, param);
    }

    @Override
    public void doCall(SdkCall sdkCall) {
        // CallFactory picks a handler for this call, which then runs with this client.
        CallFactory.create(sdkCall).handle(this, sdkCall);
    }

    /**
     * The vibration calls do nothing here; GameSdkClient overrides them.
     */
    @Override
    public void cancelVibrate() {

    }

    @Override
    public void gameVibrate(int type) {

    }

    @Override
    public void getChannelInfo(ChannelInfoCallback callback) {
        // This only registers the callback; delivering channel info is up to ChannelInfoManager.
        ChannelInfoManager.getInstance().registerCallback(callback);
    }

    @Override
    public String getVersion() {
        return StringDecryptor.decrypt(new byte[]{}, 226);
    }

    @Override
    public void initSdk(final Context context, String appId, final Map<String, String> params,
                        final SdkInitCallback sdkCallback, InitCallback initCallback) {
        // The config is read from the map first, so that configure below sees the privacy flag and
        // app type from params.
        this.configInfo.fromMap(params);
        this.configInfo.setInitCallback(initCallback);
        SdkStartupManager.getInstance().configure(this.configInfo.isPassPrivacy(),
                this.configInfo.getAppType());
        // An exception here stops init after configure has already run. The boolean result is
        // ignored; the flag is checked instead.
        checkProcess(context, appId, this.configInfo);

        // In a mismatched process no subsystem starts and sdkCallback is never called.
        if (this.processMismatch) {
            return;
        }

        Wave.init();
        SdkBootstrap.start(context);
        ChannelInfoManager.getInstance().init(context);
        // UpdateManager must be set up before checkDeviceCompatibility, which calls its
        // checkUpdate.
        UpdateManager.getInstance().init(context);
        checkDeviceCompatibility(context);
        AuthVerifier.getInstance().setToken(appId);
        // State 1 marks the end of synchronous start-up; the hook task below moves it to 2.
        StateDispatcher.getInstance().setState(1);

        // The hook installer gets one value from params by key. Only its SafetyTask loads modules
        // and calls onInitFinished, so if that task never runs the caller is never told that init
        // finished.
        HookInstaller.install(context, params.get(StringDecryptor.decrypt(new byte[]{}, 169)),
                new SafetyTask() {
                    @Override
                    public void doTask() {
                        LOG.d(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 186));
                        // Uses the context from ClientContextProvider, not the context argument,
                        // along with the same params map.
                        ModuleLoader.loadModules(ClientContextProvider.getContext(), params);
                        StateDispatcher.getInstance().setState(2);
                        sdkCallback.onInitFinished();
                    }
                });
    }

    @Override
    public void jumpGameCenter(Activity context) {
        // Puts the package name in the map under two keys along with fixed pairs, then hands the
        // map to JumpUtils with the package name.
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 21), StringDecryptor.decrypt(new byte[]{}, 209));
        String pkg = context.getPackageName();
        params.put(StringDecryptor.decrypt(new byte[]{}, 89), pkg);
        pkg = context.getPackageName();
        params.put(StringDecoder.decode(new byte[]{}, 255), pkg);
        params.put(StringDecryptor.decrypt(new byte[]{}, 47), StringDecryptor.decrypt(new byte[]{}, 83));
        params.put(StringDecryptor.decrypt(new byte[]{}, 5), StringDecryptor.decrypt(new byte[]{}, 101));
        pkg = context.getPackageName();
        JumpUtils.jumpToGameCenter(context, StringDecoder.decode(new byte[]{}, 4), pkg, params);
    }

    /**
     * The key depends on Helpers.isVivoMobile(). Once the update finishes, the flag is true if the
     * config value for that key is non-empty and contains either a fixed marker or the device
     * product name. For example, the value "a,P1,b" with product "P1" gives true. A missing value
     * falls back to "" and gives false.
     */
    private void checkDeviceCompatibility(final Context context) {
        final String vivoKey = Helpers.isVivoMobile()
                ? StringDecoder.decode(new byte[]{}, 160) : StringDecryptor.decrypt(new byte[]{}, 28);
        UpdateManager.getInstance().checkUpdate(context.getPackageName(),
                new UpdateManager.UpdateCallback() {
                    @Override
                    public void onUpdated() {
                        String vivoValue = UpdateManager.getInstance().getConfig(vivoKey, "");
                        boolean isSupport = !TextUtils.isEmpty(vivoValue)
                                && (vivoValue.contains(StringDecryptor.decrypt(new byte[]{}, 77))
                                || vivoValue.contains(Device.getProductName()));
                        // The result is stored in FlagStore under the same key that was used to
                        // read the config.
                        FlagStore.getInstance(context).setFlag(vivoKey, isSupport);
                    }
                });
    }

    @Override
    public void onCrash(Throwable throwable) {
        CrashReporter.getInstance().report(throwable, true);
    }

    @Override
    public void onPrivacyAgreed(Context context) {
        // This runs the deferred start-up that initSdk only configured.
        SdkStartupManager.getInstance().initialize(context);
    }

    /**
     * The payment entry points do nothing here; GameSdkClient overrides them.
     */
    @Override
    public void payForGame(Activity context, VivoPayInfo payInfo, VivoPayCallback callback) {

    }

    @Override
    public void payWithhold(Activity context, VivoPayInfo payInfo, VivoPayCallback callback) {

    }

    @Override
    public void paySign(Activity context, SignPayInfo signPayInfo, SignPayResultCallback callback) {

    }

    @Override
    public void registerLoginInfo(Activity activityContext, String appId, String openId,
                                  String vivoToken, String appAuth) {
        // This only advances from state 2 or below. It passes through 3 before 4 rather than
        // jumping straight to 4, and a higher state is left unchanged.
        if (StateDispatcher.getInstance().getState() <= 2) {
            StateDispatcher.getInstance().setState(3);
            StateDispatcher.getInstance().setState(4);
        }
    }

    /**
     * The remaining methods do nothing in the base class.
     */
    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void sendCommand(Context context, String packageName, String params, VivoCallback callback) {

    }

    @Override
    public void showCoolLight(int i) {

    }
}
