/*
 * Base class for payment channels: subclasses supply the pay type, fee file name, init and pay
 * logic, and may override the empty lifecycle hooks. initFeeInfo loads a fee config and registers
 * a listener with OrderManager that forwards results to PaymentManager.handlePayRequest.
 * onInitFinish flags the channel ready and hands it to PaymentManager. When a payment completes,
 * onPayFinish records it, does success bookkeeping, passes the order to PaymentManager and then
 * calls the optional finish listener. Success bookkeeping files the merchant id into an
 * OrderManager list chosen by pay type, and may schedule a status query two seconds later.
 */
package com.pay.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.asset.loader.MainThreadRunner;
import app.ui.toast.ToastUtil;
import app.net.request.SdkCore;
import app.pay.order.DeviceInfoUtils;
import app.pay.order.OrderManager;
import app.pay.order.model.PayOrder;
import app.pay.order.PaymentManager;
import app.pay.order.QuotaTracker;
import app.pay.order.XmlConfigLoader;
import app.pages.model.ItemDetail;
import app.pages.model.PageDetails;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public abstract class PayChannel {

    /**
     * Null until initFeeInfo runs; haveFeeItem returns false while it is null, but
     * getFeeInfoString would throw NullPointerException.
     */
    public XmlConfigLoader mFeeInfo = null;

    /**
     * Both flags start false and are set only in onInitFinish; this one is public and can be
     * changed from outside, while mInitFinished cannot.
     */
    public boolean mIsInited = false;

    private boolean mInitFinished = false;

    /**
     * Optional; when set, onPayFinish records every result here before any other handling.
     */
    public QuotaTracker mPayAgentRecord = null;

    private PayFinishListener onBasePayFinish;

    public abstract int getPayType();

    public abstract int getPayAttribute();

    public abstract String getFeeInfoFileName();

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, PayOrder payResult);

    public void showText(final String text) {
        // Toasts must be shown on the main thread, and this one uses the SDK context rather than
        // an activity.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(SdkCore.getInstance().getContext(), text);
            }
        });
    }


    public void onStart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestart(Activity activity) {
    }

    public void onActivityResult(Activity activity,
                                 int requestCode, int resultCode, Intent data) {
    }

    public void onInitFinish() {
        mIsInited = true;
        mInitFinished = true;

        PaymentManager.getInstance().notifyChannelReady(this);
    }

    public void setOnBasePayFinish(PayFinishListener
                                           onBasePayFinish) {
        this.onBasePayFinish = onBasePayFinish;
    }

    public PayFinishListener getOnBasePayFinish() {
        return onBasePayFinish;
    }

    public boolean initFeeInfo(Context context) {
        return initFeeInfo(context, getFeeInfoFileName());
    }

    public boolean initFeeInfo(Context context, String feeInfoFileName) {
        // A null context returns false without registering the listener or loading anything.
        if (context == null) {
            return false;
        }

        // The listener is registered before the fee file is loaded.
        OrderManager.getInstance().setListener(mLaunchConsumeListener);

        mFeeInfo = new XmlConfigLoader();
        mFeeInfo.load(context, feeInfoFileName);

        // The value returned by size() is discarded.
        mFeeInfo.size();

        // True is returned whatever the load produced; only a null context yields false.
        return true;
    }

    public XmlConfigLoader getFeeInfo() {
        return mFeeInfo;
    }

    public String getFeeInfoString() {
        return mFeeInfo.getRawXml();
    }

    public boolean isSupportLogin() {
        return false;
    }

    public void reportUserGameInfo(
            final String userId, final String userName, final int level, final String serverName,
            final String serverId, final String roleId, final int diamond, final int vipLevel, final String category) {
    }

    public String getMarketPackage() {
        return "";
    }

    public boolean isInited() {
        return mIsInited;
    }

    public boolean isInitFinished() {
        return mInitFinished;
    }

    public boolean haveFeeItem(String itemName) {
        if (mFeeInfo == null)
            return false;

        return mFeeInfo.findAllItems(itemName) != null;
    }

    public boolean haveFeeItem(String itemName, int feeTypeID) {
        if (mFeeInfo == null)
            return false;

        return mFeeInfo.findItemOfType(itemName, feeTypeID) != null;
    }

    /**
     * payResult must be non-null, since getMchId is called on it unconditionally.
     */
    public void onPayFinish(PayOrder payResult) {
        if (mPayAgentRecord != null)
            mPayAgentRecord.recordResult(payResult);

        final String mchId = payResult.getMchId();
        int payType = payResult.getPayType();
        String msg = StringDecryptor.decrypt(new byte[]{}, 246) + payType;
        Logger.d(StringDecryptor.decrypt(new byte[]{}, 44), msg);
        // Only status 0 counts as success; other statuses skip the bookkeeping but still reach
        // processOrder and the listener.
        if (payResult.getStatus() == 0) {
            processPaySuccess(mchId, payType);
        }
        PaymentManager.getInstance().processOrder(payResult);
        if (onBasePayFinish != null) {
            onBasePayFinish.onPayResult(payResult);
        }
    }

    private void processPaySuccess(String mchId, int payType) {
        // While a check is due, all success bookkeeping is skipped, including the delayed status
        // query.
        if (OrderManager.getInstance().isCheckDue()) {
            return;
        }
        // For example, pay type 106 saves the merchant id to the first list, 10 saves it to the
        // second, and 5 saves it nowhere.
        switch (payType) {
            case 104:
            case 106:
            case 107:
                OrderManager.getInstance().saveToList(StringDecryptor.decrypt(new byte[]{}, 216), mchId);
                break;
            case 10:
            case 11:
                OrderManager.getInstance().saveToList(StringDecoder.decode(new byte[]{}, 59), mchId);
                break;
            default:
                break;
        }

        // A merchant id already in this list is removed instead of queried; otherwise a query is
        // scheduled only when DeviceInfoUtils.isEnabled returns true.
        if (OrderManager.getInstance().containsValue(StringDecoder.decode(new byte[]{}, 17),
                mchId)) {
            OrderManager.getInstance().removeFromList(StringDecoder.decode(new byte[]{}, 49), mchId);
        } else {
            if (!DeviceInfoUtils.isEnabled())
                return;
            // The query runs on the main handler 2000 ms later.
            MainHandler.postDelayed(new PayQueryTask(this, mchId), 2000L);
        }
    }

    /**
     * Created with the channel, so every initFeeInfo call registers this same instance with
     * OrderManager.
     */
    private volatile OrderManager.ResultListener mLaunchConsumeListener = new OrderManager.ResultListener() {
        @Override
        public void onResult(ItemDetail mainItem, PageDetails parentPage) {
            PaymentManager.getInstance().handlePayRequest(mainItem, parentPage);
        }
    };

    /**
     * Set via setOnBasePayFinish; onPayFinish calls it last, after PaymentManager has processed
     * the order.
     */
    public interface PayFinishListener {
        public void onPayResult(PayOrder payResult);
    }
}
