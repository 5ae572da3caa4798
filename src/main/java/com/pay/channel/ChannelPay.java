/*
 * Offers an order through two other registered pay channels (types 11 and 10) instead of charging
 * through this one. pay checks that init has succeeded, creates a prompt dialog through
 * OrderManager, and each try method attaches one dialog button to a re-typed copy of the order
 * whose click runs reportOrder2. When both channels are ready the dialog is shown and an analytics
 * event is built from PayOrderManager's temporary order info. When only one is ready the order is
 * sent as JSON through PayBridge. With neither ready the order finishes with status 1, and before
 * a successful init it finishes with -2.
 */
package com.pay.channel;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.telvirix.PayBridge;
import com.pay.agent.PayChannel;
import com.plugin.analytics.manager.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

import app.asset.loader.Logger;
import app.asset.loader.PrefixedPrefs;
import app.net.request.SdkCore;
import app.pay.order.OrderManager;
import app.pay.order.PayOrderManager;
import app.pay.order.PaymentManager;
import app.pay.order.model.PayOrder;
import app.pay.order.PromptDialog;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelPay extends PayChannel {
    /**
     * Returned by getPayType; it differs from the 11 and 10 used to find the channels this one
     * hands orders to.
     */
    public static final int PAY_TYPE = 13;
    public static final String NULL_STRING = null;
    public static final int PAY_ATTRIBUTE = 2;

    /**
     * Set by each pay call to the dialog it creates, replacing the previous one; pay shows it only
     * when both channels were wired.
     */
    public PromptDialog dialog;

    /**
     * Runs from the dialog button click handlers with the re-typed copy; channel is that button's
     * type (11 or 10), stored in the analytics params as text.
     */
    public static void reportOrder2(final PayOrder result, int channel) {
        // Reports the order, then sends an analytics event with the stored order info
        Map<String, Object> params = new HashMap<>();
        String prepayId = result.getPrepayId();
        // Keys come from StringDecoder and StringDecryptor; values are taken straight from the
        // order getters, so a null getter result goes into the HashMap as a null value.
        params.put(StringDecoder.decode(new byte[]{}, 82), prepayId);
        Integer errCode = result.getErrCode();
        params.put(StringDecoder.decode(new byte[]{}, 98), errCode);
        String sign = result.getSign();
        params.put(StringDecoder.decode(new byte[]{}, 124), sign);
        Integer payType = result.getPayType();
        params.put(StringDecoder.decode(new byte[]{}, 139), payType);
        String notifyUrl = result.getNotifyUrl();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 68), notifyUrl);
        String returnUrl = result.getReturnUrl();
        params.put(StringDecoder.decode(new byte[]{}, 110), returnUrl);
        // Unlike the entries above, this value is a fixed decrypted string rather than an order
        // field.
        params.put(StringDecoder.decode(new byte[]{}, 153), StringDecryptor.decrypt2(new byte[]{}, 121));

        java.util.HashMap<String, String> extraParams = result.getParams();
        // Extra order params are copied last, so a key equal to one of the fixed keys above
        // overwrites that value.
        if (extraParams != null && !extraParams.isEmpty()) {
            for (String key : extraParams.keySet()) {
                Object val = extraParams.get(key);
                params.put(key, val);
            }
        }

        // orderPay's result is not used; the analytics step below reads only the temp info held by
        // PayOrderManager.
        PayOrderManager.getInstance().orderPay(params);

        HashMap<String, String> tempOrderInfo = PayOrderManager.getInstance().getOrderTempInfo();
        // No event is sent when the temp info is null or empty.
        if (tempOrderInfo != null && !tempOrderInfo.isEmpty()) {
            HashMap<String, Object> tdParams = new HashMap<String, Object>();
            String userId = com.device.info.core.common.util.Utils.getUserId();
            tdParams.put(StringDecryptor.decrypt2(new byte[]{}, 195), (Object) userId);
            String advertId = com.device.info.core.common.util.Utils.getAdvertId();
            tdParams.put(StringDecoder.decode(new byte[]{}, 200), (Object) advertId);
            Object o1 = tempOrderInfo.get(StringDecoder.decode(new byte[]{}, 72));
            tdParams.put(StringDecoder.decode(new byte[]{}, 146), o1);
            Object o2 = tempOrderInfo.get(StringDecoder.decode(new byte[]{}, 214));
            tdParams.put(StringDecryptor.decrypt2(new byte[]{}, 174), o2);
            Object o3 = tempOrderInfo.get(StringDecryptor.decrypt2(new byte[]{}, 98));
            tdParams.put(StringDecoder.decode(new byte[]{}, 102), o3);
            Object o4 = tempOrderInfo.get(StringDecoder.decode(new byte[]{}, 59));
            tdParams.put(StringDecryptor.decrypt2(new byte[]{}, 173), o4);
            Object o5 = tempOrderInfo.get(StringDecoder.decode(new byte[]{}, 140));
            tdParams.put(StringDecryptor.decrypt2(new byte[]{}, 22), o5);
            // The channel is recorded as text, so 11 becomes "11".
            String payTypeStr = String.valueOf(channel);
            tdParams.put(StringDecoder.decode(new byte[]{}, 223), (Object) payTypeStr);
            String extraInfo = tempOrderInfo.get(StringDecoder.decode(new byte[]{}, 39));
            if (extraInfo != null && extraInfo.length() > 0) {
                try {
                    // Parsed entries are added last and can overwrite the ids and order fields set
                    // above; a parse failure is logged and the event is still sent without them.
                    java.util.HashMap<String, String> moreParams = PrefixedPrefs.parseStringMap(extraInfo);
                    tdParams.putAll(moreParams);
                } catch (Exception e) {
                    String foo = StringDecryptor.decrypt2(new byte[]{}, 17);
                    Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 45), foo + e.toString());
                }
            }
            AnalyticsManager tdInstance = AnalyticsManager.getInstance();
            SdkCore sdkCore = SdkCore.getInstance();
            String appId = sdkCore.getAppId();
            String eventName = StringDecryptor.decrypt2(new byte[]{}, 201);
            tdInstance.event(appId, eventName, tdParams);
        }
    }

    /**
     * Forwards both arguments to reportOrder2 unchanged, on the calling thread.
     */
    public static void delayReportOrder2(final PayOrder result, int paytype) {
        reportOrder2(result, paytype);
    }

    /**
     * Used by pay when exactly one channel is ready, with that channel's type (11 or 10) stored
     * beside the order fields. Unlike reportOrder2 it includes the nonce string and leaves out the
     * extra params. A null getter value leaves its key absent, because JSONObject.put with a null
     * value removes the name.
     */
    public final String buildPayJson(PayOrder result, int channel) {
        // Stops at the first failing put; the fields put so far are kept
        JSONObject json = new JSONObject();
        try {
            String prepayid = result.getPrepayId();
            json.put(StringDecoder.decode(new byte[]{}, 34), prepayid);
            Integer errCode = result.getErrCode();
            json.put(StringDecoder.decode(new byte[]{}, 78), errCode);
            String sign = result.getSign();
            json.put(StringDecoder.decode(new byte[]{}, 126), sign);
            json.put(StringDecryptor.decrypt2(new byte[]{}, 15), channel);
            String nonceStr = result.getNonceStr();
            json.put(StringDecryptor.decrypt2(new byte[]{}, 181), nonceStr);
            String notifyUrl = result.getNotifyUrl();
            json.put(StringDecryptor.decrypt2(new byte[]{}, 201), notifyUrl);
            String returnUrl = result.getReturnUrl();
            json.put(StringDecoder.decode(new byte[]{}, 185), returnUrl);
        } catch (JSONException e) {
            // The exception is only printed, so the caller always gets a JSON string, possibly
            // partial, never null.
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns true only when channel 11 exists and is initialised, and only then installs its
     * finish listener and the dialog's primary click handler. On that path dialog2 must be
     * non-null, since setPrimaryListener is called on it without a check.
     */
    public final boolean tryChannelPay(final PromptDialog dialog2, final PayOrder result) {
        // Uses pay channel 11 for the dialog's primary button
        PaymentManager pm = PaymentManager.getInstance();
        PayChannel primaryChannel = pm.findPayChannel(11);
        if (primaryChannel != null && primaryChannel.isInited()) {
            // Dismisses this call's dialog when channel 11 reports a result.
            primaryChannel.setOnBasePayFinish(new PayChannel.PayFinishListener() {
                @Override
                public void onPayResult(PayOrder r) {
                    if (dialog2 != null) dialog2.dismiss();
                }
            });
            // The order is rebuilt from its map form, and the api version 2 and type 11 are set on
            // the rebuilt object, not on result, which pay still passes to tryAltChannelPay and
            // buildPayJson.
            HashMap<String, String> paramMap = PayOrder.toMap(result);
            final PayOrder cloned = new PayOrder(paramMap);
            cloned.setApiVersion(2);
            cloned.setPayType(11);
            dialog2.setPrimaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click only reports the copy with type 11; the dialog is dismissed later by
                    // the channel's finish listener.
                    delayReportOrder2(cloned, 11);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public String getFeeInfoFileName() {
        // File name for the fee info, produced by StringDecoder.
        return StringDecoder.decode(new byte[]{}, 2);
    }

    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public boolean init(Context ctx) {
        if (isInited()) {
            return true;
        }
        boolean ok = initFeeInfo(ctx);
        if (ok) {
            PaymentManager pm = PaymentManager.getInstance();
            pm.notifyChannelReady(this);
            onInitFinish();
            return true;
        }
        return false;
    }

    /**
     * Mirrors tryChannelPay for channel 10 and the secondary button; pay runs both on every call,
     * so one dialog can get both handlers.
     */
    public final boolean tryAltChannelPay(final PromptDialog dialog2, final PayOrder result) {
        // Uses pay channel 10 for the dialog's secondary button
        PaymentManager pm = PaymentManager.getInstance();
        PayChannel secondaryChannel = pm.findPayChannel(10);
        if (secondaryChannel != null && secondaryChannel.isInited()) {
            secondaryChannel.setOnBasePayFinish(new PayChannel.PayFinishListener() {
                @Override
                public void onPayResult(PayOrder r) {
                    if (dialog2 != null) dialog2.dismiss();
                }
            });
            HashMap<String, String> paramMap = PayOrder.toMap(result);
            final PayOrder cloned = new PayOrder(paramMap);
            cloned.setApiVersion(2);
            cloned.setPayType(10);
            dialog2.setSecondaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delayReportOrder2(cloned, 10);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void pay(Activity activity, final PayOrder result) {
        // The order finishes at once with status -2 and no dialog is created.
        if (!isInited()) {
            result.setStatus(-2);
            onPayFinish(result);
            return;
        }
        // The dialog's own callback sends its result to onPayFinish, while the channels' finish
        // listeners only dismiss it.
        PromptDialog dialog2 = OrderManager.getInstance().createDialog(result, new OrderManager.OrderCallback() {
            @Override
            public void onResult(PayOrder r) {
                onPayFinish(r);
            }
        });
        dialog = dialog2;
        // Both tries always run, even when the first succeeds, so the log and the branches below
        // see both results.
        boolean p1 = tryChannelPay(dialog2, result);
        boolean p2 = tryAltChannelPay(dialog2, result);
        String foo = StringDecryptor.decrypt2(new byte[]{}, 188);
        String middle = StringDecryptor.decrypt2(new byte[]{}, 238);
        Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 64), foo + p1 + middle + p2);
        // With both ready the user picks between the two buttons; only this case shows the dialog
        // and sends the analytics event below.
        if (p1 && p2) {
            dialog.show();
            HashMap<String, String> mm = PayOrderManager.getInstance().getOrderTempInfo();
            if (mm != null && !mm.isEmpty()) {
                HashMap<String, Object> tdata3 = new HashMap<String, Object>();
                String userId = com.device.info.core.common.util.Utils.getUserId();
                tdata3.put(StringDecoder.decode(new byte[]{}, 173), (Object) userId);
                String advertId = com.device.info.core.common.util.Utils.getAdvertId();
                tdata3.put(StringDecryptor.decrypt2(new byte[]{}, 129), (Object) advertId);
                // Each value is read from the temp info under one key and stored in the event
                // under a different key.
                tdata3.put(StringDecryptor.decrypt2(new byte[]{}, 53), mm.get(StringDecryptor.decrypt2(new byte[]{}, 6)));
                tdata3.put(StringDecoder.decode(new byte[]{}, 58), mm.get(StringDecryptor.decrypt2(new byte[]{}, 220)));
                tdata3.put(StringDecryptor.decrypt2(new byte[]{}, 4), mm.get(StringDecryptor.decrypt2(new byte[]{}, 75)));
                tdata3.put(StringDecryptor.decrypt2(new byte[]{}, 1), mm.get(StringDecryptor.decrypt2(new byte[]{}, 149)));
                tdata3.put(StringDecoder.decode(new byte[]{}, 30), mm.get(StringDecryptor.decrypt2(new byte[]{}, 198)));
                String extraInfo = mm.get(StringDecoder.decode(new byte[]{}, 233));
                if (extraInfo != null && extraInfo.length() > 0) {
                    try {
                        HashMap<String, String> gg = PrefixedPrefs.parseStringMap(extraInfo);
                        // Parsed entries can overwrite the ids and fields set above; a parse
                        // failure is logged and the event is still sent.
                        tdata3.putAll(gg);
                    } catch (Exception e) {
                        String foo2 = StringDecryptor.decrypt2(new byte[]{}, 171);
                        Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 46), foo2 + e.toString());
                    }
                }
                AnalyticsManager.getInstance().event(SdkCore.getInstance().getAppId(), StringDecoder.decode(new byte[]{}, 105), tdata3);
            }
        } else if (p1 || p2) {
            // only one channel is available: hand its order info over as JSON
            int mask = p1 ? 11 : 10;
            String json = buildPayJson(result, mask);
            // In this branch the dialog is created but not shown, and onPayFinish is not called
            // here.
            PayBridge.sendPayInfo(json);
        } else {
            // With neither channel ready the order finishes with status 1 and the dialog is never
            // shown.
            result.setStatus(1);
            onPayFinish(result);
        }
    }
}
