/*
 * Implements the SDK client: initSdk fills context, appId and initTime after the base init, unless
 * the base marks the process as mismatched. The rest of the class reads that state. exit reports
 * time elapsed since initTime, order methods use the context, and login hands work from a worker
 * thread to the UI thread through LoginTask, LoginWorker and LoginAccountTask. Order matters:
 * registerOrderResultEventHandler throws before initSdk has set the context, and queryOrderResult
 * throws until a handler exists. Several methods (jumpTo, queryVibrateStatus, recharge,
 * requestCommunityInfo, registerSecretaryHandler) answer at once with fixed values.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.sdkplugin.params.Params;
import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.deviceinfo.ReportUtils;
import com.vivo.unionsdk.login.AccountManager;
import com.vivo.unionsdk.n.PayManager;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONObject;

public class VivoSdkImpl extends BaseSdkClient {
    private String appId;
    /**
     * Set only by initSdk in a matching process. It stays null otherwise, which makes
     * registerOrderResultEventHandler throw.
     */
    private Context context;
    /**
     * Created by registerOrderResultEventHandler. While null, queryOrderResult throws and
     * reportOrderComplete returns silently.
     */
    private OrderManager orderHandler;
    /**
     * Epoch millis stamped by initSdk; exit subtracts it to get session length, so it stays 0 if
     * initSdk never got past the mismatch check.
     */
    private long initTime;

    // Response of the real-name query: result code plus real-name status
    public static class RealNameResult extends DataResult {
        public int realNameStatus;
        public int resultCode;

        private RealNameResult() {
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setRealNameStatus(int realNameStatus) {
            this.realNameStatus = realNameStatus;
        }

        public int getRealNameStatus() {
            return realNameStatus;
        }

        public boolean isSuccess() {
            // Both conditions must hold. Code 200 with status 0 passes; code 200 with status -1,
            // or any other code, fails.
            return resultCode == 200 && realNameStatus != -1;
        }
    }

    @Override
    public void exit(final Activity activity, final VivoExitCallback exitCallback) {
        // With a null activity or callback no dialog is shown and no callback fires.
        if (activity != null && exitCallback != null) {
            // The dialog cannot be dismissed by back or outside touch, so the user must press one
            // of the two buttons, and exactly one callback runs.
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setTitle(StringDecoder.decode(new byte[]{}, 2))
                    .setNegativeButton(StringDecoder.decode(new byte[]{}, 138), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            exitCallback.onExitCancel();
                        }
                    })
                    .setPositiveButton(StringDecryptor.decrypt2(new byte[]{}, 162), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            exitCallback.onExitConfirm();
                            PayManager.getInstance().release();
                            long currentTime = System.currentTimeMillis();
                            // Example: initTime 1,000 and confirm at 61,000 give 60,000 ms
                            // reported as the session length.
                            long temp = currentTime - initTime;
                            HashMap<String, String> paras = new HashMap<>();
                            paras.put(StringDecoder.decode(new byte[]{}, 122), String.valueOf(System.currentTimeMillis()));
                            paras.put(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 110));
                            paras.put(StringDecryptor.decrypt2(new byte[]{}, 191), String.valueOf(temp));
                            // Sent only after the game's onExitConfirm and the PayManager release,
                            // so the report is the last step of the confirm path.
                            ReportUtils.reportData(paras, context, 1, context.getPackageName(), null);
                        }
                    }).setCancelable(false).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    @Override
    public void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback realNameInfoCallback) {
        // Builds the request from the stored login: token and openId come from the Params that
        // CookieHelper parses from the SDK-wide context, then general account parameters are
        // appended for this activity.
        Map<String, String> commonParams = new HashMap<>();
        Params userInfo = CookieHelper.parseOrderInfo(ResourceStrings.sdkContext);
        String token = userInfo.getToken();
        commonParams.put(StringDecoder.decode(new byte[]{}, 235), token);
        String openId = userInfo.getOpenId();
        commonParams.put(StringDecryptor.decrypt2(new byte[]{}, 254), openId);
        UrlHelpers.appendAccountGeneralParams(activity, commonParams);
        DataLoadListener dataLoadListener = new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResult dataResult) {
                RealNameResult sdkRealNameResult = (RealNameResult) dataResult;
                int realNameStatus = sdkRealNameResult.getRealNameStatus();
                // Because the parser opts out of the generic result-code check, the 200 test in
                // isSuccess decides success here; any other outcome, including a load error, calls
                // onGetRealNameInfoFailed.
                if (sdkRealNameResult.isSuccess()) {
                    realNameInfoCallback.onGetRealNameInfoSucc(true, realNameStatus);
                } else {
                    realNameInfoCallback.onGetRealNameInfoFailed();
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            }
        };
        DataParser realNameParser = new DataParser() {
            @Override
            public DataResult parseData(JSONObject json) {
                RealNameResult sdkRealNameResult = new RealNameResult();
                // Result code and status are read from the JSON into a fresh RealNameResult, the
                // type the listener above casts to.
                sdkRealNameResult.setResultCode(JsonParser.getInt(json, StringDecoder.decode(new byte[]{}, 59)));
                sdkRealNameResult.setRealNameStatus(JsonParser.getInt(json, StringDecoder.decode(new byte[]{}, 207)));
                return sdkRealNameResult;
            }

            @Override
            public boolean ignorResultCodeCheck() {
                return true;
            }
        };
        DataLoader.load(StringDecryptor.decrypt2(new byte[]{}, 226), 0, commonParams, dataLoadListener, realNameParser);
    }

    /**
     * Static accessors read the field at call time, so tasks posted to other threads see the
     * current handler, appId, context or init time rather than a copy taken when they were queued.
     */
    public static OrderManager getOrderHandler(VivoSdkImpl vivoSdk) {
        return vivoSdk.orderHandler;
    }

    public static long getInitTime(VivoSdkImpl vivoSdk) {
        return vivoSdk.initTime;
    }

    public static Context getContext(VivoSdkImpl vivoSdk) {
        return vivoSdk.context;
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        Toast.makeText(context, StringDecryptor.decrypt2(new byte[]{}, 151), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler orderEventHandler) {
        // Checks this.context, set by initSdk, not the context argument; registering before
        // initSdk throws.
        if (this.context == null) {
            throw new RuntimeException(StringDecryptor.decrypt2(new byte[]{}, 165));
        }
        // In a mismatched process no handler is created, so a later queryOrderResult throws.
        if (processMismatch) {
            return;
        }
        // The handler is built with the SDK's stored context and the caller's event handler; test
        // mode is switched on only on this path.
        this.orderHandler = new OrderManager(this.context, orderEventHandler);
        PayManager.getInstance().setTestMode(true);
    }

    @Override
    public void queryOrderResult(final String transNo) {
        // Fails fast on the calling thread if no handler was registered, instead of failing later
        // inside the posted task.
        if (orderHandler == null) {
            throw new RuntimeException(StringDecryptor.decrypt2(new byte[]{}, 219));
        }
        // The order-list request runs on the UI thread; the report below is sent from the calling
        // thread without waiting for it.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                getOrderHandler(VivoSdkImpl.this).requestOrderList(transNo, getAppId(VivoSdkImpl.this));
            }
        });
        ReportUtils.reportWithParams(context, StringDecoder.decode(new byte[]{}, 46), new String[]{});
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback vibrateStatusCallback) {
        vibrateStatusCallback.onReceivedVibrateStatus(3);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback payCallback) {
        payCallback.onVivoPayResult(-11, null);
    }

    @Override
    public void login(Activity activity) {
        // LoginTask runs on a worker thread, and its LoginWorker then posts LoginAccountTask to
        // the UI thread.
        ThreadUtils.runOnWorkerThread(new LoginTask(activity));
    }

    @Override
    public Params getUserInfo(String gameUserName) {
        // Returns whatever login result AccountManager currently holds.
        return AccountManager.getInstance().getLoginResult();
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback communityCallback) {
        communityCallback.onCommunityResult(false, "", "");
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        if (secretaryHandler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 164));
        }
        // Always reports the secretary as disabled with reason code 4.
        secretaryHandler.onSecretaryEnable(false, 4);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        PayManager.getInstance().startPay(activity, payInfo, payCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int vouchers) {
        PayManager.getInstance().startPayWithType(activity, payInfo, payCallback, vouchers);
    }

    @Override
    public void reportOrderComplete(final List<String> transNos, boolean saveToFile) {
        // Does nothing when no handler is registered; unlike queryOrderResult it does not throw.
        if (orderHandler == null) {
            return;
        }
        // The handler reports the orders on the UI thread. The joined string and match check below
        // run on the calling thread.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                getOrderHandler(VivoSdkImpl.this).reportOrders(transNos, getAppId(VivoSdkImpl.this));
            }
        });
        StringBuilder orderInfo = new StringBuilder();
        // Joins the numbers with a separator between items but none after the last; for [a, b, c]
        // the result is a, separator, b, separator, c.
        for (int index = 0; index < transNos.size(); ++index) {
            orderInfo.append(transNos.get(index));
            if (index < transNos.size() - 1) {
                orderInfo.append(StringDecryptor.decrypt2(new byte[]{}, 48));
            }
        }
        // Chooses which of two status values goes into the report, based on whether the handler
        // knows any of these transaction numbers.
        boolean result = orderHandler.hasMatchingTransNo(transNos);
        // An empty list, or a list of empty strings, joins to an empty string and sends no report.
        if (!TextUtils.isEmpty(orderInfo.toString())) {
            ReportUtils.reportWithParams(context, StringDecryptor.decrypt2(new byte[]{}, 164), result ? StringDecryptor.decrypt2(new byte[]{}, 124) : StringDecoder.decode(new byte[]{}, 199), orderInfo.toString());
        }
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        AccountManager.getInstance().registerCallback(activity, vivoAccountCallback);
    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> configInfo, SdkInitCallback sdkCallback, InitCallback initCallback) {
        // The base init runs first; processMismatch and configInfo are read only after it, so the
        // check reflects what the base decided.
        super.initSdk(context, appId, configInfo, sdkCallback, initCallback);
        if (processMismatch) {
            LOG.d(StringDecoder.decode(new byte[]{}, 102), StringDecryptor.decrypt2(new byte[]{}, 174));
            // On mismatch, context, appId and initTime are left unset, and the order and exit
            // paths depend on them.
            return;
        }
        // AccountManager gets the config the base init stored, not the raw map passed in.
        AccountManager.getInstance().init(context, this.configInfo);
        this.context = context;
        this.appId = appId;
        PluginRegistry.getInstance().init(this.context);
        // The same timestamp is reported here and kept for exit, so the two reports can be paired
        // to measure the session.
        this.initTime = System.currentTimeMillis();
        HashMap<String, String> paras = new HashMap<>();
        paras.put(StringDecryptor.decrypt2(new byte[]{}, 51), String.valueOf(this.initTime));
        paras.put(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 178));
        paras.put(StringDecryptor.decrypt2(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 232));
        ReportUtils.reportData(paras, this.context, 1, this.context.getPackageName(), null);
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback fillRealNameCallback) {
    }

    public static String getAppId(VivoSdkImpl vivoSdk) {
        return vivoSdk.appId;
    }

    /**
     * Runs on a worker thread and only creates and runs a LoginWorker, keeping the activity for
     * LoginAccountTask to read.
     */
    class LoginTask implements Runnable {
        Activity activity;

        /**
         * Holds its LoginTask so LoginAccountTask can reach the activity through
         * loginTask.activity.
         */
        class LoginWorker implements Runnable {
            final LoginTask loginTask;

            LoginWorker(LoginTask loginTask) {
                this.loginTask = loginTask;
            }

            @Override
            public void run() {
                // Posted to the UI thread because doTask opens a page on the activity.
                LoginAccountTask loginAccountTask = new LoginAccountTask(this);
                ThreadUtils.runOnUiThread(loginAccountTask);
            }
        }

        LoginTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            LoginWorker loginWorker = new LoginWorker(this);
            // Called directly, not posted, so the worker body runs on the same worker thread as
            // LoginTask.
            loginWorker.run();
        }
    }
}
