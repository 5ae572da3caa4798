/*
 * Connects the app to an external plugin service over AIDL and delivers that service's callbacks
 * to SdkCore on the main thread. start() binds after a short delay, and connectWithRetry handles
 * failed binds by launching an activity and binding again, up to a fixed count. When the service
 * connects, the ServiceConnection registers with it in one of two ways, chosen by serviceVersion.
 * After a disconnect, the next connection resends a reconnect command, a restore-login command and
 * any command stored by sendCommand. The bound flag, pendingCommand, retryCount and
 * activityLaunched carry state between these paths.
 */
package com.vivo.unionsdk.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.params.Params;
import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.login.SdkCore;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class PluginServiceClient extends BasePluginClient {
    /**
     * Caps the binds made by connectWithRetry: retryCount goes 1, 2, 3 on failed binds, and once
     * it reaches 3 the client gives up and reports strategy result 3.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Delay in milliseconds before start() makes its first bind on mainHandler.
     */
    private static final long RETRY_DELAY_MS = 100;
    /**
     * Null until onServiceConnected sets it, and set back to null on disconnect;
     * registerClientMode calls through it inside a catch-all block.
     */
    private ExecuteServiceAIDL aidlService;
    /**
     * True once launchActivity has started the activity, so recursive connectWithRetry calls do
     * not launch it again; reset when a bind succeeds or retries run out.
     */
    private boolean activityLaunched = false;
    /**
     * Counts binds made by connectWithRetry since the last reset; the bind in start() does not add
     * to it.
     */
    private int retryCount;
    /**
     * Below 600 the callback-based registration is used, otherwise registerClient; also read by
     * isOlderThan600 and isOlderThan620.
     */
    private int serviceVersion = 0;
    // Set after the service disconnected, so the next connection restores the session
    private boolean bound = false;
    /**
     * Single slot, so a second sendCommand before delivery replaces the first; it is delivered
     * only on the reconnect path of onServiceConnected.
     */
    private BaseCommand pendingCommand = null;
    /**
     * Bound to the main looper so work from binder threads is posted to the main thread before it
     * reaches SdkCore.
     */
    private Handler mainHandler;

    public PluginServiceClient(Context context, String packageName, int clientMode, int serviceVersion, ClientCallback callback) {
        super(context, packageName, clientMode, callback);
        this.serviceVersion = serviceVersion;
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Runs the registration and session-restore sequence each time the plugin service binds, and
     * marks the session for restore when it drops.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            aidlService = ExecuteServiceAIDL.Stub.asInterface(service);
            try {
                // Services older than version 600 use the callback-based registration
                if (serviceVersion < 600) {
                    aidlService.registerCallBack(context.getPackageName(), accountCallBack, payCallBack,
                            context.getResources().getConfiguration().orientation,
                            singlePayCallBack);
                } else {
                    // clientStub receives the service's command results; clientId and clientMode
                    // come from the base client.
                    aidlService.registerClient(clientStub, context.getPackageName(),
                            clientId, clientMode, 4771);
                    aidlService.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (RemoteException e) {
                // A failed registration leaves the connection unusable, so the client logs its
                // retry state, binds again and returns before any strategy result or restore step.
                String log = StringDecryptor.decrypt2(new byte[]{}, 206)
                        + activityLaunched + StringDecryptor.decrypt2(new byte[]{}, 79) + retryCount;
                LOG.e(StringDecryptor.decrypt2(new byte[]{}, 93), log);
                connectWithRetry();
                e.printStackTrace();
                return;
            }

            String log = StringDecryptor.decrypt2(new byte[]{}, 196) + bound;
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 84), log);
            // The first connection, with no earlier disconnect, only reports strategy result 0; no
            // reconnect, restore or pending command is sent.
            if (!bound) {
                callback.onStrategyResult(0);
                return;
            }

            // Reconnect path: the server is told first, then login state is restored from the
            // registry entry stored under this package by loginResult.
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                    new ClientReconnectRemoteCommand());
            Params params = PluginRegistry.getInstance()
                    .getPluginForPackage(context.getPackageName());
            if (params != null) {
                String paramLog = StringDecoder.decode(new byte[]{}, 202) + params;
                LOG.d(StringDecoder.decode(new byte[]{}, 3), paramLog);

                RestoreLoginStateCommand command = new RestoreLoginStateCommand();
                command.setCommandPrams(params);
                // When the entry has an id, the entry found by its refId is attached as the
                // parent; if that lookup returns null, the command is sent without a parent.
                if (params.hasId()) {
                    Params parentParams = PluginRegistry.getInstance()
                            .getPlugin(params.getRefId());
                    if (parentParams != null) {
                        String parentLog = StringDecryptor.decrypt2(new byte[]{}, 234) + parentParams;
                        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 53), parentLog);
                        command.addParentParam(parentParams);
                    }
                }
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                        command);
            }

            // The pending command goes after the restore command and is then cleared so it is sent
            // once.
            if (pendingCommand != null) {
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                        pendingCommand);
                pendingCommand = null;
            }
            // Cleared so a later connection without an intervening disconnect takes the
            // first-connection branch again.
            bound = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            String log = StringDecryptor.decrypt2(new byte[]{}, 116) + name;
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 135), log);
            // Drops the stale proxy and sets bound so the next onServiceConnected runs the restore
            // path.
            aidlService = null;
            bound = true;
            SdkCore.getInstance().checkPendingOrders();
        }
    };

    /**
     * Receives command results pushed by the service (version 600 and above) and passes them to
     * CommandClient on the binder thread, without posting.
     */
    private IClient clientStub = new IClient.Stub() {
        @Override
        public void doCommandCallback(int commandId, String data) {
            CommandClient.getInstance().onReceiveServerCommand(commandId, data, true);
        }
    };

    /**
     * Registered only on the pre-600 path; each method posts its SdkCore call to the main thread.
     */
    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {
        @Override
        public void loginCancel() {
            LOG.i(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 209));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SdkCore.getInstance().onLoginCancel(StringDecoder.decode(new byte[]{}, 151));
                }
            });
        }

        @Override
        public void loginResult(String openId, String accessToken, String userInfo) {
            LOG.i(StringDecoder.decode(new byte[]{}, 184), StringDecryptor.decrypt2(new byte[]{}, 197));

            // Params is filled on the binder thread and captured as final; the registry entry
            // written in the runnable is the one the reconnect path reads back.
            final Params params = new Params();
            params.setOpenId(openId);
            params.setAccessToken(accessToken);
            params.setUserInfo(userInfo);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PluginRegistry.getInstance().register(context.getPackageName(), params, null);
                    SdkCore.getInstance().onLoginSuccess(params);
                }
            });
        }

        // An update cancel is reported as a login cancel, with a different reason string.
        @Override
        public void updateCancel() {
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 207), StringDecryptor.decrypt2(new byte[]{}, 203));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SdkCore.getInstance().onLoginCancel(StringDecoder.decode(new byte[]{}, 74));
                }
            });
        }
    };

    /**
     * Pay and recharge results for the pre-600 registration.
     */
    private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean success,
                final String errorCode, final String channelOrderNo,
                final String productInfo) {
            String log = StringDecryptor.decrypt2(new byte[]{}, 95) + transNo
                    + StringDecoder.decode(new byte[]{}, 177) + errorCode;
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 155), log);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The result info is built from the transaction number only.
                    OrderResultInfo resultInfo = new OrderResultInfo.Builder()
                            .transNo(transNo)
                            .build();
                    // Three outcomes: success, one specific error code sent to onPayFailed, and
                    // every other code passed through to onPayResult.
                    if (success) {
                        SdkCore.getInstance().onPaySuccess(resultInfo, false);
                    } else if (StringDecryptor.decrypt2(new byte[]{}, 70).equals(errorCode)) {
                        SdkCore.getInstance().onPayFailed(resultInfo, false, false);
                    } else {
                        SdkCore.getInstance().onPayResult(resultInfo, errorCode, false);
                    }
                }
            });
        }

        @Override
        public void rechargeResult(final String transNo, final boolean success,
                final String errorCode, final String channelOrderNo,
                final String productInfo) {
            String log = StringDecryptor.decrypt2(new byte[]{}, 45) + errorCode;
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 35), log);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Recharge results use the same three-way split but pass null result info.
                    if (success) {
                        SdkCore.getInstance().onPaySuccess(null, false);
                    } else if (StringDecoder.decode(new byte[]{}, 100).equals(errorCode)) {
                        SdkCore.getInstance().onPayFailed(null, false, false);
                    } else {
                        SdkCore.getInstance().onPayResult(null, errorCode, false);
                    }
                }
            });
        }
    };

    /**
     * Same branching as payCallBack.payResult, with its own comparison code.
     */
    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean success,
                final String errorCode, final String channelOrderNo,
                final String productInfo) {
            String log = StringDecoder.decode(new byte[]{}, 248) + transNo
                    + StringDecryptor.decrypt2(new byte[]{}, 175) + errorCode;
            LOG.i(StringDecoder.decode(new byte[]{}, 40), log);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo resultInfo = new OrderResultInfo.Builder()
                            .transNo(transNo)
                            .build();
                    if (success) {
                        SdkCore.getInstance().onPaySuccess(resultInfo, false);
                    } else if (StringDecoder.decode(new byte[]{}, 88).equals(errorCode)) {
                        SdkCore.getInstance().onPayFailed(resultInfo, false, false);
                    } else {
                        SdkCore.getInstance().onPayResult(resultInfo, errorCode, false);
                    }
                }
            });
        }
    };

    /**
     * Binds to an explicit component with BIND_AUTO_CREATE; true only means the bind was accepted,
     * and the proxy arrives later in onServiceConnected.
     */
    private boolean bindService() {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 236));
        intent.setPackage(StringDecoder.decode(new byte[]{}, 234));
        intent.setComponent(new ComponentName(StringDecryptor.decrypt2(new byte[]{}, 98),
                StringDecryptor.decrypt2(new byte[]{}, 198)));
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity context; on
     * failure activityLaunched stays false, so the next connectWithRetry tries the launch again.
     */
    private void launchActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    StringDecryptor.decrypt2(new byte[]{}, 196),
                    StringDecryptor.decrypt2(new byte[]{}, 183)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            activityLaunched = true;
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 141),
                    StringDecoder.decode(new byte[]{}, 120));
        }
    }

    /**
     * Recursive retry: each call binds once, and a failed bind with retryCount still under
     * MAX_RETRY_COUNT calls this method again with no delay. Example: three failed binds take
     * retryCount from 1 to 3, then the state is reset and the callback, if set, gets strategy
     * result 3.
     */
    private void connectWithRetry() {
        if (!activityLaunched) {
            launchActivity();
        }

        retryCount++;
        boolean bound = bindService();
        if (bound) {
            activityLaunched = false;
            retryCount = 0;
        } else if (retryCount < MAX_RETRY_COUNT) {
            connectWithRetry();
        } else {
            activityLaunched = false;
            retryCount = 0;
            ClientCallback clientCallback = callback;
            if (clientCallback != null) {
                clientCallback.onStrategyResult(3);
            }
        }
    }

    /**
     * For example, version 610 returns true here but false from isOlderThan600.
     */
    public boolean isOlderThan620() {
        return serviceVersion < 620;
    }

    public int getServiceVersion() {
        return serviceVersion;
    }

    @Override
    public void start() {
        // Sets the log prefix before the first bind.
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        // When Helpers.isVivoMobile() returns false, the activity is launched first; this also
        // sets activityLaunched, so retries do not relaunch it.
        if (!Helpers.isVivoMobile()) {
            launchActivity();
        }

        // The bind runs on the main thread after RETRY_DELAY_MS.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean connected = bindService();
                String log = StringDecryptor.decrypt2(new byte[]{}, 131) + serviceVersion
                        + StringDecryptor.decrypt2(new byte[]{}, 148) + connected;
                LOG.i(StringDecoder.decode(new byte[]{}, 185), log);

                // A failed first bind falls back to connectWithRetry while retryCount is below the
                // cap; it is reset to 0 whenever retrying ends.
                if (!connected) {
                    if (retryCount < MAX_RETRY_COUNT) {
                        connectWithRetry();
                    }
                }
            }
        }, RETRY_DELAY_MS);
    }

    public ExecuteServiceAIDL getAidlService() {
        return aidlService;
    }

    public boolean isOlderThan600() {
        return serviceVersion < 600;
    }

    /**
     * Stores the command and binds again; the command is sent only if that connection follows a
     * disconnect.
     */
    public void sendCommand(BaseCommand command) {
        String log = StringDecryptor.decrypt2(new byte[]{}, 165) + command;
        LOG.i(StringDecryptor.decrypt2(new byte[]{}, 46), log);
        this.pendingCommand = command;
        connectWithRetry();
    }

    /**
     * Updates clientMode and registers it again over the current proxy; any exception, including
     * one from a null proxy, is only logged.
     */
    public void registerClientMode(int clientMode) {
        try {
            this.clientMode = clientMode;
            aidlService.registerClient(clientStub, context.getPackageName(), clientId,
                    this.clientMode, 4771);
        } catch (Exception e) {
            String log = StringDecoder.decode(new byte[]{}, 128) + e;
            LOG.e(StringDecoder.decode(new byte[]{}, 181), log);
        }
    }
}
