/*
 * Connects a game's payment and login flow to the vivo union SDK behind the PayChannel base class.
 * init() with an IStart context registers the order-session listener and starts account login,
 * channel-info lookup, the exit and settings callbacks and task polling, then loads fee info.
 * pay() stores the order and hands it to a PayTask. PayTask either starts a vivo login and defers
 * the payment through pendingPay, or builds a signed VivoPayInfo 500 ms later and calls payV2.
 * Results arrive through payCallback, onActivityResult or the onResume timeout, and each path ends
 * in onPayFinish, which clears payInProgress. The shared mutable state is currentPayOrder,
 * pendingPay, loggedIn and payInProgress.
 */
package com.game.pay.vivo;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.plugin.analytics.manager.AnalyticsManager;
import com.android.hgj.core.IStart;
import com.pay.agent.PayChannel;
import com.sdk.order.tag.support.util.Utils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.asset.loader.PrefsStore;
import app.asset.loader.PrefixedPrefs;
import app.asset.loader.ProcessChecker;
import app.log.services.callbacks.listeners.AdEventListener;
import app.callback3.SessionCallback;
import app.hook.instrumentation.LoginTipDialog;
import app.hook.instrumentation.PollTask;
import app.hook.instrumentation.RequestSigner;
import sdk.vivo.union.account.VivoSdkManager;
import app.hook.instrumentation.callback.HookCallback;
import app.config.remote.SplashConfig;
import app.net.request.SdkCore;
import app.pages.model.ItemDetail;
import app.pages.model.PageDetails;
import app.pages.model.PageEntry;
import app.pages.model.PageSummary;
import app.pay.order.CallbackDispatcher;
import app.pay.order.OrderManager;
import app.pay.order.model.PayOrder;
import app.pay.order.PaymentManager;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.ui.toast.ToastUtil;
import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every payment path reads and mutates the single currentPayOrder field, so only one payment is
 * tracked at a time, and a new pay() call replaces the order the callbacks will report on.
 */
public class VivoPayChannel extends PayChannel {
    /**
     * One payment attempt. Its fields are fixed when it is constructed, and the constructor calls
     * createOrderNo(), which dereferences currentPayOrder. That field must therefore be set before
     * new PayTask() runs, as pay() does and as the deferred start in initAccountLogin relies on.
     */
    public class PayTask {
        public ProgressDialog progressDialog;
        /**
         * Computed once per task through stripCodePrefix. The same value goes into the signed
         * parameter map and into VivoPayInfo.setAppId, so the two stay consistent.
         */
        public String appId = PaymentManager.getInstance().stripCodePrefix(StringDecryptor.decrypt2(new byte[]{}, 20));
        public String cpOrderNo;
        public String signKey;
        public String vivoSignature;

        public PayTask() {
            PaymentManager.getInstance().stripCodePrefix(StringDecoder.decode(new byte[]{}, 83));
            // Key passed to RequestSigner.signParams in startPay. It is distinct from the outer
            // class's signKey field, which this task does not use.
            this.signKey = PaymentManager.getInstance().stripCodePrefix(StringDecoder.decode(new byte[]{}, 112));
            // Caps the merchant order number. A generated value of 64 or more characters is cut to
            // its first 60 (a 70-character number becomes 60), while a 63-character number is kept
            // whole. The notify-url tail in createOrderNo is what can push it over the limit.
            if ((this.cpOrderNo = VivoPayChannel.this.createOrderNo()).length() >= 64) {
                this.cpOrderNo = this.cpOrderNo.substring(0, 60);
            }
            // The parsed amount is discarded, but Double.parseDouble still throws
            // NumberFormatException if the formatted text is not numeric, and that would abort
            // construction.
            Double.parseDouble(this.formatAmount(VivoPayChannel.this.currentPayOrder.getErrCode()));
            final String s = "" + VivoPayChannel.this.currentPayOrder.getErrCode();
            VivoPayChannel.this.currentPayOrder.getSign();
            VivoPayChannel.this.currentPayOrder.getSign();
            // Stays null until the delayed runnable in startPay signs the parameters, so
            // VivoPayInfo is only built after that assignment.
            this.vivoSignature = null;
        }

        /**
         * Formats an integer amount in minor units. Values 1–9 and 10–99 get different decoded
         * prefixes before the number. For 100 and above the output is n/100, a decoded separator,
         * the tens digit and the units digit: n = 1234 gives 12, separator, 3, 4. Zero and
         * negative values return one fixed decoded string.
         */
        public final String formatAmount(final int n) {
            if (n > 0 && n < 10) {
                return StringDecoder.decode(new byte[]{}, 203) + n;
            }
            if (n >= 10 && n < 100) {
                return StringDecoder.decode(new byte[]{}, 36) + n;
            }
            if (n >= 100) {
                return n / 100 + StringDecryptor.decrypt2(new byte[]{}, 98) + n % 100 / 10 + n % 10;
            }
            return StringDecryptor.decrypt2(new byte[]{}, 40);
        }

        /**
         * Chooses between logging in first and paying now. An empty stored value means no account
         * data is saved yet. In that case it sets pendingPay and calls VivoUnionSDK.login, and
         * initAccountLogin's onDataReady later clears the flag and starts a fresh PayTask.
         */
        public void startPay() {
            final String getSavedOrderNo = VivoPayChannel.this.getSavedOrderNo();
            final String s = StringDecryptor.decrypt2(new byte[]{}, 6) + getSavedOrderNo;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 49), s);
            if (TextUtils.isEmpty(getSavedOrderNo)) {
                Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 141));
                VivoPayChannel.this.pendingPay = true;
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 208), StringDecryptor.decrypt2(new byte[]{}, 84));
                AnalyticsManager.getInstance().event(SdkCore.getInstance().getContext(), StringDecryptor.decrypt2(new byte[]{}, 234));
                VivoUnionSDK.login(SdkCore.getInstance().getActivity());
            } else {
                // The progress dialog is dismissed inside the delayed runnable. The field is
                // checked for null there because the dialog is only created on this branch.
                this.progressDialog = ProgressDialog.show(SdkCore.getInstance().getContext(), StringDecryptor.decrypt2(new byte[]{}, 166), StringDecryptor.decrypt2(new byte[]{}, 87));
                final String notifyUrl = Utils.buildNotifyUrl(StringDecryptor.decrypt2(new byte[]{}, 222), StringDecryptor.decrypt2(new byte[]{}, 119));
                // The no-argument Handler binds to the calling thread's Looper, so startPay must
                // run on a thread that has one, such as the main thread. Otherwise the constructor
                // throws.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PayTask.this.progressDialog != null) {
                            PayTask.this.progressDialog.dismiss();
                        }
                        // Read again when the runnable fires rather than reused from the outer
                        // variable, so a value saved during the 500 ms delay is used as the
                        // extUid.
                        final String getSavedOrderNo = VivoPayChannel.this.getSavedOrderNo();
                        // This map is what gets signed. Its values mirror what the builder sets
                        // below: app id, order number, amount, the order's sign text used as
                        // product name and description, notify url and ext info. Any change to one
                        // side must be made on the other, or the signature no longer covers the
                        // submitted data.
                        final HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 17), PayTask.this.appId);
                        hashMap.put(StringDecoder.decode(new byte[]{}, 152), PayTask.this.cpOrderNo);
                        hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 194), "" + VivoPayChannel.this.currentPayOrder.getErrCode());
                        hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 88), VivoPayChannel.this.currentPayOrder.getSign());
                        hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 242), VivoPayChannel.this.currentPayOrder.getSign());
                        hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 216), notifyUrl);
                        final JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put(StringDecoder.decode(new byte[]{}, 187), Utils.getPrimaryExtValue());
                            jsonObject.put(StringDecryptor.decrypt2(new byte[]{}, 130), Utils.getSecondaryExtValue());
                            jsonObject.put(StringDecryptor.decrypt2(new byte[]{}, 220), VivoPayChannel.this.currentPayOrder.getMchId());
                            jsonObject.put(StringDecoder.decode(new byte[]{}, 41), VivoPayChannel.this.currentPayOrder.getNotifyUrl());
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        hashMap.put(StringDecoder.decode(new byte[]{}, 92), jsonObject.toString());
                        Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 28), StringDecryptor.decrypt2(new byte[]{}, 57) + jsonObject.toString());
                        // The signature is computed over the map built above with the key captured
                        // at construction. It must come before the builder call, which reads
                        // vivoSignature.
                        PayTask.this.vivoSignature = RequestSigner.signParams(hashMap, PayTask.this.signKey);
                        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                        builder.setProductName(VivoPayChannel.this.currentPayOrder.getSign()).setProductDesc(VivoPayChannel.this.currentPayOrder.getSign()).setCpOrderNo(PayTask.this.cpOrderNo).setNotifyUrl(notifyUrl).setOrderAmount("" + VivoPayChannel.this.currentPayOrder.getErrCode()).setVivoSignature(PayTask.this.vivoSignature).setAppId(PayTask.this.appId).setExtInfo(jsonObject.toString()).setExtUid(getSavedOrderNo);
                        VivoPayInfo build = builder.build();
                        Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 65) + build.toMapParams().toString());
                        // The SDK reports the outcome asynchronously to payCallback, which maps
                        // the result code to the order status.
                        VivoUnionSDK.payV2(SdkCore.getInstance().getActivity(), build, VivoPayChannel.this.payCallback);
                    }
                }, 500L);
            }
        }
    }

    public LoginTipDialog loginTipDialog;
    /**
     * Set true by both onDataReady and onDone in initAccountLogin. login() reads it 15 s after
     * starting a vivo login to decide whether to call login once more.
     */
    public boolean loggedIn;
    /**
     * Marks a payment waiting for login. init clears it, startPay sets it when no account value is
     * stored, and onDataReady consumes it exactly once by resetting it before starting the new
     * PayTask.
     */
    public boolean pendingPay;
    public final String appKey;
    public final String signKey;
    public final int payType;
    public final int payAttribute;
    /**
     * A boxed Boolean that is unboxed in onResume. pay() sets it to TRUE before anything else and
     * onPayFinish resets it, so it is never null in practice.
     */
    public Boolean payInProgress;
    public PayOrder currentPayOrder;
    /**
     * Counts onResume calls, so only the first resume schedules the delayed missing-order query.
     */
    public int resumeCount;
    /**
     * Runs every 200 ms on the scheduler once startTaskPolling is called. resultCallback stops it,
     * and its cancel listener triggers login().
     */
    public PollTask pollTask;
    /**
     * A single worker thread, so pollTask runs never overlap.
     */
    public ScheduledExecutorService scheduler;
    public SdkCore.ResultListener resultCallback;
    public HookCallback loginCallback;
    public VivoPayCallback payCallback;
    public SessionCallback queryCallback;
    
    /**
     * Only captures decoded keys and builds the callback objects. No SDK call happens until init.
     * payType 107 and payAttribute 3 are the same constants returned by getPayType and
     * getPayAttribute.
     */
    public VivoPayChannel() {
        this.appKey = StringDecryptor.decrypt2(new byte[] {}, 138);
        this.signKey = StringDecryptor.decrypt2(new byte[] {}, 46);
        this.payType = 107;
        this.payAttribute = 3;
        // The result is discarded, so this call has no effect on any field.
        StringDecryptor.decrypt2(new byte[] {}, 26);
        this.payInProgress = Boolean.FALSE;
        this.currentPayOrder = null;
        this.resumeCount = 0;
        this.pollTask = new PollTask();
        this.scheduler = Executors.newScheduledThreadPool(1);
        // Installed on SdkCore by startTaskPolling. Any result stops the poll task, whatever the
        // value of n.
        this.resultCallback = new SdkCore.ResultListener() {
            @Override
            public void onResult(final int n) {
                Logger.logTrace(StringDecryptor.decrypt2(new byte[] {}, 247), StringDecryptor.decrypt2(new byte[] {}, 240));
                VivoPayChannel.this.pollTask.setStopped(true);
            }
        };
        // Attached to LoginTipDialog in initAccountLogin's onDone. Starting the task retries the
        // vivo login, and ending it kills every process of the app.
        this.loginCallback = new HookCallback() {
            @Override
            public void onHookStart() {
                Logger.logTrace(StringDecryptor.decrypt2(new byte[] {}, 21), StringDecoder.decode(new byte[] {}, 76));
                Logger.logTrace(StringDecryptor.decrypt2(new byte[] {}, 197), StringDecoder.decode(new byte[] {}, 16));
                AnalyticsManager.getInstance().event(SdkCore.getInstance().getContext(), StringDecryptor.decrypt2(new byte[] {}, 23));
                VivoUnionSDK.login(SdkCore.getInstance().getActivity());
            }
            
            @Override
            public void onHookEnd() {
                AppUtils.killAllProcesses(SdkCore.getInstance().getActivity());
            }
        };
        // Maps vivo's result code to a PayOrder status. 0 becomes status 0, and the transaction
        // number is recorded. -1 becomes status 2. -100 triggers queryMissOrder and returns early.
        // Any other code becomes status 1. Apart from -100, every code ends in onPayFinish.
        this.payCallback = new VivoPayCallback() {
            @Override
            public void onVivoPayResult(final int n, final OrderResultInfo orderResultInfo) {
                final String s = StringDecryptor.decrypt2(new byte[] {}, 144) + ((orderResultInfo != null) ? orderResultInfo.getCpOrderNumber() : "") + StringDecryptor.decrypt2(new byte[] {}, 28) + n;
                Logger.logTrace(StringDecryptor.decrypt2(new byte[] {}, 121), s);
                if (n == 0) {
                    VivoPayChannel.this.currentPayOrder.setStatus(0);
                    VivoPayChannel.this.currentPayOrder.setResultMsg(StringDecryptor.decrypt2(new byte[] {}, 178));
                    final String s2 = StringDecryptor.decrypt2(new byte[] {}, 107) + VivoPayChannel.this.currentPayOrder.getMchId();
                    Logger.logTrace(StringDecoder.decode(new byte[] {}, 10), s2);
                    // An empty string when no result info is supplied. An empty transaction number
                    // is then saved and registered as well.
                    final String s3 = (orderResultInfo != null) ? orderResultInfo.getTransNo() : "";
                    OrderManager.getInstance().saveToList(StringDecryptor.decrypt2(new byte[] {}, 116), s3);
                    final OrderManager instance = OrderManager.getInstance();
                    final PageSummary.Builder builder = new PageSummary.Builder();
                    builder.setName(VivoPayChannel.this.currentPayOrder.getMchId());
                    builder.setUrl(s3);
                    // The summary pairs the merchant id (name) with the transaction number (url).
                    // queryCallback later finds it by key and reports that url as complete to
                    // vivo.
                    instance.addKeyListener(StringDecoder.decode(new byte[] {}, 225), builder.build());
                }
                else if (n == -1) {
                    Logger.logTrace(StringDecoder.decode(new byte[] {}, 188), StringDecoder.decode(new byte[] {}, 82) + ((orderResultInfo != null) ? orderResultInfo.getProductPrice() : StringDecryptor.decrypt2(new byte[] {}, 36)));
                    VivoPayChannel.this.currentPayOrder.setStatus(2);
                    VivoPayChannel.this.currentPayOrder.setResultMsg(StringDecoder.decode(new byte[] {}, 127));
                }
                else if (n == -100) {
                    // No onPayFinish on this branch, so payInProgress stays TRUE. The onResume
                    // timeout can then close the order with status -2.
                    VivoPayChannel.this.queryMissOrder();
                    return;
                }
                else {
                    Logger.logTrace(StringDecoder.decode(new byte[] {}, 142), StringDecoder.decode(new byte[] {}, 12) + ((orderResultInfo != null) ? orderResultInfo.getProductPrice() : StringDecoder.decode(new byte[] {}, 161)));
                    VivoPayChannel.this.currentPayOrder.setStatus(1);
                    VivoPayChannel.this.currentPayOrder.setResultMsg(StringDecryptor.decrypt2(new byte[] {}, 174));
                }
                VivoPayChannel.this.onPayFinish(VivoPayChannel.this.currentPayOrder);
            }
        };
        // Registered with OrderManager in init. Sessions that are not visible are ignored. For a
        // visible one it looks up the stored summary using the page chapter, or "" when
        // pageDetails is null. It reports that transaction complete to vivo and removes it from
        // both the list and the key-listener store, so it is not reported a second time.
        this.queryCallback = new SessionCallback() {
            @Override
            public void onSessionUpdated(final ItemDetail itemDetail, final PageDetails pageDetails) {
                final String s = StringDecryptor.decrypt2(new byte[] {}, 82) + itemDetail.isVisible();
                Logger.logTrace(StringDecoder.decode(new byte[] {}, 191), s);
                if (!itemDetail.isVisible()) {
                    return;
                }
                final String s2 = (pageDetails != null) ? pageDetails.getChapter() : "";
                final PageSummary listener = OrderManager.getInstance().findListener(StringDecoder.decode(new byte[] {}, 2), s2);
                if (listener != null) {
                    final String url = listener.getUrl();
                    Logger.logTrace(StringDecryptor.decrypt2(new byte[] {}, 152), StringDecryptor.decrypt2(new byte[] {}, 197));
                    VivoUnionSDK.reportOrderComplete(Arrays.asList(url), true);
                    OrderManager.getInstance().removeFromList(StringDecoder.decode(new byte[] {}, 244), url);
                    OrderManager.getInstance().removeKeyListener(StringDecryptor.decrypt2(new byte[] {}, 85), url);
                }
                else {
                    Logger.logTrace(StringDecoder.decode(new byte[] {}, 208), StringDecryptor.decrypt2(new byte[] {}, 166));
                }
            }
        };
    }
    
    /**
     * Only registers the runnable. The process is killed only when PaymentManager later invokes
     * it. killProcess ends the current process, and System.exit(0) follows it.
     */
    public final void exitApp() {
        PaymentManager.getInstance().setKillProcessCallback(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }
    
    /**
     * Asks PackageManager for this package's activities that match a decoded action and category,
     * logs each one, and returns the first activity's class name. It returns null for a null
     * context or a failed package lookup. The query must return at least one match, because next()
     * on an empty iterator throws NoSuchElementException.
     */
    public final String getLauncherActivityName(final Context context) {
        if (context == null) {
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (final PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        // Set only when getPackageInfo succeeded. The caught NameNotFoundException leaves it null.
        if (packageInfo == null) {
            return null;
        }
        final Intent intent = new Intent(StringDecoder.decode(new byte[] {}, 20), null);
        intent.addCategory(StringDecoder.decode(new byte[] {}, 216));
        intent.setPackage(packageInfo.packageName);
        final List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        for (final ResolveInfo info : queryIntentActivities) {
            Logger.logTrace(StringDecryptor.decrypt2(new byte[] {}, 222), StringDecryptor.decrypt2(new byte[] {}, 77) + info);
        }
        final ResolveInfo resolveInfo = queryIntentActivities.iterator().next();
        if (resolveInfo != null) {
            return resolveInfo.activityInfo.name;
        }
        return null;
    }
    
    /**
     * Returns "" when nothing is stored. startPay treats that as "log in first" and queryMissOrder
     * logs it but still queries.
     */
    public final String getSavedOrderNo() {
        return PrefsStore.getMMKV().getString(StringDecoder.decode(new byte[] {}, 127), "");
    }
    
    /**
     * Starts the account login through VivoSdkManager. Success marks the channel logged in,
     * records an event with status 0, requests real-name info, stores s2 and resumes a pending
     * payment. Failure records status 1. onDone records status 1, marks the channel logged in and
     * shows the tip dialog whose task is loginCallback.
     */
    public final void initAccountLogin() {
        VivoSdkManager.getInstance().login(SdkCore.getInstance().getActivity(), new AdEventListener() {
            @Override
            public void onDataReady(final String s, final String s2, final String s3) {
                VivoPayChannel.this.loggedIn = true;
                // The analytics event fires only when both s2 and s3 are non-empty. The steps
                // after it run regardless.
                if (!TextUtils.isEmpty(s2) && !TextUtils.isEmpty(s3)) {
                    Logger.logTrace(StringDecoder.decode(new byte[] {}, 215), StringDecryptor.decrypt2(new byte[] {}, 112));
                    AnalyticsManager.getInstance().event(SdkCore.getInstance().getContext(), StringDecoder.decode(new byte[] {}, 49));
                }
                VivoPayChannel.this.saveEvent(StringDecryptor.decrypt2(new byte[] {}, 9), 0);
                VivoPayChannel.this.queryRealNameInfo();
                VivoPayChannel.this.saveOrderNo(s2);
                if (VivoPayChannel.this.pendingPay) {
                    VivoPayChannel.this.pendingPay = false;
                    // Uses the currentPayOrder stored by the earlier pay() call, which set
                    // pendingPay through startPay.
                    new PayTask().startPay();
                }
            }
            
            @Override
            public void onFailed(final int n) {
                VivoPayChannel.this.saveEvent(StringDecryptor.decrypt2(new byte[] {}, 148), 1);
            }
            
            @Override
            public void onDone() {
                VivoPayChannel.this.saveEvent(StringDecoder.decode(new byte[] {}, 178), 1);
                VivoPayChannel.this.loggedIn = true;
                // Created lazily on the first onDone and reused afterwards. Its task is reset each
                // time.
                if (VivoPayChannel.this.loginTipDialog == null) {
                    VivoPayChannel.this.loginTipDialog = new LoginTipDialog(SdkCore.getInstance().getContext());
                }
                VivoPayChannel.this.loginTipDialog.setTask(VivoPayChannel.this.loginCallback);
                VivoPayChannel.this.loginTipDialog.show();
            }
        });
    }
    
    /**
     * Proceeds only in the main process and from the main or launcher activity. Otherwise it just
     * logs a reason. When checkFlagD is true it agrees to privacy, starts the vivo login and
     * retries once after 15 s if loggedIn is still false. When it is false it may show a toast and
     * then records an event with status 2.
     */
    public final void login() {
        String s;
        String s2;
        if (!ProcessChecker.isMainProcess(SdkCore.getInstance().getContext())) {
            s = StringDecryptor.decrypt2(new byte[] {}, 21);
            s2 = StringDecryptor.decrypt2(new byte[] {}, 221);
        }
        else if (this.isNotMainActivity(SdkCore.getInstance().getContext())) {
            s = StringDecoder.decode(new byte[] {}, 25);
            s2 = StringDecoder.decode(new byte[] {}, 125);
        }
        else {
            final boolean checkFlagD = AppUtils.checkFlagD();
            final String s3 = StringDecryptor.decrypt2(new byte[] {}, 45) + checkFlagD;
            Logger.logDebug(StringDecoder.decode(new byte[] {}, 8), s3);
            if (checkFlagD) {
                final Application application = SdkCore.getInstance().getApplication();
                VivoSdkManager.getInstance().agreePrivacy(application);
                Logger.logTrace(StringDecoder.decode(new byte[] {}, 0), StringDecryptor.decrypt2(new byte[] {}, 10));
                AnalyticsManager.getInstance().event(SdkCore.getInstance().getContext(), StringDecryptor.decrypt2(new byte[] {}, 160));
                VivoUnionSDK.login(SdkCore.getInstance().getActivity());
                MainHandler.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!VivoPayChannel.this.loggedIn) {
                            Logger.logTrace(StringDecryptor.decrypt2(new byte[] {}, 176), StringDecryptor.decrypt2(new byte[] {}, 248));
                            VivoUnionSDK.login(SdkCore.getInstance().getActivity());
                        }
                    }
                }, 15000L);
            }
            else {
                final boolean boolean1 = PrefsStore.getBoolean(StringDecoder.decode(new byte[] {}, 205), false);
                // The toast and the stored flag are posted to the main thread only when the
                // privacy check fails and the stored boolean read here is false.
                if (!VivoSdkManager.getInstance().checkPrivacyState() && !boolean1) {
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(SdkCore.getInstance().getActivity(), StringDecoder.decode(new byte[] {}, 103));
                            PrefsStore.putBoolean(StringDecoder.decode(new byte[] {}, 118), true);
                        }
                    });
                }
                this.saveEvent(StringDecryptor.decrypt2(new byte[] {}, 4), 2);
            }
            // Both flag branches return here, so only the two early-exit cases reach the log
            // below.
            return;
        }
        Logger.logTrace(s, s2);
    }
    
    /**
     * Opens an activity for this app with a decoded action. The data URI is made of decoded parts
     * around the package name, which appears twice, and one decoded extra is added. It needs the
     * current activity from SdkCore, and it is registered as PaymentManager's open-settings
     * callback in initSdk.
     */
    public final void openAppSettings() {
        final Activity activity = SdkCore.getInstance().getActivity();
        final Intent intent = new Intent(StringDecoder.decode(new byte[] {}, 98));
        intent.setData(Uri.parse(StringDecryptor.decrypt2(new byte[] {}, 12) + activity.getPackageName() + StringDecoder.decode(new byte[] {}, 37) + activity.getPackageName()));
        intent.putExtra(StringDecryptor.decrypt2(new byte[] {}, 147), StringDecryptor.decrypt2(new byte[] {}, 232));
        activity.startActivity(intent);
    }
    
    /**
     * Asks vivo for orders whose result was never delivered, using the stored account value. An
     * empty value is logged but still passed to queryMissOrderResult.
     */
    public final void queryMissOrder() {
        Logger.logTrace(StringDecoder.decode(new byte[] {}, 26), StringDecoder.decode(new byte[] {}, 147));
        final String savedOrderNo = this.getSavedOrderNo();
        if (TextUtils.isEmpty(savedOrderNo)) {
            Logger.logDebug(StringDecryptor.decrypt2(new byte[] {}, 107), StringDecryptor.decrypt2(new byte[] {}, 192));
        }
        VivoUnionSDK.queryMissOrderResult(savedOrderNo);
    }
    
    /**
     * A failed lookup is ignored. On success the verified flag and age are logged and passed to
     * reportRealNameInfo.
     */
    public final void queryRealNameInfo() {
        VivoUnionSDK.getRealNameInfo(SdkCore.getInstance().getActivity(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
            }
            
            @Override
            public void onGetRealNameInfoSucc(final boolean b, final int n) {
                final String s = StringDecoder.decode(new byte[] {}, 82) + b + StringDecoder.decode(new byte[] {}, 103) + n;
                Logger.logTrace(StringDecoder.decode(new byte[] {}, 32), s);
                reportRealNameInfo(b, n);
            }
        });
    }
    
    /**
     * Builds one analytics event from the real-name result. s is the verification label: b true
     * selects one label, and otherwise checkFlagD selects another and fires an extra event. s2 is
     * the age label: 18 or more, 1–17 with the flag (extra event), or the default. The age is
     * added only when n > 0. For example, b = false, n = 16 and the flag on fires two extra events
     * plus a main event that carries "16".
     */
    public final void reportRealNameInfo(final boolean b, final int n) {
        String s = StringDecoder.decode(new byte[] {}, 201);
        final boolean checkFlagD = AppUtils.checkFlagD();
        if (b) {
            s = StringDecoder.decode(new byte[] {}, 18);
        }
        else if (checkFlagD) {
            Logger.logTrace(StringDecryptor.decrypt2(new byte[] {}, 190), StringDecoder.decode(new byte[] {}, 227));
            AnalyticsManager.getInstance().event(SdkCore.getInstance().getContext(), StringDecoder.decode(new byte[] {}, 16));
            s = StringDecoder.decode(new byte[] {}, 168);
        }
        String s2 = StringDecoder.decode(new byte[] {}, 21);
        if (n >= 18) {
            s2 = StringDecoder.decode(new byte[] {}, 23);
        }
        else if (n < 18 && n > 0 && checkFlagD) {
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(StringDecryptor.decrypt2(new byte[] {}, 36), StringDecryptor.decrypt2(new byte[] {}, 156));
            Logger.logTrace(StringDecoder.decode(new byte[] {}, 59), StringDecryptor.decrypt2(new byte[] {}, 229));
            AnalyticsManager.getInstance().event(SdkCore.getInstance().getContext(), StringDecoder.decode(new byte[] {}, 3), hashMap);
            s2 = StringDecryptor.decrypt2(new byte[] {}, 102);
        }
        final HashMap<String, String> hashMap2 = new HashMap<String, String>();
        hashMap2.put(StringDecoder.decode(new byte[] {}, 210), s);
        hashMap2.put(StringDecoder.decode(new byte[] {}, 190), s2);
        hashMap2.put(StringDecoder.decode(new byte[] {}, 165), StringDecoder.decode(new byte[] {}, 107));
        if (n > 0) {
            final String value = String.valueOf(n);
            hashMap2.put(StringDecoder.decode(new byte[] {}, 149), value);
        }
        Logger.logTrace(StringDecryptor.decrypt2(new byte[] {}, 5), StringDecoder.decode(new byte[] {}, 97));
        AnalyticsManager.getInstance().event(SdkCore.getInstance().getContext(), StringDecryptor.decrypt2(new byte[] {}, 126), hashMap2);
    }
    
    /**
     * Wraps the name and status in one PageEntry and sends it to the dispatcher as a request start
     * and then as a result, in that order. Callers use status 0 on login data, 1 on failure or
     * onDone, and 2 when login is skipped.
     */
    public void saveEvent(final String s, final int status) {
        final PageEntry pageEntry = new PageEntry(s, status);
        CallbackDispatcher.getInstance().onRequestStart(pageEntry);
        CallbackDispatcher.getInstance().dispatchResult(pageEntry);
    }
    
    /**
     * Returns at once when the stored boolean is true. Otherwise it logs an event and asks vivo
     * for channel info.
     */
    public final void fetchChannelInfo() {
        final boolean boolean1 = PrefsStore.getBoolean(StringDecryptor.decrypt2(new byte[] {}, 137), false);
        Logger.logTrace(StringDecoder.decode(new byte[] {}, 233), StringDecoder.decode(new byte[] {}, 127) + boolean1);
        if (boolean1) {
            return;
        }
        Logger.logTrace(StringDecryptor.decrypt2(new byte[] {}, 14), StringDecryptor.decrypt2(new byte[] {}, 217));
        AnalyticsManager.getInstance().event(SdkCore.getInstance().getContext(), StringDecryptor.decrypt2(new byte[] {}, 36));
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(final String s) {
                // The flag and the raw string are stored before the emptiness check, so an empty
                // result is recorded too. Only a non-empty one becomes the account id and fires
                // the follow-up event.
                PrefsStore.putBoolean(StringDecoder.decode(new byte[] {}, 120), true);
                PrefsStore.putString(StringDecoder.decode(new byte[] {}, 212), s);
                final String s2 = StringDecoder.decode(new byte[] {}, 201) + s;
                Logger.logTrace(StringDecoder.decode(new byte[] {}, 82), s2);
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                VivoSdkManager.getInstance().setAccountId(s);
                Logger.logTrace(StringDecryptor.decrypt2(new byte[] {}, 99), StringDecryptor.decrypt2(new byte[] {}, 32));
                AnalyticsManager.getInstance().event(SdkCore.getInstance().getContext(), StringDecoder.decode(new byte[] {}, 123));
            }
        });
    }
    
    /**
     * Compares the context's class name with the configured main process name and with the
     * launcher activity name. It returns true only when neither matches. A context whose class is
     * the launcher activity gives b = true, so the method returns false and login() continues.
     */
    public final boolean isNotMainActivity(final Context context) {
        final String mainProcessName = SplashConfig.getInstance().getMainProcessName();
        final String launcherActivityName = this.getLauncherActivityName(context);
        String name;
        if (context != null) {
            name = context.getClass().getName();
        }
        else {
            name = "";
        }
        Logger.logTrace(StringDecoder.decode(new byte[] {}, 102), StringDecoder.decode(new byte[] {}, 202) + mainProcessName + StringDecryptor.decrypt2(new byte[] {}, 137) + name + StringDecryptor.decrypt2(new byte[] {}, 51) + launcherActivityName);
        final boolean b = mainProcessName.equals(name) || launcherActivityName.equals(name);
        Logger.logTrace(StringDecoder.decode(new byte[] {}, 43), StringDecoder.decode(new byte[] {}, 18) + b);
        return !b;
    }
    
    /**
     * Concatenates the formatted date and the last three digits of the millisecond clock. It
     * appends the first four characters of a formatted random number, decoded separators, the
     * infix and the suffix from Utils, and the order's notify-url text when that is non-empty. For
     * millis 1700000000123 the middle part is "123".
     */
    public final String createOrderNo() {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecryptor.decrypt2(new byte[] {}, 237));
        final long currentTimeMillis = System.currentTimeMillis();
        final String value = String.valueOf(currentTimeMillis);
        final String s = "" + simpleDateFormat.format(new Date(currentTimeMillis));
        // date, last three millisecond digits, then four digits of a random number
        final String s2 = s + value.substring(value.length() - 3, value.length());
        // Masking with 0xffffffffL turns the signed int into an unsigned long from 0 to
        // 4294967295, so nextInt() = -1 becomes 4294967295 and no minus sign reaches the format.
        final Object[] args = { new Random().nextInt() & 0xffffffffL };
        final String s3 = s2 + String.format(StringDecoder.decode(new byte[] {}, 213), args).substring(0, 4);
        final String s4 = s3 + StringDecoder.decode(new byte[] {}, 134);
        final String s5 = s4 + Utils.getOrderInfix();
        final String s6 = s5 + StringDecryptor.decrypt2(new byte[] {}, 214);
        String orderNo = s6 + Utils.getOrderSuffix();
        // This tail is the part that can push the number to 64 or more characters. The PayTask
        // constructor then cuts it back to 60.
        if (this.currentPayOrder.getNotifyUrl() != null && !this.currentPayOrder.getNotifyUrl().isEmpty()) {
            orderNo = orderNo + StringDecoder.decode(new byte[] {}, 188);
            orderNo = orderNo + this.currentPayOrder.getNotifyUrl();
        }
        return orderNo;
    }
    
    /**
     * Called from onDataReady with the login callback's second argument.
     */
    public final void saveOrderNo(final String s) {
        PrefsStore.getMMKV().putString(StringDecryptor.decrypt2(new byte[] {}, 226), s);
    }
    
    /**
     * Registers two callbacks with PaymentManager: one opens app settings, and one shows vivo's
     * exit dialog on the UI thread. runOnUiThread is needed because the caller's thread is not
     * known.
     */
    public final void initSdk(final Context context) {
        PrefixedPrefs.init(SdkCore.getInstance().getActivity());
        PaymentManager.getInstance().setOpenSettingsCallback(new Runnable() {
            @Override
            public void run() {
                VivoPayChannel.this.openAppSettings();
            }
        });
        PaymentManager.getInstance().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                Logger.logTrace(StringDecoder.decode(new byte[] {}, 61), StringDecryptor.decrypt2(new byte[] {}, 42));
                SdkCore.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VivoUnionSDK.exit(SdkCore.getInstance().getActivity(), new VivoExitCallback() {
                            @Override
                            public void onExitCancel() {
                                Logger.logTrace(StringDecryptor.decrypt2(new byte[] {}, 155), StringDecoder.decode(new byte[] {}, 246));
                            }
                            
                            @Override
                            public void onExitConfirm() {
                                Logger.logTrace(StringDecryptor.decrypt2(new byte[] {}, 69), StringDecryptor.decrypt2(new byte[] {}, 253));
                                // On confirmation, if the privacy state check or checkFlagD is
                                // true, the setup runnable runs before every process is killed.
                                // Otherwise the exit goes through PaymentManager.exitGame.
                                if (VivoSdkManager.getInstance().checkPrivacyState() || AppUtils.checkFlagD()) {
                                    PaymentManager.getInstance().runSetupRunnable();
                                    AppUtils.killAllProcesses(SdkCore.getInstance().getActivity());
                                    return;
                                }
                                PaymentManager.getInstance().exitGame();
                            }
                        });
                    }
                });
            }
        });
    }
    
    /**
     * Installs resultCallback first, so any SdkCore result can stop the task. It then schedules
     * pollTask with no initial delay and a 200 ms gap between the end of one run and the start of
     * the next, and makes the task's cancel call login().
     */
    public final void startTaskPolling() {
        SdkCore.getInstance().setResultListener(this.resultCallback);
        this.pollTask.setFuture(this.scheduler.scheduleWithFixedDelay(this.pollTask, 0L, 200L, TimeUnit.MILLISECONDS));
        this.pollTask.setListener(new PollTask.CancelListener() {
            @Override
            public void onCancel() {
                VivoPayChannel.this.login();
            }
        });
    }
    
    @Override
    public String getFeeInfoFileName() {
        return StringDecryptor.decrypt2(new byte[] {}, 122);
    }
    
    @Override
    public int getPayAttribute() {
        return 3;
    }
    
    @Override
    public int getPayType() {
        return 107;
    }
    
    @Override
    public boolean init(final Context context) {
        if (!(context instanceof IStart)) {
            if (this.initFeeInfo(context)) {
                this.onInitFinish();
                return true;
            }
            return false;
        }
        else {
            if (this.isInited()) {
                return true;
            }
            this.mIsInited = true;
            this.pendingPay = false;
            Logger.logTrace(StringDecoder.decode(new byte[] {}, 212), StringDecoder.decode(new byte[] {}, 34));
            OrderManager.getInstance().addListener(this.queryCallback);
            final Application application = SdkCore.getInstance().getApplication();
            // Agreement is re-applied only when the privacy state check already returns true.
            if (VivoSdkManager.getInstance().checkPrivacyState()) {
                VivoSdkManager.getInstance().agreePrivacy(application);
            }
            this.initAccountLogin();
            this.fetchChannelInfo();
            this.initSdk(application);
            this.startTaskPolling();
            this.exitApp();
            if (!this.initFeeInfo(context)) {
                return false;
            }
            this.onInitFinish();
            return true;
        }
    }
    
    @Override
    public void onActivityResult(final Activity activity, final int n, final int n2, final Intent intent) {
        Logger.logTrace(StringDecryptor.decrypt2(new byte[] {}, 44), StringDecoder.decode(new byte[] {}, 116));
        if (n == 10086) {
            final Bundle bundleExtra = intent.getBundleExtra(StringDecoder.decode(new byte[] {}, 193));
            final String string = bundleExtra.getString(StringDecryptor.decrypt2(new byte[] {}, 155));
            final boolean boolean1 = bundleExtra.getBoolean(StringDecryptor.decrypt2(new byte[] {}, 179));
            final String string2 = bundleExtra.getString(StringDecoder.decode(new byte[] {}, 218));
            // The value is read and discarded.
            bundleExtra.getString(StringDecoder.decode(new byte[] {}, 250));
            if (boolean1) {
                this.currentPayOrder.setStatus(0);
                this.currentPayOrder.setResultMsg(StringDecoder.decode(new byte[] {}, 84));
                this.onPayFinish(this.currentPayOrder);
                Logger.logTrace(StringDecryptor.decrypt2(new byte[] {}, 217), StringDecoder.decode(new byte[] {}, 9) + string);
            }
            else {
                if (StringDecryptor.decrypt2(new byte[] {}, 248).equals(string2)) {
                    Logger.logTrace(StringDecoder.decode(new byte[] {}, 108), StringDecoder.decode(new byte[] {}, 187) + string);
                    this.currentPayOrder.setStatus(2);
                    this.currentPayOrder.setResultMsg(StringDecoder.decode(new byte[] {}, 9));
                }
                else {
                    Logger.logTrace(StringDecryptor.decrypt2(new byte[] {}, 7), StringDecoder.decode(new byte[] {}, 129) + string);
                    this.currentPayOrder.setStatus(1);
                    this.currentPayOrder.setResultMsg(StringDecryptor.decrypt2(new byte[] {}, 179));
                }
                this.onPayFinish(this.currentPayOrder);
            }
        }
    }
    
    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        if (StringDecryptor.decrypt2(new byte[] {}, 232).equals(intent.getStringExtra(StringDecryptor.decrypt2(new byte[] {}, 183)))) {
            PaymentManager.getInstance().runVivoPrivilege();
        }
    }
    
    @Override
    public void onPause(final Activity activity) {
        super.onPause(activity);
    }
    
    @Override
    public void onPayFinish(final PayOrder payResult) {
        this.payInProgress = Boolean.FALSE;
        super.onPayFinish(payResult);
    }
    
    @Override
    public void onResume(final Activity activity) {
        super.onResume(activity);
        if (++this.resumeCount == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.logTrace(StringDecoder.decode(new byte[] {}, 244), StringDecoder.decode(new byte[] {}, 176));
                    VivoPayChannel.this.queryMissOrder();
                }
            }, 5000L);
        }
        if (this.payInProgress) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        SdkCore.getInstance().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (VivoPayChannel.this.payInProgress && VivoPayChannel.this.currentPayOrder != null) {
                                    VivoPayChannel.this.currentPayOrder.setStatus(-2);
                                    VivoPayChannel.this.onPayFinish(VivoPayChannel.this.currentPayOrder);
                                }
                            }
                        });
                    }
                    catch (final InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }).start();
        }
    }
    
    @Override
    public void pay(final Activity activity, final PayOrder payResult) {
        this.payInProgress = Boolean.TRUE;
        if (!this.isInited()) {
            payResult.setStatus(-2);
            this.onPayFinish(payResult);
            return;
        }
        this.currentPayOrder = payResult;
        new PayTask().startPay();
    }
    
    @Override
    public void reportUserGameInfo(final String s, final String s2, final int n, final String s3, final String s4, final String s5, final int n2, final int n3, final String s6) {
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(s, "" + n, s2, "", ""));
    }
}
