/*
 * A single shared instance connects the game app to a remote service: public request methods turn
 * calls such as login, pay, recharge, sign pay and real-name queries into commands sent through
 * CommandClient, and methods named on… receive the remote replies. Most requests are posted to the
 * main looper and pass checkLoginState, which reports ready only when accountManager is in state
 * 0. Requests made before then are parked in the pending fields under pendingAction and replayed
 * by onInvokerReady(0). Result callbacks are kept in maps or single fields, keyed by transaction
 * number, order number, agreement number or command, and are removed once answered. init must run
 * first, because nearly every path needs appContext, mainHandler and the managers it builds.
 */
package com.vivo.unionsdk.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.FlagStore;
import com.vivo.unionsdk.FeatureManager;
import com.vivo.unionsdk.SdkPreferences;
import com.vivo.unionsdk.config.DeviceConfig;
import com.vivo.unionsdk.deviceinfo.ReportUtils;
import com.vivo.unionsdk.login.state.ActivityListener;
import com.vivo.unionsdk.login.state.StateDispatcher;
import com.vivo.unionsdk.n.PayManager;
import com.vivo.unionsdk.plugin.BasePluginClient;
import com.vivo.unionsdk.plugin.LoginFlow;
import com.vivo.unionsdk.plugin.PluginServiceClient;
import com.vivo.sdkplugin.params.AccountMasker;
import com.vivo.sdkplugin.params.Params;
import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.sdkplugin.callbacks.GamePluginListener;
import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.order.OrderManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class SdkCore {

    /**
     * Created lazily by getInstance and never replaced, so every static helper in this class reads
     * the same object.
     */
    private static SdkCore instance;
    /**
     * Source of recharge transaction numbers. nextTransNo returns the current value and then
     * increments it, so the first recharge gets "0", the next "1", and so on for the life of the
     * process.
     */
    private static int transNoCounter;

    /**
     * One-shot holder that notifyRealNameStatus calls and then clears. onRealNameResult only acts
     * while it is set.
     */
    private FillRealNameCallback fillRealNameCallback;
    private Context appContext;
    private Handler mainHandler;
    private LoginFlow accountManager;
    private String packageName;
    /**
     * Created on first registration inside a main-thread runnable. Because it is a set,
     * registering the same callback object twice leaves one entry and it is notified once.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    /**
     * Read from VivoConfigInfo in init. Values 0 and 1 drive featureManager, 2 copies the ext uid
     * into the uid for payment, and in pay a value of -1 is replaced by 1 when registering the
     * client mode.
     */
    private int appType;
    private VivoExitCallback exitCallback;
    private VivoCommunityCallback communityCallback;
    private VivoRealNameInfoCallback realNameCallback;
    /**
     * Gatekeeper built in init. Its has…Ability, is…Supported and startPay… checks decide whether
     * a request is sent at all, and resetFlowFlags is called after logouts and exits.
     */
    private PayController secretaryManager;
    /**
     * Assist view position as {x, y}, loaded lazily from SdkPreferences in refreshAssitViewState
     * and overwritten by saveAssistPosition.
     */
    private int[] screenSize;
    private FeatureManager featureManager;
    /**
     * The pending… fields hold at most one deferred request at a time. A new request made while
     * the service is not ready overwrites the earlier one and its pendingAction.
     */
    private VivoPayInfo pendingPayInfo;
    private ProgressDialog progressDialog;
    /**
     * Limits the assist view re-show in checkPendingOrders to five attempts. The shown code only
     * ever increments it.
     */
    private int retryCount;
    private Activity pendingActivity;
    private VivoRechargeInfo pendingRechargeInfo;
    private VivoPayCallback pendingPayCallback;
    private SignPayInfo pendingSignInfo;
    private int pendingPayChannel;
    private SignPayResultCallback pendingSignCallback;
    private String pendingLoginName;
    private String pendingLoginToken;
    private GamePluginListener gamePluginListener;
    /**
     * Set by sendMissOrderCommand and cleared when registerMissOrderEventHandler finds the pay
     * version unsupported. handleSignResult and completeMissOrders do nothing unless it is true.
     */
    private boolean loginReady;
    private String pendingRegisterPhone;
    private String pendingRegisterExtra;
    /**
     * Rebuilt by every sendMissOrderCommand call with the current missOrderHandler.
     * handleSignResult and completeMissOrders throw while it is still null.
     */
    private OrderManager pluginManager;
    private MissOrderEventHandler missOrderHandler;
    private VibrateStatusCallback vibrateCallback;
    private SecretaryHandler secretaryHandler;
    private PayInfoCallback verifyCallback;
    /**
     * Lets refreshAssitViewState show the assist view before any account is registered, as long as
     * the installed app version is 1500 or higher.
     */
    private boolean allowAssistBeforeLogin = true;
    private boolean selfCheck = true;
    /**
     * Built once in onInvokerReady and added as a JVM shutdown hook so the assist view is hidden
     * when the process exits.
     */
    private Thread shutdownThread = null;

    /**
     * Pay callbacks waiting for a result. pay and startChannelPay store them under
     * payInfo.getCallbackKey() and recharge stores them under the transaction number. The onPay…
     * handlers look them up by transaction number or by CP order number, depending on their
     * byCpOrder flag.
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<>();
    /**
     * Keyed by CP agreement number. A second signPay with the same agreement number replaces the
     * first callback, and onSignPayResult removes the entry as it answers.
     */
    private HashMap<String, SignPayResultCallback> signCallbacks = new HashMap<>();
    /**
     * Keyed by command string, so two sendUnionCommand calls with the same command keep only the
     * later callback.
     */
    private Map<String, VivoCallback> callbackMap = new HashMap<>();

    // Request replayed once the invoker is ready: 0 login, 1 pay, 2 channel pay,
    // 3 recharge, 4 register login, 5 sign pay, 6 miss order handler.
    private int pendingAction = -1;
    /**
     * Set only after RegisterSecretaryCommand has been sent. notifyMessageCount refuses to forward
     * counts before then.
     */
    private boolean secretaryRegistered = false;

    /**
     * Watches package broadcasts for one fixed package. The package name comes from the
     * scheme-specific part of the intent's data URI, and either of the two watched actions
     * schedules a restart of the login flow.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Uri data = intent.getData();
            String tempPackageName;
            if (data != null) {
                tempPackageName = data.getSchemeSpecificPart();
            } else {
                tempPackageName = null;
            }
            String log = StringDecryptor.decrypt2(new byte[]{}, 91) + action
                    + StringDecryptor.decrypt2(new byte[]{}, 74) + tempPackageName;
            LOG.i(StringDecoder.decode(new byte[]{}, 189), log);

            // Calling equals on the constant keeps a null package name, from an intent without
            // data, on the early-return path.
            if (!StringDecoder.decode(new byte[]{}, 96).equals(tempPackageName)) {
                return;
            }

            if (StringDecryptor.decrypt2(new byte[]{}, 156).equals(action)) {
                // Removing before posting debounces the receiver: several broadcasts within 500 ms
                // lead to a single refresh, 500 ms after the last one. Both watched actions take
                // the same path.
                mainHandler.removeCallbacks(refreshRunnable);
                mainHandler.postDelayed(refreshRunnable, 500L);
            } else if (StringDecoder.decode(new byte[]{}, 109).equals(action)) {
                mainHandler.removeCallbacks(refreshRunnable);
                mainHandler.postDelayed(refreshRunnable, 500L);
            }
        }
    };

    /**
     * Restarts accountManager and clears the pay controller's flow flags, so the login state is
     * rebuilt after the watched package changes.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            accountManager.start();
            if (secretaryManager != null) {
                secretaryManager.resetFlowFlags();
            }
        }
    };

    private SdkCore() {
    }

    /**
     * Only this accessor is synchronized. The rest of the state is unguarded and is mostly changed
     * from runnables on the main looper.
     */
    public static synchronized SdkCore getInstance() {
        if (instance == null) {
            instance = new SdkCore();
        }
        return instance;
    }

    /**
     * Both actions share one filter, and the data scheme restricts delivery to intents whose data
     * URI uses that scheme. The receiver is registered on the application context, so it lives as
     * long as the process.
     */
    private void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecryptor.decrypt2(new byte[]{}, 200));
        intentFilter.addAction(StringDecryptor.decrypt2(new byte[]{}, 53));
        intentFilter.addDataScheme(StringDecoder.decode(new byte[]{}, 187));
        appContext.registerReceiver(packageReceiver, intentFilter);
    }

    private void reportPayEvent() {
        ReportUtils.reportWithParams(appContext, StringDecryptor.decrypt2(new byte[]{}, 88),
                new String[]{StringDecoder.decode(new byte[]{}, 22)});
    }

    /**
     * Sends the miss-order command, then replaces pluginManager and sets loginReady. From then on
     * handleSignResult and completeMissOrders can reach the order manager. Called directly when
     * ready, or from the replay of pending action 6.
     */
    private void sendMissOrderCommand() {
        MissOrderHandlerCommand sendCommand = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), sendCommand);

        pluginManager = new OrderManager(appContext, missOrderHandler);
        loginReady = true;
    }

    private void sendRegisterSecretaryCommand() {
        RegisterSecretaryCommand sendCommand = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), sendCommand);
        secretaryRegistered = true;
    }

    /**
     * Reacts to StateDispatcher states 4 to 7. In state 4 the assist view is shown and
     * featureManager stops or pauses. In states 5 and 7 it is hidden, after 200 ms or at once, and
     * featureManager resumes. State 6 triggers a delayed logout. The ComponentCallbacks part
     * forwards configuration changes to the service.
     */
    private void registerConfigListener() {
        StateDispatcher.getInstance().addListener(new ActivityListener() {
            @Override
            public void onStateChanged(int state) {
                // refreshAssitViewState only sends the show command while the dispatcher is in
                // state 4, so this branch is the one that can make the assist view appear. For app
                // type 0 featureManager is stopped if running and then paused, and for type 1 it
                // is only stopped.
                if (state == 4) {
                    if ((appType == 0 || appType == 1) && featureManager.isRunning()) {
                        featureManager.stop();
                    }
                    refreshAssitViewState(StringDecoder.decode(new byte[]{}, 66));
                    if (appType == 0) {
                        featureManager.pause();
                    }
                } else if (state == 5) {
                    // refreshAssitView only hides while the state is not 4, so a quick return to
                    // state 4 within the delay does not stop the hide command, which carries the
                    // 200 ms delay as a parameter.
                    refreshAssitView(200L, StringDecoder.decode(new byte[]{}, 243));
                    if (appType == 0) {
                        featureManager.resume();
                    }
                } else if (state == 6) {
                    // Re-reading the state after 200 ms means a brief pass through state 6 does
                    // not log the user out. Only a state that is still 6 sends logout code 20001
                    // and restarts featureManager.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (StateDispatcher.getInstance().getState() == 6) {
                                requestLogout(20001);
                                if ((appType == 0 || appType == 1) && !featureManager.isRunning()) {
                                    featureManager.start();
                                }
                            }
                        }
                    }, 200L);
                } else if (state == 7) {
                    refreshAssitView(0L, StringDecryptor.decrypt2(new byte[]{}, 158));
                    if (appType == 0) {
                        featureManager.resume();
                    }
                }
            }
        });
        appContext.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration config) {
                // Forwarded only when checkLoginState reports ready (state 0). No toast is shown,
                // because configuration changes are not user requests.
                if (checkLoginState(false)) {
                    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(),
                            new ConfigurationChangedCommand());
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Fails every outstanding pay callback with code -100 and empties payCallbacks. Then, at most
     * five times, it re-shows the assist view when the current client is a PluginServiceClient not
     * older than 620 and an activity is on top. Any exception is caught and only logged.
     */
    public void checkPendingOrders() {
        boolean hasActivity = StateDispatcher.getInstance().getCurrentActivity() != null;
        LOG.i(StringDecryptor.decrypt2(new byte[]{}, 188), StringDecryptor.decrypt2(new byte[]{}, 34) + hasActivity);

        try {
            for (Map.Entry<String, VivoPayCallback> entry : payCallbacks.entrySet()) {
                String transNo = entry.getKey();
                VivoPayCallback callback = entry.getValue();
                // The result info carries only the transaction number, taken from the map key.
                notifyPayResult(-100, new OrderResultInfo.Builder().transNo(transNo).build(), callback);
            }
            payCallbacks.clear();
            BasePluginClient client = accountManager.getStrategy();
            if ((client instanceof PluginServiceClient) && hasActivity && !((PluginServiceClient) client).isOlderThan620()) {
                if (retryCount < 5) {
                    retryCount++;
                    LOG.d(StringDecoder.decode(new byte[]{}, 109), StringDecryptor.decrypt2(new byte[]{}, 99));
                    refreshAssitViewState(StringDecoder.decode(new byte[]{}, 225));
                }
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 45) + e);
        }
    }

    /**
     * Only appContext is cleared. After this, init's guard lets init run again, the methods that
     * test appContext return early, and checkLoginState throws IllegalArgumentException.
     */
    public void release() {
        appContext = null;
    }

    private void removePayCallback(String transNo) {
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 143), StringDecryptor.decrypt2(new byte[]{}, 184) + transNo);
        payCallbacks.remove(transNo);
    }

    /**
     * Picks one of four routes from the installed app version and whether an account is registered
     * for this package. Logged in at 1540 or higher sends an indirect FORUM jump. Logged in from
     * 600 to 1539 jumps to a target that has the package name substituted in. Not logged in at
     * 1500 or higher uses jump type 2. Everything else opens a client activity. For example,
     * logged in at version 580 falls through to the last branch.
     */
    private void jumpToForum() {
        int appVersionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 223));
        boolean hasLogin = PluginRegistry.getInstance().getPluginForPackage(packageName) != null;
        if (hasLogin && appVersionCode >= 600) {
            if (appVersionCode >= 1540) {
                JumpIndirectCommand sendCommand = new JumpIndirectCommand();
                sendCommand.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(packageName, sendCommand);
            } else {
                HashMap<String, String> extra = new HashMap<>();
                extra.put(StringDecryptor.decrypt2(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 42));
                extra.put(StringDecryptor.decrypt2(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 182));
                // The placeholder in the target string is replaced by this app's package name
                // before jumping.
                String target = StringDecoder.decode(new byte[]{}, 151)
                        .replace(StringDecryptor.decrypt2(new byte[]{}, 251), packageName);
                JumpUtils.jumpTo(getTopActivity(), target, packageName, extra);
            }
        } else if (!hasLogin && appVersionCode >= 1500) {
            // This branch also catches nothing from logged-in users: a logged-in user below 600
            // skips it and reaches the final else.
            HashMap<String, String> extra = new HashMap<>();
            extra.put(StringDecryptor.decrypt2(new byte[]{}, 40), String.valueOf(true));
            JumpUtils.jumpTo(getTopActivity(), 2, packageName, extra);
        } else {
            HashMap<String, String> extra = new HashMap<>();
            extra.put(StringDecryptor.decrypt2(new byte[]{}, 231), String.valueOf(26));
            extra.put(StringDecoder.decode(new byte[]{}, 107), String.valueOf(true));
            JumpUtils.jumpToClientActivity(getTopActivity(), StringDecoder.decode(new byte[]{}, 85),
                    appContext.getPackageName(), extra);
        }
    }

    /**
     * A withhold payment needs a CP agreement number. Without one, or with a null payInfo, the
     * callback gets -1 at once, provided notifyPayResult receives a non-null info. The payment
     * then goes through payWithPushBySdk, so a CP order number is also required.
     */
    public void payWithHoldPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }
        payInfo.setWithHoldPay(true);
        payWithPushBySdk(activity, payInfo, callback);
    }

    /**
     * Called when the remote invoker becomes available. While SdkStartupManager is disabled it
     * only records the push mode. Only type 0 does the full setup: registry and command client,
     * launch and reconnect commands, restoring the saved login, assist view and shutdown hook, and
     * finally replaying the request kept in pendingAction.
     */
    public void onInvokerReady(int type) {
        Context context = appContext;
        if (context != null) {
            String str = StringDecryptor.decrypt2(new byte[]{}, 228) + type
                    + StringDecryptor.decrypt2(new byte[]{}, 199) + String.valueOf(accountManager.getStrategy())
                    + StringDecryptor.decrypt2(new byte[]{}, 142) + queryAppType(context, context.getPackageName())
                    + StringDecoder.decode(new byte[]{}, 167) + "4771" + StringDecryptor.decrypt2(new byte[]{}, 156)
                    + StringDecoder.decode(new byte[]{}, 134)
                    + StringDecoder.decode(new byte[]{}, 148) + context.getPackageName();
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 26), str);
        }
        // This check runs before the type test, so with the startup manager disabled every type
        // only updates the push mode.
        if (!SdkStartupManager.getInstance().isEnabled()) {
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 171), StringDecryptor.decrypt2(new byte[]{}, 96));
            SdkStartupManager.getInstance().setPushMode(type);
            return;
        }
        if (type != 0) {
            return;
        }
        if (appContext == null) {
            return;
        }
        // The registry is initialised before the lookup further down, and CommandClient is given
        // the current strategy before the first command is sent over it.
        PluginRegistry.getInstance().init(appContext);

        CommandClient.getInstance().init(appContext);
        CommandClient.getInstance().onInvokerChanged(accountManager.getStrategy());
        ClientLaunchCommand sendLaunchCommand = new ClientLaunchCommand();
        sendLaunchCommand.setParams(DeviceConfig.getInstance().getClientId(), Helpers.formatPackageVersion(appContext));
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), sendLaunchCommand);
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), new ClientReconnectRemoteCommand());

        // When an account is already registered for this package, its Params, plus the parent
        // Params when it refers to one, are sent so the service can restore the login without
        // asking the user again.
        Params params = PluginRegistry.getInstance().getPluginForPackage(appContext.getPackageName());
        if (params != null) {
            LOG.d(StringDecryptor.decrypt2(new byte[]{}, 53), StringDecryptor.decrypt2(new byte[]{}, 125) + params.getOpenId());
            RestoreLoginStateCommand resetLoginCommand = new RestoreLoginStateCommand();
            resetLoginCommand.setCommandPrams(params);

            if (params.hasId()) {
                Params parentParams = PluginRegistry.getInstance().getPlugin(params.getRefId());
                if (parentParams != null) {
                    LOG.d(StringDecryptor.decrypt2(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 37) + parentParams.getOpenId());
                    resetLoginCommand.addParentParam(parentParams);
                }
            }
            CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), resetLoginCommand);
        }

        secretaryManager.onResume();
        ReportUtils.reportClearCookies(appContext);

        // featureManager is used only for app types 0 and 1, matching the checks in the state
        // listener.
        if (appType == 0 || appType == 1) {
            featureManager.init();
        }

        // The hook thread is created once, but addShutdownHook runs on every call. Runtime rejects
        // a hook that is already registered with IllegalArgumentException, so later calls end in
        // the catch and are only logged.
        if (shutdownThread == null) {
            shutdownThread = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                @Override
                public void run() {
                    LOG.i(StringDecryptor.decrypt2(new byte[]{}, 120), StringDecryptor.decrypt2(new byte[]{}, 111));
                    sendHideAssistCommand(packageName, 0L, StringDecoder.decode(new byte[]{}, 162));
                }
            });
        }
        try {
            Runtime.getRuntime().addShutdownHook(shutdownThread);
        } catch (Exception e) {
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 212), e);
        }
        // Re-evaluates the assist view now that the service is connected, before the pending
        // request is replayed.
        refreshAssitViewState(StringDecryptor.decrypt2(new byte[]{}, 224));

        // Each replay calls the public method again. That method re-checks readiness, resets
        // pendingAction to -1 on success or parks the request again. pendingAction itself is not
        // reset here.
        if (pendingAction == 0) {
            dismissProgress(pendingActivity);
            if (pendingActivity != null) {
                login(pendingActivity);
            }
        } else if (pendingAction == 1) {
            dismissProgress(pendingActivity);
            // Clearing the fields right after the call is harmless, because pay captures its
            // arguments as finals for the posted runnable. The channel pay, recharge and register
            // branches leave their fields as they are.
            if (pendingActivity != null && pendingPayInfo != null && pendingPayCallback != null) {
                pay(pendingActivity, pendingPayInfo, pendingPayCallback);
                pendingActivity = null;
                pendingPayInfo = null;
                pendingPayCallback = null;
            }
        } else if (pendingAction == 2) {
            dismissProgress(pendingActivity);
            if (pendingActivity != null && pendingPayInfo != null && pendingPayCallback != null) {
                startChannelPay(pendingActivity, pendingPayInfo, pendingPayCallback, pendingPayChannel);
            }
        } else if (pendingAction == 3) {
            dismissProgress(pendingActivity);
            if (pendingActivity != null && pendingRechargeInfo != null && pendingPayCallback != null) {
                recharge(pendingActivity, pendingRechargeInfo, pendingPayCallback);
            }
        } else if (pendingAction == 4) {
            dismissProgress(pendingActivity);
            if (pendingActivity != null && pendingLoginName != null) {
                registerLogin(pendingActivity, pendingLoginName, pendingLoginToken, pendingRegisterPhone, pendingRegisterExtra);
            }
        } else if (pendingAction == 5) {
            dismissProgress(pendingActivity);
            if (pendingActivity != null && pendingSignInfo != null && pendingSignCallback != null) {
                signPay(pendingActivity, pendingSignInfo, pendingSignCallback);
                pendingActivity = null;
                pendingSignInfo = null;
                pendingSignCallback = null;
            }
        } else if (pendingAction == 6) {
            // Miss-order registration is replayed straight to the command, without a new readiness
            // check. No progress dialog was shown for it, so none is dismissed.
            sendMissOrderCommand();
        }
    }

    /**
     * Asks the order manager to query orders on the main thread. It does nothing before
     * sendMissOrderCommand has set loginReady, and throws if the manager is missing even though
     * loginReady is set.
     */
    public void handleSignResult(String result) {
        if (!loginReady) {
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 236));
            return;
        }

        if (pluginManager == null) {
            throw new RuntimeException(StringDecryptor.decrypt2(new byte[]{}, 9));
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                pluginManager.queryOrders();
            }
        });
        ReportUtils.reportWithParams(appContext, StringDecoder.decode(new byte[]{}, 45), new String[]{});
    }

    /**
     * App types 0 and 2 only reset the pay controller's flow flags. Every other type sends
     * ClientRequestLogoutCommand, except when the installed app is below version 1500 and no
     * account is registered. For example, version 1400 with no registration returns silently,
     * while version 1400 with a registration sends the command. Known codes are 20000 (exit
     * confirm), 20001 (state 6) and 20002 (default).
     */
    public void requestLogout(int code) {
        if (appType != 0 && appType != 2) {
            if (appContext == null) {
                return;
            }
            boolean tmpisNeedLogin = PluginRegistry.getInstance().getPluginForPackage(appContext.getPackageName()) != null;
            LOG.i(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 67) + code
                    + StringDecryptor.decrypt2(new byte[]{}, 227) + tmpisNeedLogin);
            if (1500 > Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 156)) && !tmpisNeedLogin) {
                return;
            }
            ClientRequestLogoutCommand sendCommand = new ClientRequestLogoutCommand();
            sendCommand.setCommandParams(code);
            CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), sendCommand);
            return;
        }
        if (secretaryManager != null) {
            secretaryManager.resetFlowFlags();
        }
    }

    /**
     * Returns null before init, because accountManager is created there.
     */
    public BasePluginClient getCurrentState() {
        if (accountManager == null) {
            return null;
        }
        return accountManager.getStrategy();
    }

    public Activity getTopActivity() {
        return StateDispatcher.getInstance().getCurrentActivity();
    }

    /**
     * Restarts the login flow whenever it is not already in ready state 0. Before init it does
     * nothing.
     */
    public void onPageResume() {
        if (accountManager != null) {
            if (accountManager.getState() == 0) {
                LOG.d(StringDecryptor.decrypt2(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 243));
                return;
            }
            accountManager.start();
        }
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    /**
     * Requires ready state 0 and the controller's hasPayAbility. Otherwise the request is dropped
     * without a callback.
     */
    public void showSecretary() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (checkLoginState(false)) {
                    if (!secretaryManager.hasPayAbility()) {
                        return;
                    }
                    ShowSecretaryCommand sendCommand = new ShowSecretaryCommand();
                    CommandClient.getInstance().sendCommandToServer(packageName, sendCommand);
                }
            }
        });
    }

    public void requestDefaultLogout() {
        requestLogout(20002);
    }

    public void showAssistView() {
        refreshAssitViewState(StringDecryptor.decrypt2(new byte[]{}, 14));
    }

    public void showAssistViewAgain() {
        refreshAssitViewState(StringDecryptor.decrypt2(new byte[]{}, 43));
    }

    private int getAppType() {
        return appType;
    }

    /**
     * Rejects a payInfo without a CP order number with -1, marks the order as pushed by the SDK
     * and continues through pay. payOrder is a plain alias of this method.
     */
    public void payWithPushBySdk(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }
        payInfo.setPushBySdk(true);
        pay(activity, payInfo, callback);
    }

    /**
     * Runs on the main looper, needs ready state (with a toast otherwise) and
     * hasSecondaryPayAbility. The level is passed through unchanged.
     */
    public void showCoolLight(final int level) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (checkLoginStateWithToast()) {
                    if (!secretaryManager.hasSecondaryPayAbility()) {
                        LOG.w(StringDecryptor.decrypt2(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 18));
                        return;
                    }
                    ShowCoolLightCommand sendCommand = new ShowCoolLightCommand();
                    sendCommand.setLevel(level);
                    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), sendCommand);
                }
            }
        });
    }

    /**
     * A null activity is ignored. When ready, the method tells DeviceConfig a login starts, asks
     * the pay controller whether to proceed and sends jump type 2 with login extras. When not
     * ready, it parks the request as action 0 and shows a progress dialog until onInvokerReady
     * replays it.
     */
    public void login(final Activity activity) {
        if (activity == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (checkLoginStateWithToast()) {
                    DeviceConfig.getInstance().onLoginStart();
                    pendingAction = -1;
                    if (secretaryManager.startPayFlow(activity, appType)) {
                        HashMap<String, String> extra = new HashMap<>();
                        extra.put(StringDecoder.decode(new byte[]{}, 149), String.valueOf(false));
                        extra.put(StringDecryptor.decrypt2(new byte[]{}, 15), SdkPreferences.getInstance(appContext).getLoginExtra());
                        // An extra entry is added only when FlagStore holds a true flag for this
                        // package. Otherwise that key is absent from the extras.
                        if (FlagStore.getInstance(activity).getFlag(activity.getPackageName(), false)) {
                            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 246));
                            extra.put(StringDecoder.decode(new byte[]{}, 57), String.valueOf(true));
                        }
                        ReportUtils.reportWithParams(appContext, StringDecryptor.decrypt2(new byte[]{}, 23), new String[]{});
                        JumpCommand sendCommand = new JumpCommand(activity, 2, extra);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), sendCommand);
                    }
                } else {
                    pendingAction = 0;
                    pendingActivity = activity;
                    showProgress(activity);
                    LOG.i(StringDecryptor.decrypt2(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 7));
                }
            }
        });
    }

    /**
     * Message counts are forwarded only after the secretary registration command has been sent.
     */
    public void notifyMessageCount(int messageNum) {
        if (!secretaryRegistered) {
            LOG.e(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 52));
            return;
        }
        secretaryHandler.onMessageCountChanged(messageNum);
    }

    public void payOrder(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        payWithPushBySdk(activity, payInfo, callback);
    }

    /**
     * Only a pending exit request requests logout with code 20000, confirms and clears the
     * callback. The flow flags are reset even when no exit was pending.
     */
    public void onExitConfirm(String result) {
        LOG.d(StringDecoder.decode(new byte[]{}, 166), StringDecryptor.decrypt2(new byte[]{}, 7) + result);
        if (exitCallback != null) {
            requestLogout(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }
        if (secretaryManager != null) {
            secretaryManager.resetFlowFlags();
        }
    }

    /**
     * Same checks as payWithPushBySdk, but routed to startChannelPay with the target channel.
     */
    public void payWithChannel(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int target) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }
        payInfo.setPushBySdk(true);
        startChannelPay(activity, payInfo, callback, target);
    }

    /**
     * Fills account fields into payInfo by app type and returns its map plus an open id entry.
     * Type 1 copies uid, ext uid and token from the registered Params and uses its open id. Type 2
     * copies the ext uid into the uid. Any other type only logs. The open id is null unless type 1
     * found a registration.
     */
    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        String openId;
        if (appType == 1) {
            Params params = PluginRegistry.getInstance().getPluginForPackage(packageName);
            if (params != null) {
                openId = params.getOpenId();
                payInfo.setUid(params.getUid());
                payInfo.setExtUid(params.getOpenId());
                payInfo.setToken(params.getVivoToken());
            } else {
                openId = null;
            }
        } else {
            if (appType == 2) {
                payInfo.setUid(payInfo.getExtUid());
            } else {
                LOG.e(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 161));
            }
            openId = null;
        }
        Map<String, String> map = payInfo.toMapParams();
        map.put(StringDecoder.decode(new byte[]{}, 64), openId);
        return map;
    }

    private String getAppPackage() {
        return packageName;
    }

    /**
     * Codes 0 and 1 are reported to account callbacks as a logout (result 2) carrying the code.
     * Other codes only reset flow flags. In both cases a hide of the assist view is requested,
     * which checkLoginState lets through only in ready state.
     */
    public void onLogout(int code) {
        LOG.i(StringDecryptor.decrypt2(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 171) + code);
        if (code != 0 && code != 1) {
            if (secretaryManager != null) {
                secretaryManager.resetFlowFlags();
            }
        } else {
            notifyAccountCallbacks(2, null, code);
        }
        sendHideAssistCommand(appContext.getPackageName(), 0L, StringDecoder.decode(new byte[]{}, 30));
    }

    /**
     * Post-increment: the returned value is the one before the increment.
     */
    public static int nextTransNo() {
        return transNoCounter++;
    }

    /**
     * Ignores results without an agreement number. An empty or non-numeric code becomes -100, so
     * "abc" is delivered as -100. remove ensures each stored callback is answered at most once.
     */
    public void onSignPayResult(String code, String message, String agreementNo) {
        String log = StringDecoder.decode(new byte[]{}, 3) + code + StringDecryptor.decrypt2(new byte[]{}, 62) + message
                + StringDecryptor.decrypt2(new byte[]{}, 58) + agreementNo;
        LOG.d(StringDecoder.decode(new byte[]{}, 168), log);
        if (!TextUtils.isEmpty(agreementNo)) {
            int resultCode = -100;
            try {
                if (!TextUtils.isEmpty(code)) {
                    resultCode = Integer.valueOf(code);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecryptor.decrypt2(new byte[]{}, 161), e.toString());
            }
            SignPayResultCallback callback = signCallbacks.remove(agreementNo);
            if (callback != null) {
                callback.onSignPayResult(resultCode, message);
            }
        }
    }

    public String getFlagValue() {
        return FlagStore.getInstance(appContext).getValue();
    }

    /**
     * One-shot: the callback is cleared after its first status, so later statuses are dropped
     * until queryVibrateStatus stores another one.
     */
    public void onVibrateStatus(int status) {
        VibrateStatusCallback callback = vibrateCallback;
        if (callback != null) {
            callback.onReceivedVibrateStatus(status);
            vibrateCallback = null;
        }
    }

    public void clearGamePluginListener() {
        gamePluginListener = null;
    }

    private boolean checkLoginStateWithToast() {
        return checkLoginState(true);
    }

    /**
     * Ignored until sendMissOrderCommand has created the order manager.
     */
    public void onOrderHandled(String orderNo) {
        OrderManager manager = pluginManager;
        if (manager != null) {
            manager.handleOrderResult(orderNo);
        }
    }

    /**
     * A second call is ignored while appContext is set. The order matters: the application context
     * comes first because every manager takes it, mainHandler must exist before
     * registerConfigListener and any posted work, and AppConfigInfo is initialised before the
     * config values are read. The login flow starts here only when SdkStartupManager is enabled.
     */
    public void init(Context context, String appId, boolean option, VivoConfigInfo info) {
        if (appContext != null) {
            LOG.w(StringDecryptor.decrypt2(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 46));
            return;
        }
        appContext = context.getApplicationContext();
        allowAssistBeforeLogin = true;
        AppConfigInfo.getInstance().init(context, appId, info);
        selfCheck = info.isSelfCheck();
        appType = info.getAppType();
        packageName = appContext.getPackageName();
        LOG.i(StringDecoder.decode(new byte[]{}, 56), StringDecryptor.decrypt2(new byte[]{}, 173) + packageName);
        // Bound to the main looper, so every posted request and delayed task runs on the UI thread
        // regardless of the caller's thread.
        mainHandler = new Handler(appContext.getMainLooper());
        featureManager = new FeatureManager(appContext, appType);
        registerPackageReceiver();
        secretaryManager = new PayController(appContext);
        accountManager = new LoginFlow(appContext, appId, appType);
        if (SdkStartupManager.getInstance().isEnabled()) {
            accountManager.start();
        }
        registerConfigListener();
    }

    /**
     * One-shot, like the confirm path: the stored callback is cleared after it is told about the
     * cancel.
     */
    public void onExitCancel(String result) {
        LOG.d(StringDecoder.decode(new byte[]{}, 173), StringDecryptor.decrypt2(new byte[]{}, 61) + result);
        VivoExitCallback callback = exitCallback;
        if (callback != null) {
            callback.onExitCancel();
            exitCallback = null;
        }
    }

    private void logPayInfo(VivoPayInfo payInfo) {
        LOG.d(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 40) + payInfo);
    }

    /**
     * Forwards the secretary switch result to the handler registered through
     * registerSecretaryHandler, if any.
     */
    public void onSecretaryEnable(boolean enable, int code) {
        SecretaryHandler handler = secretaryHandler;
        if (handler != null) {
            handler.onSecretaryEnable(enable, code);
        }
    }

    /**
     * Shows a modal, non-cancelable dialog while a request waits for the service. An older dialog
     * is dismissed first. Nothing is shown for a null or finishing activity.
     */
    private void showProgress(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            dismissProgress(activity);
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(ResourceStrings.getString(StringDecryptor.decrypt2(new byte[]{}, 61)));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // Drop the dialog after a while even if the invoker never becomes ready.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgress(activity);
                    // The toast appears only when the login flow has still not reached ready state
                    // 0 after three seconds, telling the user the request did not go through.
                    if (accountManager != null && accountManager.getState() != 0) {
                        Toast.makeText(appContext,
                                ResourceStrings.getString(StringDecoder.decode(new byte[]{}, 225)),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }, 3000L);
        }
    }

    /**
     * Needs ready state and the controller's hasWithHoldAbility. Otherwise it only logs a warning
     * and the effect id is not sent.
     */
    public void vibrate(final int effectId) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (checkLoginStateWithToast()) {
                    if (!secretaryManager.hasWithHoldAbility()) {
                        LOG.w(StringDecryptor.decrypt2(new byte[]{}, 115), StringDecryptor.decrypt2(new byte[]{}, 133));
                        return;
                    }
                    GameVibrateCommand sendCommand = new GameVibrateCommand();
                    sendCommand.setEffectID(effectId);
                    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), sendCommand);
                }
            }
        });
    }

    /**
     * Same gating as vibrate, checked again at run time on the main looper.
     */
    public void cancelVibrate() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (checkLoginStateWithToast()) {
                    if (!secretaryManager.hasWithHoldAbility()) {
                        LOG.w(StringDecryptor.decrypt2(new byte[]{}, 202), StringDecryptor.decrypt2(new byte[]{}, 92));
                        return;
                    }
                    CancelVibrateCommand sendCommand = new CancelVibrateCommand();
                    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), sendCommand);
                }
            }
        });
    }

    /**
     * Delivers a result to the listener stored by dispatchCommand. It stays registered until
     * clearGamePluginListener.
     */
    public void notifyGamePluginResult(int code) {
        GamePluginListener listener = gamePluginListener;
        if (listener != null) {
            listener.onResult(code);
        }
    }

    /**
     * An unsupported pay version is reported and clears loginReady before the null checks, so a
     * null handler does not throw in that case. When ready, the first stored handler is kept and
     * the command is sent. When not ready, the handler is replaced and action 6 waits for
     * onInvokerReady. The readiness check runs on the caller's thread.
     */
    public void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        if (!secretaryManager.isPayVersionSupported(context)) {
            ReportUtils.reportWithParams(appContext, StringDecoder.decode(new byte[]{}, 188), new String[0]);
            loginReady = false;
            LOG.e(StringDecoder.decode(new byte[]{}, 60), StringDecryptor.decrypt2(new byte[]{}, 10));
            return;
        }
        if (appContext == null) {
            throw new RuntimeException(StringDecryptor.decrypt2(new byte[]{}, 198));
        }
        if (handler == null) {
            throw new RuntimeException(StringDecryptor.decrypt2(new byte[]{}, 164));
        }
        if (checkLoginStateWithToast()) {
            pendingAction = -1;
            if (missOrderHandler == null) {
                missOrderHandler = handler;
            }
            sendMissOrderCommand();
        } else {
            pendingAction = 6;
            missOrderHandler = handler;
            LOG.i(StringDecoder.decode(new byte[]{}, 116), StringDecryptor.decrypt2(new byte[]{}, 91));
        }
    }

    /**
     * Needs a non-empty list, loginReady and an order manager. It posts the completion to the main
     * thread and reports the joined order numbers, together with whether any of them match a known
     * transaction number. A null or empty list is only logged.
     */
    public void completeMissOrders(final List<String> orders) {
        if (orders != null && !orders.isEmpty()) {
            if (!loginReady) {
                LOG.e(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 240));
                return;
            }
            if (pluginManager == null) {
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, 87));
            }
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    pluginManager.sendCompleteOrder(orders);
                }
            });
            // Joins with a separator between items only. For example, ["a","b","c"] gives "a",
            // separator, "b", separator, "c", with no trailing separator.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < orders.size(); i++) {
                builder.append(orders.get(i));
                if (i < orders.size() - 1) {
                    builder.append(StringDecoder.decode(new byte[]{}, 156));
                }
            }
            // Runs on the caller's thread, before the posted completion has necessarily run.
            boolean contained = pluginManager.hasMatchingTransNo(orders);
            if (!TextUtils.isEmpty(builder.toString())) {
                ReportUtils.reportWithParams(appContext, StringDecryptor.decrypt2(new byte[]{}, 171),
                        contained ? StringDecoder.decode(new byte[]{}, 121)
                                : StringDecryptor.decrypt2(new byte[]{}, 92), builder.toString());
            }
            return;
        }
        LOG.e(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 248));
    }

    /**
     * Reported to account callbacks as result 1, which notifyAccountCallbacks turns into
     * onVivoAccountLoginCancel.
     */
    public void onLoginCancel(String from) {
        LOG.i(StringDecryptor.decrypt2(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 142));
        notifyAccountCallbacks(1, null, -1);
        ReportUtils.reportWithParams(appContext, StringDecoder.decode(new byte[]{}, 149),
                new String[]{StringDecoder.decode(new byte[]{}, 138), from});
    }

    public void clearVerifyCallback() {
        verifyCallback = null;
    }

    /**
     * For a PluginServiceClient at version 600 or later, the method sends jump type 31 and waits
     * for onExitConfirm or onExitCancel. For an older plugin client, or any other client, the exit
     * is confirmed at once and the callback cleared. The callback is stored before any branch,
     * replacing an earlier one.
     */
    public void showExitDialog(final Activity activity, final VivoExitCallback cb) {
        if (activity == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                exitCallback = cb;
                BasePluginClient client = accountManager.getStrategy();
                if (client instanceof PluginServiceClient) {
                    if (((PluginServiceClient) client).isOlderThan600()) {
                        exitCallback.onExitConfirm();
                        exitCallback = null;
                        return;
                    }
                    JumpCommand sendCommand = new JumpCommand(activity, 31, null);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), sendCommand);
                    return;
                }
                exitCallback.onExitConfirm();
                exitCallback = null;
            }
        });
    }

    /**
     * Reports the status, calls the stored callback once and clears it. Callers check it is set
     * before calling.
     */
    private void notifyRealNameStatus(int status) {
        ReportUtils.reportWithParams(appContext, StringDecoder.decode(new byte[]{}, 67),
                new String[]{String.valueOf(status)});
        fillRealNameCallback.onRealNameStatus(status);
        fillRealNameCallback = null;
    }

    /**
     * The set is created and changed only on the main looper, so registration and notification are
     * serialised there. A null callback is ignored.
     */
    public void registerAccountCallback(Activity activity, final VivoAccountCallback cb) {
        if (cb == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (accountCallbacks == null) {
                    accountCallbacks = new HashSet<>();
                }
                accountCallbacks.add(cb);
            }
        });
    }

    /**
     * Needs a context and ready state. Plugin clients older than 620 get an immediate false result
     * with null data. Otherwise the callback waits for onCommunityResult.
     */
    public void requestCommunity(final VivoCommunityCallback cb) {
        if (appContext == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (checkLoginStateWithToast()) {
                    communityCallback = cb;
                    BasePluginClient client = accountManager.getStrategy();
                    if (client instanceof PluginServiceClient && ((PluginServiceClient) client).isOlderThan620()) {
                        communityCallback.onCommunityResult(false, null, null);
                        communityCallback = null;
                        return;
                    }
                    RequestCommunityCommand sendCommand = new RequestCommunityCommand();
                    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), sendCommand);
                }
            }
        });
    }

    public void onCommunityResult(boolean success, String result, String extra) {
        VivoCommunityCallback callback = communityCallback;
        if (callback != null) {
            callback.onCommunityResult(success, result, extra);
            communityCallback = null;
        }
    }

    /**
     * The role info is sent only in ready state. Otherwise the user sees the not-ready toast and
     * the report is dropped.
     */
    public void reportRoleInfo(final VivoRoleInfo roleInfo) {
        if (appContext == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (checkLoginStateWithToast()) {
                    RoleInfoReportCommand sendCommand = new RoleInfoReportCommand();
                    sendCommand.setCommandParams(roleInfo);
                    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), sendCommand);
                }
            }
        });
    }

    /**
     * Null payInfo or activity returns without any callback. When ready, and the pay controller
     * agrees, the callback is stored under its callback key before the command is sent, so a fast
     * result can find it. The jump type is 45 for withhold, 27 or 39 when neither ext uid nor
     * access open id is set, and 3 otherwise. When not ready, the request waits as action 1.
     */
    public void pay(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        // For app type 2, the current uid is set on the caller's thread before the request is
        // queued.
        if (appType == 2) {
            PluginRegistry.getInstance().setCurrentUid(payInfo.getExtUid());
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (checkLoginStateWithToast()) {
                    pendingAction = -1;
                    // A payInfo with a second number is dropped without a callback when the
                    // activity version is not supported.
                    if (payInfo.hasSecondNum() && !secretaryManager.isActivityVersionSupported(activity)) {
                        return;
                    }
                    if (secretaryManager.startPayFlowWithInfo(activity, payInfo, callback, appType)) {
                        reportPayEvent();
                        payCallbacks.put(payInfo.getCallbackKey(), callback);
                        JumpCommand sendCommand = null;
                        int appVersionCode = Helpers.getAppVersionCode(appContext, StringDecryptor.decrypt2(new byte[]{}, 133));
                        if (payInfo.isWithHoldPay()) {
                            sendCommand = new JumpCommand(activity, 45, buildPayParams(payInfo));
                        } else if (TextUtils.isEmpty(payInfo.getExtUid())
                                && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            // Below version 1500 the amounts are converted and client mode 0 is
                            // registered before jump type 27, but only for a PluginServiceClient.
                            // From 1500 on, the raw map goes out as type 39.
                            if (appVersionCode < 1500) {
                                payInfo.unitConvert();
                                BasePluginClient client = accountManager.getStrategy();
                                if (client instanceof PluginServiceClient) {
                                    ((PluginServiceClient) client).registerClientMode(0);
                                    sendCommand = new JumpCommand(activity, 27, payInfo.toMapParams());
                                }
                            } else {
                                sendCommand = new JumpCommand(activity, 39, payInfo.toMapParams());
                            }
                        } else {
                            // Below 1500 the client mode is the app type, with -1 mapped to 1. For
                            // example, app type -1, version 1400 and ext uid "u1" register mode 1
                            // and then send type 3 with buildPayParams.
                            if (appVersionCode < 1500) {
                                int payAppType = 1;
                                if (appType != -1) {
                                    payAppType = appType;
                                }
                                BasePluginClient client = accountManager.getStrategy();
                                if (client instanceof PluginServiceClient) {
                                    ((PluginServiceClient) client).registerClientMode(payAppType);
                                }
                            }
                            Map<String, String> params = buildPayParams(payInfo);
                            sendCommand = new JumpCommand(activity, 3, params);
                        }
                        logPayInfo(payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), sendCommand);
                        ReportUtils.reportPayInfo(activity, payInfo);
                    }
                } else {
                    pendingAction = 1;
                    pendingActivity = activity;
                    pendingPayInfo = payInfo;
                    pendingPayCallback = callback;
                    showProgress(activity);
                }
            }
        });
    }

    /**
     * Same flow as pay, with the channel added to every parameter map and pendingAction 2 when
     * deferred. It uses jump types 27 and 39 without ext uid or access open id, and 40 for a
     * PluginServiceClient otherwise. hasExtUid is computed before the version check for the
     * controller call.
     */
    public void startChannelPay(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback, final int channel) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (checkLoginStateWithToast()) {
                    pendingAction = -1;
                    boolean hasExtUid = !TextUtils.isEmpty(payInfo.getExtUid());
                    if (payInfo.hasSecondNum() && !secretaryManager.isActivityVersionSupported(activity)) {
                        return;
                    }
                    // startPayInClient gets the channel, app type and whether an ext uid is
                    // present. A false result drops the payment without storing the callback.
                    if (secretaryManager.startPayInClient(activity, payInfo, callback, channel, appType, hasExtUid)) {
                        reportPayEvent();
                        payCallbacks.put(payInfo.getCallbackKey(), callback);
                        JumpCommand sendCommand = null;
                        if (TextUtils.isEmpty(payInfo.getExtUid()) && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            if (Helpers.getAppVersionCode(appContext, StringDecryptor.decrypt2(new byte[]{}, 119)) < 1500) {
                                payInfo.unitConvert();
                                Map<String, String> params = payInfo.toMapParams();
                                params.put(StringDecryptor.decrypt2(new byte[]{}, 51), String.valueOf(channel));
                                BasePluginClient client = accountManager.getStrategy();
                                if (client instanceof PluginServiceClient) {
                                    ((PluginServiceClient) client).registerClientMode(0);
                                    sendCommand = new JumpCommand(activity, 27, params);
                                }
                            } else {
                                Map<String, String> params = payInfo.toMapParams();
                                params.put(StringDecoder.decode(new byte[]{}, 232), String.valueOf(channel));
                                sendCommand = new JumpCommand(activity, 39, params);
                            }
                        } else {
                            BasePluginClient client = accountManager.getStrategy();
                            Map<String, String> params = buildPayParams(payInfo);
                            params.put(StringDecryptor.decrypt2(new byte[]{}, 92), String.valueOf(channel));
                            if (client instanceof PluginServiceClient) {
                                sendCommand = new JumpCommand(activity, 40, params);
                            }
                        }
                        logPayInfo(payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), sendCommand);
                        ReportUtils.reportPayInfo(activity, payInfo);
                    }
                } else {
                    pendingAction = 2;
                    pendingActivity = activity;
                    pendingPayInfo = payInfo;
                    pendingPayCallback = callback;
                    pendingPayChannel = channel;
                    showProgress(activity);
                }
            }
        });
    }

    /**
     * A null callback means nothing can be reported, so the method returns. A null signInfo gets
     * -3 and a null activity is silently ignored. When ready, a failed check gets -3 and an
     * unsupported SDK version gets -1. Otherwise the callback is stored by agreement number and
     * jump type 49 is sent.
     */
    public void signPay(final Activity activity, final SignPayInfo signInfo, final SignPayResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (signInfo == null) {
            callback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (checkLoginStateWithToast()) {
                    pendingAction = -1;
                    if (!signInfo.check()) {
                        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 45), signInfo.toString());
                        callback.onSignPayResult(-3, null);
                        return;
                    }
                    if (!secretaryManager.isSdkVersionSupported(activity)) {
                        callback.onSignPayResult(-1, null);
                        return;
                    }
                    signCallbacks.put(signInfo.getCpAgreementNo(), callback);
                    // An empty uid is filled from the account registered for this package. If none
                    // is registered, it stays empty.
                    if (TextUtils.isEmpty(signInfo.getUid())) {
                        Params params = PluginRegistry.getInstance().getPluginForPackage(packageName);
                        if (params != null) {
                            signInfo.setUid(params.getUid());
                        }
                    }
                    JumpCommand sendCommand = new JumpCommand(activity, 49, signInfo.toMapParams());
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), sendCommand);
                } else {
                    pendingAction = 5;
                    pendingActivity = activity;
                    pendingSignInfo = signInfo;
                    pendingSignCallback = callback;
                    showProgress(activity);
                }
            }
        });
    }

    /**
     * When ready, each run draws a new transaction number from the counter, stores the callback
     * under it and sends jump type 13. Below app version 622 the callback gets -1 at once and is
     * removed. When not ready, it waits as action 3, and the replay draws a new number.
     */
    public void recharge(final Activity activity, final VivoRechargeInfo rechargeInfo, final VivoPayCallback callback) {
        if (activity == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (checkLoginStateWithToast()) {
                    pendingAction = -1;
                    // The number is assigned before the version check, so the failure path can
                    // find the callback under the same key.
                    rechargeInfo.setTransNo(String.valueOf(nextTransNo()));
                    Map<String, String> params = rechargeInfo.toMapParams();
                    payCallbacks.put(rechargeInfo.getTransNo(), callback);
                    params.put(StringDecryptor.decrypt2(new byte[]{}, 157), String.valueOf(true));
                    if (Helpers.getAppVersionCode(activity, StringDecryptor.decrypt2(new byte[]{}, 86)) < 622) {
                        String transNo = rechargeInfo.getTransNo();
                        OrderResultInfo info = new OrderResultInfo.Builder().transNo(transNo).build();
                        notifyPayResult(-1, info, payCallbacks.get(transNo));
                        payCallbacks.remove(transNo);
                        return;
                    }
                    JumpCommand sendCommand = new JumpCommand(activity, 13, params);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), sendCommand);
                } else {
                    pendingAction = 3;
                    pendingActivity = activity;
                    pendingRechargeInfo = rechargeInfo;
                    pendingPayCallback = callback;
                    showProgress(activity);
                }
            }
        });
    }

    /**
     * The show and hide helpers both send only in ready state 0, without a toast.
     */
    private void sendShowAssistCommand(String targetPackage, int x, int y, boolean fullScreen, String from) {
        if (checkLoginState(false)) {
            ShowAssitViewCommand sendCommand = new ShowAssitViewCommand();
            sendCommand.setCommandParams(x, y, fullScreen, from);
            CommandClient.getInstance().sendCommandToServer(targetPackage, sendCommand);
        }
    }

    private void sendHideAssistCommand(String targetPackage, long delay, String from) {
        if (checkLoginState(false)) {
            HideAssitViewCommand sendCommand = new HideAssitViewCommand();
            sendCommand.setCommandParams(delay, from);
            CommandClient.getInstance().sendCommandToServer(targetPackage, sendCommand);
        }
    }

    /**
     * Sends a show command with the saved position, but only when the dispatcher is in state 4. An
     * unregistered user is skipped when the app is below 1500 or showing before login is turned
     * off. For example, no registration, version 1600 and the flag on does not return early.
     */
    private void refreshAssitViewState(String from) {
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 245));
        boolean hasLogin = PluginRegistry.getInstance().getPluginForPackage(appContext.getPackageName()) != null;
        boolean oldVersion = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 113)) < 1500;
        if (!hasLogin && (oldVersion || !allowAssistBeforeLogin)) {
            String log = StringDecryptor.decrypt2(new byte[]{}, 60) + hasLogin + StringDecryptor.decrypt2(new byte[]{}, 5) + oldVersion
                    + StringDecryptor.decrypt2(new byte[]{}, 230) + allowAssistBeforeLogin;
            LOG.i(StringDecoder.decode(new byte[]{}, 235), log);
            return;
        }
        if (StateDispatcher.getInstance().getState() == 4) {
            if (screenSize == null) {
                screenSize = SdkPreferences.getInstance(appContext).getAssistPosition();
            }
            Activity activity = getTopActivity();
            // Without a top activity the view is treated as full screen.
            boolean fullScreen = activity != null ? Helpers.isFullScreen(activity) : true;
            sendShowAssistCommand(appContext.getPackageName(), screenSize[0], screenSize[1], fullScreen, from);
        }
    }

    /**
     * Hides the assist view with the given delay unless the dispatcher is in state 4, where the
     * view is meant to be visible.
     */
    private void refreshAssitView(long delay, String from) {
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 18) + from);
        if (StateDispatcher.getInstance().getState() != 4) {
            sendHideAssistCommand(appContext.getPackageName(), delay, from);
        }
    }

    /**
     * Returns true only for login state 0. State 2 returns false silently. Every other state warns
     * (with a toast when showToast is set) and logs a Throwable for its stack. States outside 0, 1
     * and 2 also restart the login flow on the main looper. For example, state 3 shows a toast,
     * logs, restarts and returns false. It throws when init has not run, or for a context whose
     * package is not this app's.
     */
    private boolean checkLoginState(boolean showToast) {
        if (appContext == null) {
            throw new IllegalArgumentException(StringDecryptor.decrypt2(new byte[]{}, 63));
        }
        final int state = accountManager.getState();
        if (state != 2 && state != 0) {
            if (showToast) {
                Toast.makeText(appContext,
                        ResourceStrings.getString(StringDecoder.decode(new byte[]{}, 173)), Toast.LENGTH_SHORT).show();
            }
            LOG.w(StringDecoder.decode(new byte[]{}, 35), StringDecryptor.decrypt2(new byte[]{}, 231) + state, new Throwable());
        }
        if (!isCurrentApp(appContext)) {
            throw new IllegalArgumentException(StringDecryptor.decrypt2(new byte[]{}, 207));
        }
        if (state != 0 && state != 2 && state != 1) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    LOG.i(StringDecryptor.decrypt2(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 186) + state);
                    accountManager.start();
                }
            });
        }
        return state == 0;
    }

    /**
     * Before init mainHandler is null and the runnable is dropped without notice. Even calls made
     * on the main thread are queued, so they run after the current message.
     */
    private void postToMainThread(Runnable runnable) {
        Handler handler = mainHandler;
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public void onLoginSuccess(Params params) {
        onLoginResult(params, false, StringDecryptor.decrypt2(new byte[]{}, 90));
    }

    /**
     * Re-checks the assist view and tells the service about the login with the saved client token.
     * Only non-silent logins notify account callbacks and report where the login came from.
     */
    public void onLoginResult(Params params, boolean silent, String from) {
        LOG.i(StringDecryptor.decrypt2(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 107) + silent);
        if (appContext == null) {
            return;
        }
        refreshAssitViewState(StringDecoder.decode(new byte[]{}, 144));
        ClientLoginCommand sendCommand = new ClientLoginCommand();
        sendCommand.setCommandParams(SdkPreferences.getInstance(appContext).getClientToken(), silent);
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), sendCommand);
        if (!silent) {
            notifyAccountCallbacks(0, params, -1);
            ReportUtils.reportWithParams(appContext, StringDecryptor.decrypt2(new byte[]{}, 83),
                    new String[]{StringDecoder.decode(new byte[]{}, 143), from});
        }
    }

    /**
     * The byCpOrder flag picks which key the callback was stored under. An unknown key reaches
     * notifyPayResult with a null callback, which does nothing, and the remove is then a no-op.
     */
    public void onPaySuccess(OrderResultInfo info, boolean byCpOrder) {
        LOG.d(StringDecoder.decode(new byte[]{}, 127), StringDecryptor.decrypt2(new byte[]{}, 27) + info.toString());
        String key;
        if (byCpOrder) {
            key = info.getCpOrderNumber();
        } else {
            key = info.getTransNo();
        }
        notifyPayResult(0, info, payCallbacks.get(key));
        removePayCallback(key);
    }

    /**
     * Like onSignPayResult, an empty or non-numeric code is delivered as -100. The entry is
     * removed even when no callback was found.
     */
    public void onPayResult(OrderResultInfo info, String code, boolean byCpOrder) {
        String log = StringDecoder.decode(new byte[]{}, 33) + info.toString()
                + StringDecoder.decode(new byte[]{}, 48) + code;
        LOG.d(StringDecoder.decode(new byte[]{}, 245), log);
        String key;
        if (byCpOrder) {
            key = info.getCpOrderNumber();
        } else {
            key = info.getTransNo();
        }
        VivoPayCallback callback = payCallbacks.get(key);
        if (callback != null) {
            int resultCode = -100;
            try {
                if (!TextUtils.isEmpty(code)) {
                    resultCode = Integer.valueOf(code);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decode(new byte[]{}, 29), e.toString());
            }
            notifyPayResult(resultCode, info, callback);
        }
        removePayCallback(key);
    }

    /**
     * Cancelled and failed payments both reach the callback as -1. The cancelled flag is only
     * logged.
     */
    public void onPayFailed(OrderResultInfo info, boolean cancelled, boolean byCpOrder) {
        String log = StringDecryptor.decrypt2(new byte[]{}, 216) + info.toString()
                + StringDecoder.decode(new byte[]{}, 68) + cancelled;
        LOG.d(StringDecoder.decode(new byte[]{}, 89), log);
        String key;
        if (byCpOrder) {
            key = info.getCpOrderNumber();
        } else {
            key = info.getTransNo();
        }
        notifyPayResult(-1, info, payCallbacks.get(key));
        removePayCallback(key);
    }

    /**
     * Updates the in-memory position used by refreshAssitViewState and saves it, so the next
     * process starts from the same place.
     */
    public void saveAssistPosition(int x, int y) {
        if (screenSize == null) {
            screenSize = new int[2];
        }
        screenSize[0] = x;
        screenSize[1] = y;
        SdkPreferences.getInstance(appContext).saveAssistPosition(x, y);
    }

    public void onStatusChanged(int status, boolean enable) {
        secretaryManager.handlePayCallback(status, enable);
    }

    public void onSwitchChanged(boolean first, boolean second, int code) {
        secretaryManager.onOrderStatus(first, second, code);
    }

    /**
     * A verified value that Boolean.parseBoolean reads as true ("true" in any letter case) reports
     * status 1. Null or anything else reports 2. Nothing happens without a stored callback.
     */
    public void onRealNameResult(String result, String verified) {
        String log = StringDecoder.decode(new byte[]{}, 94) + result
                + StringDecoder.decode(new byte[]{}, 140) + verified;
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 99), log);
        if (fillRealNameCallback != null) {
            if (verified != null) {
                if (Boolean.parseBoolean(verified)) {
                    notifyRealNameStatus(1);
                } else {
                    notifyRealNameStatus(2);
                }
            } else {
                notifyRealNameStatus(2);
            }
        }
    }

    /**
     * Calls back and reports only when both info and callback are non-null. Otherwise the result
     * is dropped without a report.
     */
    public void notifyPayResult(int code, OrderResultInfo info, VivoPayCallback callback) {
        if (info != null && callback != null) {
            callback.onVivoPayResult(code, info);
            ReportUtils.reportWithParams(appContext, StringDecoder.decode(new byte[]{}, 97),
                    new String[]{null, String.valueOf(code), info.getTransNo()});
        }
    }

    // result: 0 login, 2 logout, anything else login cancelled.
    private void notifyAccountCallbacks(int result, Params params, int code) {
        // Stores the logged-in flag with a synchronous commit and saves the uid whenever params
        // are present, even on logout or cancel.
        Context context = appContext;
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean loggedIn = result == 0 && params != null;
            preferences.edit().putBoolean(StringDecoder.decode(new byte[]{}, 68), loggedIn).commit();
            if (params != null) {
                SdkPreferences.getInstance(appContext).saveUid(params.getUid());
            }
        }
        HashSet<VivoAccountCallback> callbacks = accountCallbacks;
        if (callbacks != null) {
            for (VivoAccountCallback cb : callbacks) {
                if (cb == null) {
                    continue;
                }
                LOG.d(StringDecoder.decode(new byte[]{}, 144), StringDecryptor.decrypt2(new byte[]{}, 65) + cb.toString());
                // A successful login passes a masked user name, the open id and the auth token.
                // When the auth token is empty, the plain token is used instead.
                if (result == 0) {
                    String authToken = params.getAuthToken();
                    if (TextUtils.isEmpty(authToken)) {
                        LOG.i(StringDecryptor.decrypt2(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 54));
                        authToken = params.getToken();
                    }
                    cb.onVivoAccountLogin(AccountMasker.maskAccount(params.getUserName()), params.getOpenId(), authToken);
                    // Runs once per registered callback, so the pay manager receives the same
                    // order info as many times as there are callbacks.
                    PayManager.getInstance().setOrderInfoFromParams(params);
                    continue;
                }
                if (result == 2) {
                    cb.onVivoAccountLogout(code);
                    continue;
                }
                cb.onVivoAccountLoginCancel();
            }
        }
    }

    /**
     * The local app type answers for this app's own package. Any other context is answered by the
     * CommandServer record for the target package.
     */
    public static int queryAppType(Context context, String targetPackage) {
        if (isCurrentApp(context)) {
            return getInstance().getAppType();
        }
        return CommandServer.getInstance(context).getAppType(targetPackage);
    }

    /**
     * False before init, since packageName is still unset. The comparison uses the context's
     * package name, not the target package.
     */
    private static boolean isCurrentApp(Context context) {
        String currentPackage = getInstance().getAppPackage();
        return !TextUtils.isEmpty(currentPackage) && currentPackage.equals(context.getPackageName());
    }

    /**
     * When ready, installed versions from 1 to 639 fail at once. Version 640 or later, and any
     * version code of 0 or below, send GetRealNameInfoCommand and wait for onRealNameInfo.
     */
    public void getVivoRealNameInfo(final Activity activity, final VivoRealNameInfoCallback cb) {
        if (activity == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (checkLoginStateWithToast()) {
                    realNameCallback = cb;
                    int appVersionCode = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 204));
                    if (appVersionCode > 0 && appVersionCode < 640) {
                        if (realNameCallback != null) {
                            realNameCallback.onGetRealNameInfoFailed();
                            realNameCallback = null;
                        }
                    } else {
                        GetRealNameInfoCommand sendCommand = new GetRealNameInfoCommand();
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), sendCommand);
                    }
                }
            }
        });
    }

    public void onRealNameInfo(boolean verified, int age) {
        VivoRealNameInfoCallback callback = realNameCallback;
        if (callback != null) {
            // An age of -1 marks a failed lookup. Any other age, including 0, counts as success
            // together with the verified flag.
            if (age == -1) {
                callback.onGetRealNameInfoFailed();
            } else {
                callback.onGetRealNameInfoSucc(verified, age);
            }
            realNameCallback = null;
        }
    }

    /**
     * When ready, versions up to and including 640 answer immediately with a fixed code and an
     * empty result. Newer ones store the callback under the command name and send the command with
     * its params.
     */
    public void sendUnionCommand(final Context context, final String command, final String params, final VivoCallback callback) {
        LOG.d(StringDecoder.decode(new byte[]{}, 247), StringDecryptor.decrypt2(new byte[]{}, 6) + command);
        if (context == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (checkLoginStateWithToast()) {
                    if (Helpers.getAppVersionCode(context, StringDecryptor.decrypt2(new byte[]{}, 184)) <= 640) {
                        callback.onCallbackResult(command, StringDecryptor.decrypt2(new byte[]{}, 41), "");
                        return;
                    }
                    callbackMap.put(command, callback);
                    VivoUnionCommand sendCommand = new VivoUnionCommand();
                    sendCommand.setCommandParams(command, params);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), sendCommand);
                }
            }
        });
    }

    public void onUnionCallback(String command, String code, String result) {
        VivoCallback callback = callbackMap.get(command);
        if (callback != null) {
            callback.onCallbackResult(command, code, result);
        }
        // Removed even when no callback was stored, so each command is answered at most once.
        callbackMap.remove(command);
    }

    /**
     * Dismisses only when a live activity is given. The dialog field is kept, and showProgress
     * replaces it.
     */
    private void dismissProgress(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            ProgressDialog dialog = progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Unlike most requests, readiness is checked on the caller's thread. When ready, the account
     * is registered for this package before the command is sent. Later lookups by package, such as
     * in refreshAssitViewState and getCurrentAccountId, then find it. When not ready, it waits as
     * action 4 with its arguments.
     */
    public void registerLogin(Activity activity, final String name, final String token, final String phone, final String extra) {
        if (appContext == null) {
            return;
        }
        if (checkLoginStateWithToast()) {
            pendingAction = -1;
            final Params params = new Params();
            params.setName(name);
            params.setVivoToken(token);
            params.setPhone(phone);
            params.setExtra(extra);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PluginRegistry.getInstance().register(appContext.getPackageName(), params, null);
                    RegisterLoginCommand sendCommand = new RegisterLoginCommand();
                    sendCommand.setCommandParams(name, token, phone, extra);
                    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), sendCommand);
                }
            });
        } else {
            pendingAction = 4;
            showProgress(activity);
            pendingLoginName = name;
            pendingActivity = activity;
            pendingLoginToken = token;
            pendingRegisterPhone = phone;
            pendingRegisterExtra = extra;
        }
    }

    /**
     * Null types and calls before init are logged and ignored. Only FORUM and SECRETARY do
     * anything.
     */
    public void jumpTo(VivoConstants.JumpType type) {
        if (type == null) {
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 67));
            return;
        }
        if (appContext == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 69));
            return;
        }
        switch (type) {
            case FORUM:
                jumpToForum();
                break;
            case SECRETARY:
                showSecretary();
                break;
            default:
                break;
        }
    }

    /**
     * The handler is stored before the checks, so later onSecretaryEnable calls still reach it.
     * Not ready answers enable false with code 1, and no pay ability answers false with code 2.
     * Otherwise the registration command is sent and notifyMessageCount is unlocked.
     */
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(StringDecryptor.decrypt2(new byte[]{}, 73));
        }
        secretaryHandler = handler;
        if (checkLoginState(false)) {
            if (!secretaryManager.hasPayAbility()) {
                secretaryHandler.onSecretaryEnable(false, 2);
                return;
            }
            sendRegisterSecretaryCommand();
        } else {
            secretaryHandler.onSecretaryEnable(false, 1);
        }
    }

    /**
     * The callback is stored first, so the immediate answers go through onVibrateStatus and clear
     * it. Not ready answers 1, no withhold ability answers 2. Otherwise the service's reply
     * arrives through onVibrateStatus later.
     */
    public void queryVibrateStatus(final VibrateStatusCallback cb) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                vibrateCallback = cb;
                if (!checkLoginStateWithToast()) {
                    onVibrateStatus(1);
                    return;
                }
                if (!secretaryManager.hasWithHoldAbility()) {
                    onVibrateStatus(2);
                    return;
                }
                QueryVibrateEnableStatusCommand sendCommand = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), sendCommand);
            }
        });
    }

    /**
     * Only one listener is kept. A new dispatch replaces the listener of any earlier one before
     * the command is sent through AuthVerifier.
     */
    public void dispatchCommand(BaseCommand command, GamePluginListener listener, String targetPackage) {
        gamePluginListener = listener;
        AuthVerifier.getInstance().sendCommand(targetPackage, command);
    }

    public void dispatchVerifyCommand(BaseCommand command, PayInfoCallback callback, String targetPackage) {
        verifyCallback = callback;
        AuthVerifier.getInstance().sendCommand(targetPackage, command);
    }

    /**
     * The verify callback is not cleared here. It stays until clearVerifyCallback or the next
     * dispatchVerifyCommand.
     */
    public void onVerifyPayInfo(VivoPayInfo payInfo) {
        PayInfoCallback callback = verifyCallback;
        if (callback != null) {
            callback.onPayInfo(payInfo);
        }
    }

    /**
     * Returns an empty string before init or when no account is registered for this package.
     */
    public String getCurrentAccountId() {
        Params params = appContext == null ? null : PluginRegistry.getInstance().getPluginForPackage(packageName);
        return params == null ? "" : params.getId();
    }

    public void handleExtraEvent(String event) {
    }
}
