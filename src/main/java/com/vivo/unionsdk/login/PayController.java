/*
 * Checks a companion app's installed version before a login or payment starts. The result tells
 * the caller whether to carry on itself (true) or let this controller take over (false) through a
 * jump command, a client activity URL or a failure report. startPayFlow, startPayFlowWithInfo and
 * startPayInClient store the pending request in fields: the stage, activity, pay info, callback
 * and channel. handlePayCallback, onOrderStatus and onResume later either replay that request
 * through SdkCore with dispatchPayOrder or end it with reportPayFailure, and both paths finish
 * with resetState. The flowStarted and payInProgress guards block a second flow until
 * reportPayFailure, resetFlowFlags or resetState clears them.
 */
package com.vivo.unionsdk.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.UnionPrefs;
import com.vivo.unionsdk.cache.UpdateManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.plugin.PluginServiceClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class PayController {
    /**
     * Application context used for version lookups, preferences, toasts and the package name given
     * to client jumps; it comes from getApplicationContext, so it is not tied to the caller's
     * activity.
     */
    private final Context appContext;
    /**
     * Activity of the stored request; dispatchPayOrder and handlePayCallback only log while this
     * is null.
     */
    private Activity activity;
    /**
     * Selects what dispatchPayOrder replays: -1 nothing, 0 login, 1 pay, 2 pay with payType as the
     * channel.
     */
    private int payStage = -1;
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    /**
     * Channel for payWithChannel; only startPayInClient sets it.
     */
    private int payType=-1;
    /**
     * While true, startPayFlow returns true without storing a new request.
     */
    private boolean flowStarted =false;
    /**
     * Set by onOrderStatus for a checked order; onResume consumes it to replay the stored request.
     */
    private boolean pendingResume = false;
    /**
     * Does for startPayFlowWithInfo what flowStarted does for startPayFlow.
     */
    private boolean payInProgress = false;

    public PayController(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Clears the stored request but not pendingResume, which callers clear themselves. The guard
     * flags are cleared only when the version code looked up here is zero or negative.
     */
    private void resetState() {
        payStage = -1;
        payInfo = null;
        payCallback = null;
        payType = -1;
        activity = null;


        int lastVersion = Helpers.getAppVersionCode(
                appContext,
                StringDecoder.decode(new byte[]{},244)
        );

        if (lastVersion <= 0) {
            resetFlowFlags();
        }
    }

    /**
     * Returns true only for a version from 0 to 599 on a device Helpers.isVivoMobile accepts; a
     * negative version gives false. Example: 450 on such a device gives true, so startPayFlow
     * returns true before storing anything.
     */
    private boolean isOldVivoVersion() {
        int currentVersion = Helpers.getAppVersionCode(
                appContext,
                StringDecryptor.decrypt2(new byte[]{},146)
        );

        if (currentVersion < 0) {
            return false;
        }

        return currentVersion < 600 && Helpers.isVivoMobile();
    }

    /**
     * Clears both guards while leaving the stored request and pendingResume as they are.
     */
    public void resetFlowFlags() {
        flowStarted = false;
        payInProgress = false;
    }

    public boolean startPayFlow(Activity activity, int orderType) {
        String info = StringDecryptor.decrypt2(new byte[]{},170
        )
                + orderType
                + StringDecoder.decode(new byte[]{},251)
                + activity;

        LOG.i(StringDecoder.decode(new byte[]{},154), info);

        // Runs before the guard check, so even an ignored repeat call throws away the earlier
        // request and any pending resume.
        resetState();
        pendingResume = false;

        if (flowStarted || isOldVivoVersion()) {
            return true;
        }

        // The flow is marked and the activity stored before the version checks, so a rejection
        // below can open the client page from this activity with stage 0.
        flowStarted = true;
        payStage = 0;
        this.activity = activity;

        int appVersion = Helpers.getAppVersionCode(
                appContext,
                StringDecoder.decode(new byte[]{},121)
        );

        String minVersion = UpdateManager.getInstance().getConfig(
                StringDecryptor.decrypt2(new byte[]{},62),
                ""
        );

        boolean isClientOperation = Boolean.parseBoolean(
                UpdateManager.getInstance().getConfig(
                        StringDecryptor.decrypt2(new byte[]{},120),
                        ""
                )
        );

        // Stays -1 when the config value is empty or not an integer; the last rejection test is
        // then false, because appVersion is already known to be non-negative there.
        int maxVersionCode = -1;
        if (!TextUtils.isEmpty(minVersion)) {
            try {
                maxVersionCode = Integer.parseInt(minVersion);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{},190),
                        StringDecryptor.decrypt2(new byte[]{},150),
                        e);
            }
        }

        // Example: on a non-vivo device with version 700, config "800" and the client flag "true",
        // 700 < 800 rejects the call. The same device at 500 is rejected by the 600 minimum alone.
        if (appVersion < 0
                || (orderType == 0 && appVersion < 9)
                || (orderType == 2 && appVersion < 600)
                || (!Helpers.isVivoMobile() && appVersion < 600)|| (!Helpers.isVivoMobile() && appVersion < maxVersionCode && isClientOperation)) {
            // With result 0 and an activity that is not finishing, handlePayCallback opens the
            // client activity page.
            handlePayCallback(0, true);
            LOG.i(StringDecoder.decode(new byte[]{},158),
                    StringDecryptor.decrypt2(new byte[]{},41));
            return false;
        }

        // Only versions below 600 that passed the tests above reach this point, for example 300
        // with orderType 1 on a vivo device; the caller proceeds and flowStarted stays set.
        if (appVersion < 600) {
            LOG.i(StringDecryptor.decrypt2(new byte[]{},13),
                    StringDecoder.decode(new byte[]{},62));
            return true;
        }

        if (appVersion >= 600) {
            LOG.i(StringDecryptor.decrypt2(new byte[]{},123),
                    StringDecryptor.decrypt2(new byte[]{},77));
            // From version 600 the server receives a jump command and the caller gets false.
            sendJumpCommand(activity);
        }

        return false;
    }

    /**
     * Stores the activity first so that handlePayCallback has one; a version below 3370 triggers
     * the callback and returns false.
     */
    public boolean isActivityVersionSupported(Activity activity) {
        this.activity = activity;

        int activityVersion = Helpers.getAppVersionCode(
                activity,
                StringDecoder.decode(new byte[]{},141)
        );
        if (activityVersion < 3370) {
            handlePayCallback(0, true);
            return false;
        }
        return true;
    }

    /**
     * Asks CommandClient about one ability key without touching controller state, like the two
     * checks that follow.
     */
    public boolean hasPayAbility() {
        boolean result = CommandClient
                .getInstance()
                .checkApkAbility(
                        StringDecoder.decode(new byte[]{},53));

        return result;
    }

    public boolean hasSecondaryPayAbility() {
        boolean result = CommandClient
                .getInstance()
                .checkApkAbility(
                        StringDecryptor.decrypt2(new byte[]{},86));

        return result;
    }

    public boolean hasWithHoldAbility() {
        String mockAbilityKey = StringDecoder.decode(
                new byte[]{},
                188
        );

        boolean supported = CommandClient.getInstance().checkApkAbility(mockAbilityKey);

        return supported;
    }


    /**
     * Replays the stored request only if onOrderStatus flagged it, then drops the flag either way.
     */
    public void onResume() {
        LOG.i(StringDecoder.decode(new byte[]{},184),
                StringDecryptor.decrypt2(new byte[]{},81)
                        + payStage
                        + StringDecoder.decode(new byte[]{},157)
                        + pendingResume);

        if (pendingResume) {
            dispatchPayOrder();
        }

        // Needs an explicit clear because the resetState inside dispatchPayOrder leaves
        // pendingResume alone.
        pendingResume = false;
    }

    private void sendJumpCommand(Activity activity) {
        // Sends command 25 with no extra data to the server under the activity's package name.
        JumpCommand jumpCommand = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
    }

    /**
     * Replays the stored request through SdkCore according to payStage and then clears it.
     */
    private void dispatchPayOrder() {
        LOG.i(StringDecryptor.decrypt2(new byte[]{},91),
                StringDecoder.decode(new byte[]{},85)
                        + payStage);

        // Returning here skips resetState, so the stage and payload stay stored for a later call.
        if (activity == null) {
            LOG.e(StringDecryptor.decrypt2(new byte[]{},192),
                    StringDecoder.decode(new byte[]{},81));
            return;
        }

        // Stage -1 matches no case, so only the reset below happens.
        switch (payStage) {
            case 0:
                SdkCore.getInstance().login(activity);
                break;
            case 1:
                SdkCore.getInstance().pay(activity, payInfo, payCallback);
                break;
            case 2:
                SdkCore.getInstance().payWithChannel(activity, payInfo, payCallback, payType);
                break;
        }

        resetState();
    }

    /**
     * Works like startPayFlow for a payment: stage 1 with the pay info and callback, guarded by
     * payInProgress, plus order-specific version minimums.
     */
    public boolean startPayFlowWithInfo(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback, int channelPay) {
        resetState();
        pendingResume = false;

        // isLegacyPayMode returns true for channel 0 with version 9 to 599 on a vivo device, and
        // the caller then pays without this controller.
        if (payInProgress|| isLegacyPayMode(channelPay)) {
            return true;
        }

        payInProgress = true;
        payStage = 1;
        this.activity = activity;
        payInfo = vivoPayInfo;
        payCallback = callback;

        int currentVersion = Helpers.getAppVersionCode(
                appContext,
                StringDecryptor.decrypt2(new byte[]{},42)
        );

        String minVersionCodeStr = UpdateManager.getInstance().getConfig(
                StringDecoder.decode(new byte[]{},174),
                ""
        );

        boolean isClientMode = Boolean.parseBoolean(
                UpdateManager.getInstance().getConfig(
                        StringDecryptor.decrypt2(new byte[]{},250),
                        ""
                )
        );

        int minVersionCode = -1;
        if (!TextUtils.isEmpty(minVersionCodeStr)) {
            try {
                minVersionCode = Integer.parseInt(minVersionCodeStr);
            } catch (Exception e) {
                LOG.e(StringDecryptor.decrypt2(new byte[]{},51),
                        StringDecryptor.decrypt2(new byte[]{},84),
                        e);
            }
        }

        if (vivoPayInfo != null) {
            // A CP order number needs version 1800 and withhold pay needs 2110. Example: withhold
            // pay at 2000 triggers the callback and returns false.
            boolean needUpdate =
                    (!TextUtils.isEmpty(vivoPayInfo.getCpOrderNo()) && currentVersion < 1800)
                            || (vivoPayInfo.isWithHoldPay() && currentVersion < 2110);

            if (needUpdate) {
                handlePayCallback(0, true);
                return false;
            }
        }

        // Same minimums as startPayFlow, with channelPay in place of orderType.
        if (currentVersion < 0
                || (channelPay == 0 && currentVersion < 9)
                || (channelPay == 2 && currentVersion < 600)
                || (!Helpers.isVivoMobile() && currentVersion < 600)
                || (!Helpers.isVivoMobile() && currentVersion < minVersionCode && isClientMode)) {
            handlePayCallback(0, true);
            LOG.i(StringDecryptor.decrypt2(new byte[]{},66),
                    StringDecryptor.decrypt2(new byte[]{},139));
            return false;
        }

        if (currentVersion < 600) {
            LOG.i(StringDecryptor.decrypt2(new byte[]{},91),
                    StringDecoder.decode(new byte[]{},216));
            return true;
        }

        // Version 600 or above hands over through the jump command; payInProgress stays set until
        // a failure report or resetFlowFlags.
        if (currentVersion >= 600) {
            LOG.i(StringDecoder.decode(new byte[]{},144),
                    StringDecryptor.decrypt2(new byte[]{},126));

            sendJumpCommand(activity);
            return false;
        }

        return false;
    }

    /**
     * Same pattern as isActivityVersionSupported with a 4200 minimum.
     */
    public boolean isSdkVersionSupported(Activity activity) {
        this.activity = activity;

        int maxVersionCode = Helpers.getAppVersionCode(
                activity,
                StringDecoder.decode(new byte[]{},177)
        );
        if (maxVersionCode < 4200) {
            handlePayCallback(0, true);
            return false;
        }
        return true;
    }


    /**
     * Pure check with no stored state or callback; 5319 gives false and 5320 gives true.
     */
    public boolean isPayVersionSupported(Context context) {
        int currentVersion = Helpers.getAppVersionCode(
                context,
                StringDecoder.decode(new byte[]{},156)
        );

        return currentVersion >= 5320;
    }

    /**
     * Unlike the other start methods, this one has no guard flag. It only takes over when a
     * fallback is needed and a top activity exists.
     */
    public boolean startPayInClient(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback, int channelPay, int order, boolean useVivoClientMode) {

        resetState();
        pendingResume = false;

        int currentVersion = Helpers.getAppVersionCode(
                appContext,
                StringDecryptor.decrypt2(new byte[]{},176)
        );

        LOG.i(
                StringDecryptor.decrypt2(new byte[]{},14),
                StringDecryptor.decrypt2(new byte[]{},59)
                        + currentVersion
        );

        // Any one of the tests below sets the fallback. Example: a vivo device at 1200 with
        // useVivoClientMode set falls back because 1200 < 1500.
        boolean needFallbackPay = false;

        if (vivoPayInfo != null) {
            boolean needUpdateForCp = !TextUtils.isEmpty(vivoPayInfo.getCpOrderNo()) && currentVersion < 1800;
            if (needUpdateForCp) {
                needFallbackPay = true;
            }
        }

        if (currentVersion < 21) {
            needFallbackPay = true;
        }

        if (currentVersion < 600 && !Helpers.isVivoMobile()) {
            needFallbackPay = true;
        }

        if (useVivoClientMode && currentVersion < 1500) {
            needFallbackPay = true;
        }

        Activity topActivity = SdkCore.getInstance().getTopActivity();

        if (needFallbackPay && topActivity != null) {

            // Stage 2 is stored so that a later dispatch calls payWithChannel with channelPay.
            payStage = 2;
            this.activity = activity;
            payInfo = vivoPayInfo;
            payCallback = callback;
            payType = channelPay;

            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecryptor.decrypt2(
                    new byte[]{},216
            ), String.valueOf(26));
            params.put(
                    StringDecoder.decode(
                            new byte[]{},224
                    ),
                    String.valueOf(true)
            );

            String url = UrlHelpers.appendParams(
                    StringDecryptor.decrypt2(
                            new byte[]{},210
                    ),
                    params
            );

            // Launched from SdkCore's top activity rather than the caller's activity, using the
            // application's package name.
            JumpUtils.jumpToClientActivity(
                    topActivity,
                    url,
                    appContext.getPackageName(),
                    null
            );

            return false;
        }

        // Reached when no fallback is needed or when there is no top activity; in both cases the
        // caller is told to proceed after a warning.
        String debugMsg =
                StringDecoder.decode(new byte[]{},54)
                        + needFallbackPay
                        + StringDecoder.decode(new byte[]{},87)
                        + topActivity;

        LOG.w(StringDecoder.decode(
                new byte[]{},12),
                debugMsg
        );

        return true;
    }

    /**
     * Decides how a stored request continues after an order result: open the client page, replay
     * the request, or report failure.
     */
    public void handlePayCallback(int orderResult, boolean isAlreadyPayed) {
        if (activity == null) {
            LOG.e(StringDecoder.decode(new byte[]{},73),
                    StringDecoder.decode(new byte[]{},219));
            return;
        }

        // A finishing activity cannot host the client page, so it is handled like a result other
        // than 0 or 101.
        boolean activityNotAvailable = activity.isFinishing();
        LOG.i(StringDecryptor.decrypt2(new byte[]{},168),
                StringDecryptor.decrypt2(new byte[]{},73)
                        + orderResult
                        + StringDecoder.decode(new byte[]{},144)
                        + isAlreadyPayed
                        + StringDecoder.decode(new byte[]{},230)
                        + payStage
                        + StringDecoder.decode(new byte[]{},140)
                        + activityNotAvailable);

        // Example: result 5 with isAlreadyPayed false replays the request, and with true reports
        // failure; result 101 on a live activity opens the page.
        if (activityNotAvailable
                || (orderResult != 0
                && orderResult != 101)) {

            if (isAlreadyPayed) {
                reportPayFailure();
            } else {
                dispatchPayOrder();
            }
            return;
        }

        // The page receives the fixed value 26 and the isAlreadyPayed flag as query parameters.
        HashMap<String, String> params = new HashMap<>();
        params.put(
                StringDecoder.decode(
                        new byte[]{},140
                ),
                String.valueOf(26)
        );
        params.put(
                StringDecoder.decode(
                        new byte[]{},209
                ),
                String.valueOf(isAlreadyPayed)
        );

        String url = UrlHelpers.appendParams(
                StringDecryptor.decrypt2(
                        new byte[]{},199
                ),
                params
        );

        JumpUtils.jumpToClientActivity(
                activity, url, appContext.getPackageName(), null
        );
    }

    /**
     * Handles the order status that comes back from the client.
     */
    public void onOrderStatus(boolean orderChecked, boolean payFailed, int resultCode) {
        LOG.i(StringDecoder.decode(new byte[]{},123),
                StringDecryptor.decrypt2(new byte[]{},68)
                        + orderChecked
                        + StringDecoder.decode(new byte[]{},94)
                        + payFailed
                        + StringDecryptor.decrypt2(new byte[]{},250)
                        + resultCode
        );

        // An unchecked order is settled now: a failure report, or a replay that also saves the
        // current time in UnionPrefs.
        if (!orderChecked) {
            if (payFailed) {
                reportPayFailure();
            } else {
                dispatchPayOrder();
            }

            if (!payFailed) {
                UnionPrefs.getInstance(appContext).saveTimestamp(
                        System.currentTimeMillis()
                );
            }
            return;
        }

        // For a PluginServiceClient state the request is replayed at once. pendingResume is still
        // set, so the later onResume dispatch finds a null activity after the reset and stops at
        // that check.
        if (SdkCore.getInstance().getCurrentState() instanceof PluginServiceClient) {
            dispatchPayOrder();
        }
        pendingResume = true;
    }

    /**
     * Ends the stored request with a cancel or failure for its stage and shows a toast. Only the
     * guard of the matching flow is cleared: stage 2 has none.
     */
    private void reportPayFailure() {
        switch (payStage) {
            case 0:
                SdkCore.getInstance().onLoginCancel(
                        StringDecryptor.decrypt2(new byte[]{}, 193)
                );
                flowStarted = false;
                Toast.makeText(
                        appContext,
                        StringDecoder.decode(new byte[]{},232),
                        Toast.LENGTH_SHORT
                ).show();
                break;
            case 1:
                SdkCore.getInstance().notifyPayResult(
                        -1,
                        OrderResultInfo.fromOrderResultInfo(payInfo),
                        payCallback
                );
                payInProgress = false;
                Toast.makeText(
                        appContext,
                        StringDecoder.decode(new byte[]{},22),
                        Toast.LENGTH_SHORT
                ).show();
                break;
            // Channel payments report failure like stage 1 but clear no guard flag.
            case 2:
                SdkCore.getInstance().notifyPayResult(
                        -1,
                        OrderResultInfo.fromOrderResultInfo(payInfo),
                        payCallback
                );
                Toast.makeText(
                        appContext,
                        StringDecryptor.decrypt2(new byte[]{}, 228),
                        Toast.LENGTH_SHORT
                ).show();
                break;
        }

        // Clears the request so that a later dispatch or report does nothing.
        resetState();
    }

    /**
     * Example: channel 0 at version 300 on a vivo device gives true, while channel 2 or version 8
     * gives false; a negative version gives false.
     */
    private boolean isLegacyPayMode(int channelPay) {

        int currentVersion = Helpers.getAppVersionCode(
                appContext,
                StringDecryptor.decrypt2(new byte[]{},217
                )
        );

        if (currentVersion < 0) {
            return false;
        }
        return channelPay == 0
                && currentVersion < 600
                && currentVersion >= 9
                && Helpers.isVivoMobile();
    }
}
