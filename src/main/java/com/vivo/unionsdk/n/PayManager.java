/*
 * Runs one payment at a time through a web page. A caller may first store order details, then
 * startPay or startPayWithType builds a parameter map from the pay info and stored order, turns it
 * into a URL, and opens it through AccountManager. While the page is open, setPayResult records
 * the outcome, and finishPay passes it to the caller's callback, reports it and clears the
 * per-payment state. If no outcome arrived, finishPay sends a failure with code -1 instead.
 * onResume reopens the same page and counts the extra finish this causes, so finishPay skips it;
 * all state sits in the one instance from getInstance.
 */
package com.vivo.unionsdk.n;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.params.Params;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.deviceinfo.ReportUtils;
import com.vivo.unionsdk.login.AccountManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class PayManager {
    /**
     * Created on first use by getInstance and shared by every caller.
     */
    private static PayManager sInstance;
    /**
     * Kept across payments, since reset leaves it and only release clears it.
     */
    private PayOrder payOrder;
    /**
     * Replaced by each start call and not cleared by reset; finishPay calls it without a null
     * check.
     */
    private VivoPayCallback payCallback;
    /**
     * True from the moment a payment page is opened until finishPay completes.
     */
    private boolean waitingPayResult;
    /**
     * URL of the current payment page, reopened by onResume while it is non-empty.
     */
    private String startPayUrl;
    private VivoPayInfo vivoPayInfo;
    /**
     * Number of coming finishPay calls to ignore, one per onResume reopen. After two resumes,
     * three finishes go 2 to 1, 1 to 0, and only the third delivers the result.
     */
    private int pendingPayCallbackCount;
    /**
     * Outcome from setPayResult for the current payment; null means none arrived yet.
     */
    private OrderResultInfo orderResultInfo;
    /**
     * Picks between two values of one URL parameter and survives both reset and release.
     */
    private boolean isTestMode;

    /**
     * Synchronized so two threads calling first cannot create two instances; the other methods
     * have no locking.
     */
    public static synchronized PayManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayManager();
        }
        return sInstance;
    }

    /**
     * Clears only per-payment state, keeping the stored order, the callback and the test-mode
     * flag.
     */
    private void reset() {
        waitingPayResult = false;
        orderResultInfo = null;
        startPayUrl = null;
        vivoPayInfo = null;
        pendingPayCallbackCount = 0;
    }

    public boolean isPaying() {
        return waitingPayResult;
    }

    public void release() {
        reset();
        payOrder = null;
    }

    /**
     * Sends a fixed event with one constant value, after each payment page is opened.
     */
    private void reportEvent(Context context) {
        String[] values = {StringDecoder.decode(new byte[]{}, 151)};
        ReportUtils.reportWithParams(context, StringDecryptor.decrypt(new byte[]{}, 248), values);
    }

    public void setOrderInfoFromJson(String jsonStr) {
        // Replaces any stored order with the parsed result.
        payOrder = CookieHelper.parseAccountInfo(jsonStr);
    }

    public void setOrderInfoFromParams(Params params) {
        // A null argument leaves the stored order unchanged.
        if (params == null) {
            return;
        }
        payOrder = new PayOrder(params.getTransNo(), params.getTransNo(), params.getCpOrderNo());
        // The same params also become the login result held by AccountManager.
        AccountManager.getInstance().setLoginResult(params);
    }

    /**
     * Callback and pay info are stored before the URL is built so setPayResult and finishPay can
     * use them later; vivoPayInfo must be non-null.
     */
    public void startPay(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        reset();
        payCallback = vivoPayCallback;
        this.vivoPayInfo = vivoPayInfo;
        ReportUtils.reportPayInfo(activity, vivoPayInfo);

        // Values put afterwards replace any entries with the same key from the pay info.
        Map<String, String> paramsMap = vivoPayInfo.toMapParams();
        paramsMap.put(StringDecryptor.decrypt(new byte[]{}, 114), StringDecryptor.decrypt(new byte[]{}, 24));
        String orderAmount = vivoPayInfo.getOrderAmount();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 245), orderAmount);
        String productDesc = vivoPayInfo.getProductDesc();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 79), productDesc);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 94), StringDecryptor.decrypt(new byte[]{}, 6));
        // A null or empty transaction number both select the first pair.
        if (TextUtils.isEmpty(vivoPayInfo.getTransNo())) {
            paramsMap.put(StringDecryptor.decrypt(new byte[]{}, 138), StringDecryptor.decrypt(new byte[]{}, 180));
        } else {
            paramsMap.put(StringDecoder.decode(new byte[]{}, 199), StringDecryptor.decrypt(new byte[]{}, 173));
        }

        // Stored order fields are added after the pay-info fields, so they win on a shared key;
        // nothing is added when no order is stored.
        addOrderInfoParams(paramsMap);
        String packageVersionName = Helpers.formatPackageVersion(activity);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 227), packageVersionName);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 232));
        paramsMap.put(StringDecryptor.decrypt(new byte[]{}, 27),
                isTestMode ? StringDecoder.decode(new byte[]{}, 118) : StringDecoder.decode(new byte[]{}, 70));
        Map<String, String> extraMap = vivoPayInfo.getExtraMap();
        // An extra-map entry is copied only when the map exists and has the checked key.
        if (extraMap != null && extraMap.containsKey(StringDecryptor.decrypt(new byte[]{}, 86))) {
            String extraValue = extraMap.get(StringDecryptor.decrypt(new byte[]{}, 18));
            paramsMap.put(StringDecoder.decode(new byte[]{}, 11), extraValue);
        }

        String startPayUrl = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 136), paramsMap);
        this.startPayUrl = startPayUrl;
        // Set before the page opens so isPaying already reports true while it shows.
        waitingPayResult = true;
        AccountManager.getInstance().openWebUrl(activity, startPayUrl, 1);
        reportEvent(activity.getApplicationContext());
    }

    /**
     * Copies the stored order's transaction number, order number and amount into the map.
     */
    private void addOrderInfoParams(Map<String, String> paramsMap) {
        if (paramsMap == null || payOrder == null) {
            return;
        }
        String transNo = payOrder.getTransNo();
        paramsMap.put(StringDecryptor.decrypt(new byte[]{}, 22), transNo);
        String cpOrderNo = payOrder.getCpOrderNo();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 56), cpOrderNo);
        String orderAmount = payOrder.getOrderAmount();
        paramsMap.put(StringDecryptor.decrypt(new byte[]{}, 186), orderAmount);
    }

    /**
     * Same flow as startPay, but the pay type goes in as a decimal string and no extra-map entry
     * is copied.
     */
    public void startPayWithType(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int payType) {
        reset();
        payCallback = vivoPayCallback;
        this.vivoPayInfo = vivoPayInfo;
        ReportUtils.reportPayInfo(activity, vivoPayInfo);

        Map<String, String> paramsMap = vivoPayInfo.toMapParams();

        paramsMap.put(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 208));
        String payTypeValue = String.valueOf(payType);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 54), payTypeValue);
        String orderAmount = vivoPayInfo.getOrderAmount();
        paramsMap.put(StringDecryptor.decrypt(new byte[]{}, 151), orderAmount);
        String productDesc = vivoPayInfo.getProductDesc();
        paramsMap.put(StringDecryptor.decrypt(new byte[]{}, 106), productDesc);
        paramsMap.put(StringDecryptor.decrypt(new byte[]{}, 199), StringDecryptor.decrypt(new byte[]{}, 107));

        if (TextUtils.isEmpty(vivoPayInfo.getTransNo())) {
            paramsMap.put(StringDecoder.decode(new byte[]{}, 208), StringDecryptor.decrypt(new byte[]{}, 52));
        } else {
            paramsMap.put(StringDecryptor.decrypt(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 201));
        }

        addOrderInfoParams(paramsMap);
        String packageVersionName = Helpers.formatPackageVersion(activity);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 189), packageVersionName);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 45));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 155),
                isTestMode ? StringDecoder.decode(new byte[]{}, 14) : StringDecoder.decode(new byte[]{}, 121));

        String startPayUrl = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 179), paramsMap);
        this.startPayUrl = startPayUrl;
        waitingPayResult = true;
        AccountManager.getInstance().openWebUrl(activity, startPayUrl, 1);
        reportEvent(activity.getApplicationContext());
    }

    public void onResume(Activity activity) {
        // Works only while a payment is active; after finishPay has reset the URL and pay info, a
        // resume does nothing.
        if (!TextUtils.isEmpty(startPayUrl) && vivoPayInfo != null) {
            // The reopened page will trigger one extra finish callback that must be skipped
            pendingPayCallbackCount++;
            AccountManager.getInstance().openWebUrl(activity, startPayUrl, 1);
        }
    }

    /**
     * Ignored unless a payment with a callback is active; a later call replaces an earlier result.
     * The price comes from the stored pay info, not from the caller.
     */
    public void setPayResult(int resultCode, String cpOrderNumber, String transNo) {
        if (vivoPayInfo != null && payCallback != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, 34));
            sb.append(resultCode);
            sb.append(StringDecoder.decode(new byte[]{}, 249));
            sb.append(cpOrderNumber);
            sb.append(StringDecoder.decode(new byte[]{}, 251));
            sb.append(transNo);
            String value = sb.toString();
            String tag = StringDecoder.decode(new byte[]{}, 223);
            LOG.d(tag, value);
            orderResultInfo = new OrderResultInfo.Builder()
                    .transNo(transNo)
                    .cpOrderNumber(cpOrderNumber)
                    .productPrice(vivoPayInfo.getOrderAmount())
                    .resultCode(resultCode)
                    .build();
        }
    }

    /**
     * Expects a payment started by a start call, because the pay info is used even when a result
     * exists.
     */
    public void finishPay(Context context) {
        if (pendingPayCallbackCount > 0) {
            pendingPayCallbackCount--;
            return;
        }
        // No result was delivered, report the payment as failed
        if (orderResultInfo == null) {
            // Fallback failure built from the pay info's own numbers with result code -1.
            orderResultInfo = new OrderResultInfo.Builder()
                    .transNo(vivoPayInfo.getTransNo())
                    .cpOrderNumber(vivoPayInfo.getCpOrderNo())
                    .productPrice(vivoPayInfo.getOrderAmount())
                    .resultCode(-1)
                    .build();
        }
        payCallback.onVivoPayResult(orderResultInfo.getResultCode(), orderResultInfo);
        // The report uses the pay info's transaction number, which may differ from the one in the
        // result.
        reportResult(context, orderResultInfo.getResultCode(), vivoPayInfo.getTransNo());
        StringBuilder message = new StringBuilder();
        message.append(StringDecoder.decode(new byte[]{}, 254));
        message.append(orderResultInfo.getResultCode());
        message.append(StringDecryptor.decrypt(new byte[]{}, 40));
        message.append(orderResultInfo.getTransNo());
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 181), message.toString());
        // Cleared last so the next payment starts clean; the callback stays until replaced.
        reset();
    }

    private void reportResult(Context context, int code, String transNo) {
        // Report values are a constant, the result code as a decimal string, and the transaction
        // number.
        String[] params = new String[]{StringDecoder.decode(new byte[]{}, 134),
                String.valueOf(code), transNo};
        ReportUtils.reportWithParams(context, StringDecoder.decode(new byte[]{}, 63), params);
    }

    public void setTestMode(boolean shouldTestMode) {
        // Only URLs built after this call see the new value.
        isTestMode = shouldTestMode;
    }
}
