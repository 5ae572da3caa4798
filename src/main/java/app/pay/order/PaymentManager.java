/*
 * Coordinates the app's payment channels and host callbacks. At attach time it reads XML strings
 * from an asset directory to collect channel and plugin class names plus pay-type entries; it then
 * creates those classes by reflection in loadAppListeners and init. applicationAttachBaseContext
 * must run before init, because init reads the class-name lists that loadChannelConfig fills and
 * sets its one-shot flag even when they are empty. queueOrder either sends an order to the channel
 * matching its pay type or fails it through processOrder, which reports analytics, notifies the
 * PayListener on the main thread and feeds the QuotaTracker. addOrder delivers results to
 * PayResultCallbacks, buffering them until one registers, and lifecycle events reach only
 * initialized channels.
 */
package app.pay.order;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.pay.PayPlugin;
import com.android.hgj.core.IStart;
import com.reporting.PayReporter;
import com.pay.agent.PayChannel;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.xd.xm.tgxxl.vivo.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.ads.core.Singleton;
import app.api.request.RemoteConfig;
import app.analytics.AnalyticsAgent;
import app.asset.loader.AssetLoader;
import app.asset.loader.DeviceUtils;
import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.asset.loader.MainThreadRunner;
import app.asset.loader.PrefsStore;
import app.asset.loader.PrefixedPrefs;
import app.config.remote.SplashConfig;
import app.log.services.ServiceLocator;
import app.net.request.SdkCore;
import app.pages.model.ItemDetail;
import app.pages.model.PageDetails;
import app.pay.order.model.PayOrder;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.settings.SettingsManager;
import app.task.executor.TaskExecutor;
import app.ui.autotext.ViewUtils;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Shared singleton from getInstance, with every field public and mutable. Order flow, lifecycle
 * forwarding and the host-supplied Runnables all act on this one instance.
 */
public class PaymentManager extends Singleton {
    /**
     * Channel class names from the config resources; loadChannelConfig clears the list first and
     * skips duplicate names, and init instantiates each entry.
     */
    public static final List<String> appListenerClassNames = new ArrayList();
    /**
     * Plugin class names gathered the same way as the channel list and instantiated by
     * loadAppListeners.
     */
    public static final List<String> payChannelClassNames = new ArrayList();
    /**
     * Cached pay type; 0 means not loaded yet, so getSavedPayType reads PrefsStore on demand and
     * saveMarketType overwrites it.
     */
    public int savedPayType;
    /**
     * Keyed by each resource's pay-order text; each value is that resource's parsed count, which
     * updateMarketType compares against the pay type codes 10, 11 and 13.
     */
    public final HashMap<String, Integer> payTypeCounts = new HashMap<>();
    /**
     * Derived by updateMarketType; getDefaultPayType returns it in place of any default below 10
     * whenever it is nonzero.
     */
    public int marketType = 0;
    /**
     * Filled once in init; lookups by pay type take the first matching entry.
     */
    public final List<PayChannel> payChannels = new ArrayList();
    /**
     * Filled by loadAppListeners; initChannel removes entries that report themselves initialized.
     */
    public final List<PayPlugin> appListeners = new ArrayList();
    /**
     * Orders added while no PayResultCallback is registered; the first addPayResultCallback
     * flushes and clears them.
     */
    public final List<PayOrder> pendingOrders = new ArrayList();
    /**
     * Set through setKillProcessCallback; exitGame runs only this one, and openExitGame uses it
     * when exitGameRunnable is null.
     */
    public Runnable exitFallbackRunnable = null;
    public Runnable exitGameRunnable = null;
    public Runnable moreGameRunnable = null;
    public Runnable certificationRunnable = null;
    public Runnable setupRunnable = null;
    public Runnable leftButtonRunnable = null;
    public Runnable vivoPrivilegeRunnable = null;
    public Runnable privilegeReadyRunnable = null;
    public int defaultPayType = 0;
    /**
     * Starts at -1 so that the first setRequestedPayType call, even with 0, counts as a change and
     * triggers resolution.
     */
    public int requestedPayType = -1;
    /**
     * Empty at start, so the first nonempty remote URL starts a download; later calls with the
     * same URL do nothing.
     */
    public String lastDownloadUrl = "";
    /**
     * This flag and the next two are one-shot guards, each set inside synchronized(this) before
     * its work runs.
     */
    public boolean initialized = false;
    public boolean dataLoaded = false;
    public boolean appListenersLoaded = false;
    public PayListener payListener = null;
    public List<PayResultCallback> payResultCallbacks = new ArrayList();
    /**
     * Values above 0 count as set for isLoginStateSet; once it reaches 2, setLoginState ignores
     * every further value.
     */
    public int loginState = 0;
    public String logTag = StringDecoder.decode(new byte[]{}, 89);
    public List<SubResultCallback> subResultCallbacks = new ArrayList();
    /**
     * Used by processOrder for failed version-1 orders; it re-sends the order through the
     * pay-type-13 channel, but only when that channel exists and is initialized.
     */
    public OrderCallback payCallback = new OrderCallback() {
        @Override
        public void onOrder(PayOrder result) {
            PayChannel channel = PaymentManager.this.findPayChannel(13);
            if (channel != null && channel.isInited()) {
                Logger.logTrace(PaymentManager.this.logTag, StringDecryptor.decode(new byte[]{}, 168));
                channel.pay(SdkCore.getInstance().getActivity(), result);
            }
        }
    };
    /**
     * Per-order quota check: queueOrder asks it before paying and processOrder records each
     * result; init loads its stored state.
     */
    public QuotaTracker orderMonitor = new QuotaTracker();
    /**
     * Held between showProgressDialog and dismissProgressDialog; reset to null on dismissal so the
     * next show creates a new dialog.
     */
    public ProgressDialog progressDialog = null;

    /**
     * Marker type accepted by openCertification and setCCertificationListener; it declares no
     * methods.
     */
    public interface CertificationCallback {
    }

    public interface ExitCallback {
        void onExit();

        void onExitOrder(PayOrder payResult);
    }

    public interface OrderCallback {
        void onOrder(PayOrder payResult);
    }

    /**
     * onChannelReady fires for already-initialized channels when the listener is set, and through
     * notifyChannelReady; onPayOrder comes from processOrder on the main thread.
     */
    public interface PayListener {
        void onChannelReady(PayChannel payChannel);

        void onPayOrder(PayOrder payResult);
    }

    /**
     * Receives orders passed to addOrder; results arriving before any registration are replayed
     * from pendingOrders.
     */
    public interface PayResultCallback {
        void onPayResult(PayOrder payResult);
    }

    public interface SubResultCallback {
    }

    /**
     * Looks the instance up in the Singleton registry by class and casts it.
     */
    public static PaymentManager getInstance() {
        return (PaymentManager) Singleton.getInstance(PaymentManager.class);
    }

    /**
     * Any value other than 10, 11 and 13 wins at once; HashMap order decides which one when there
     * are several. Otherwise 10 and 11 together give 13, and 11 or 10 alone gives itself.
     * Examples: values {10, 11} give 13, {11, 13} give 11, and {13} alone gives 0.
     */
    public final void updateMarketType() {
        // No pay-order entries were loaded, so there is no market type.
        if (this.payTypeCounts.isEmpty()) {
            this.marketType = 0;
            return;
        }
        Iterator<String> it = this.payTypeCounts.keySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String key = it.next();
            Integer type = this.payTypeCounts.get(key);
            if (type.intValue() != 13 && type.intValue() != 11 && type.intValue() != 10) {
                // Stops at the first such value; the 10/11 combination rules below are never
                // reached.
                this.marketType = type.intValue();
                return;
            }
        }
        boolean hasBothMarkets = this.payTypeCounts.containsValue(10) && this.payTypeCounts.containsValue(11);
        if (hasBothMarkets) {
            this.marketType = 13;
        } else if (this.payTypeCounts.containsValue(11)) {
            this.marketType = 11;
        } else if (this.payTypeCounts.containsValue(10)) {
            this.marketType = 10;
        } else {
            this.marketType = 0;
        }
    }

    /**
     * Logs one trace line per class name in each static list, or one fixed line when a list is
     * empty; loadChannelConfig calls it after each successful load.
     */
    public final void logOrderLists() {
        List<String> list = payChannelClassNames;
        if (!list.isEmpty()) {
            for (String className : list) {
                Logger.logTrace(this.logTag, StringDecoder.decode(new byte[]{}, 143) + className);
            }
        } else {
            Logger.logTrace(this.logTag, StringDecoder.decode(new byte[]{}, 80));
        }
        List<String> list2 = appListenerClassNames;
        if (!list2.isEmpty()) {
            for (String className : list2) {
                Logger.logTrace(this.logTag, StringDecryptor.decode(new byte[]{}, 44) + className);
            }
            return;
        }
        Logger.logTrace(this.logTag, StringDecoder.decode(new byte[]{}, 250));
    }

    /**
     * Replays onChannelReady for channels already initialized, so a listener set late still hears
     * about them; passing null clears the listener and replays nothing.
     */
    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
        if (payListener != null) {
            for (PayChannel channel : this.payChannels) {
                if (channel != null && channel.isInited()) {
                    this.payListener.onChannelReady(channel);
                }
            }
        }
    }

    /**
     * Lets channels report readiness; it is dropped when no listener is set.
     */
    public void notifyChannelReady(PayChannel channel) {
        PayListener payListener = this.payListener;
        if (payListener != null) {
            payListener.onChannelReady(channel);
        }
    }

    /**
     * submitOrder sends analytics first for status 0. Listener delivery is posted to the main
     * thread only for API versions 1 and 2, and other versions skip it. The quota tracker records
     * every order either way.
     */
    public void processOrder(final PayOrder result) {
        Logger.logDebug(this.logTag, StringDecryptor.decode(new byte[]{}, 89));
        submitOrder(result);
        if (result.getApiVersion() == 1) {
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    if (PaymentManager.this.payListener != null) {
                        PaymentManager.this.payListener.onPayOrder(result);
                    }
                    // A failed order (nonzero status) with pay attribute 1 is re-sent through
                    // payCallback, but only after a login state has been set.
                    if (PaymentManager.this.isLoginStateSet() && result.getStatus() != 0 && result.getPayAttribute() == 1) {
                        PaymentManager.this.payCallback.onOrder(result);
                    }
                }
            });
        } else if (result.getApiVersion() == 2) {
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    if (PaymentManager.this.payListener != null) {
                        PaymentManager.this.payListener.onPayOrder(result);
                    }
                }
            });
        }
        QuotaTracker quotaTracker = this.orderMonitor;
        if (quotaTracker != null) {
            quotaTracker.recordResult(result);
        }
    }

    /**
     * A page whose chapter is already in OrderManager's list is removed from it and creates no
     * order. Otherwise a visible item turns the page into an order that goes through addOrder. A
     * null item or page does nothing.
     */
    public void handlePayRequest(ItemDetail item, PageDetails page) {
        if (item == null || page == null) {
            return;
        }
        if (OrderManager.getInstance().containsValue(StringDecoder.decode(new byte[]{}, 146), page.getChapter())) {
            OrderManager.getInstance().removeFromList(StringDecryptor.decode(new byte[]{}, 105), page.getChapter());
        } else if (item.isVisible()) {
            PayOrder result = DeviceInfoUtils.toReportInfo(page);
            // getInstance() returns this same singleton, so the order enters addOrder's buffer and
            // callback path.
            getInstance().addOrder(result);
            Logger.logTrace(this.logTag, StringDecoder.decode(new byte[]{}, 87));
        }
    }

    public void setCCertificationListener(CertificationCallback listener) {
    }

    /**
     * Stores the runnable for runVivoPrivilege, then runs privilegeReadyRunnable at once. That
     * runnable must be set first through setPrivilegeReadyRunnable for the notification to happen.
     */
    public void setvivoPrivilegeGame(Runnable runnable) {
        this.vivoPrivilegeRunnable = runnable;
        Runnable runnable2 = this.privilegeReadyRunnable;
        if (runnable2 != null) {
            runnable2.run();
        }
    }

    /**
     * The cache is lazy, and 0 doubles as "not loaded". A stored 0 therefore sends every call back
     * to PrefsStore until saveMarketType records a nonzero type.
     */
    public int getSavedPayType() {
        int i = this.savedPayType;
        if (i == 0) {
            this.savedPayType = PrefsStore.getInt(StringDecryptor.decode(new byte[]{}, 138), 0);
        }
        return this.savedPayType;
    }

    public Context getContext() {
        return SdkCore.getInstance().getContext();
    }

    public void setSetupRunnable(Runnable setupRunnable) {
        this.setupRunnable = setupRunnable;
    }

    public void setOpenExitGameCallback(Runnable pRunnable) {
        this.exitGameRunnable = pRunnable;
    }

    public void setKillProcessCallback(Runnable runnable) {
        this.exitFallbackRunnable = runnable;
    }

    /**
     * The stored runnable is what the exit dialog's left button runs, taking priority over
     * setupRunnable.
     */
    public void setOpenSettingsCallback(Runnable runnable) {
        this.leftButtonRunnable = runnable;
    }

    /**
     * Runs only the kill-process fallback; exitGameRunnable is used by openExitGame instead.
     */
    public void exitGame() {
        if (this.exitFallbackRunnable != null) {
            this.exitFallbackRunnable.run();
        }
    }

    /**
     * All work runs on the main thread. Checks run in this order: quota, nonpositive fee, missing
     * channel or pay type 0, uninitialized channel; each failure sets status 1 and goes through
     * processOrder so listeners see it. Only an initialized channel whose pay type is not 0
     * receives pay.
     */
    public void queueOrder(final PayOrder result) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                // The error-code field is used as the fee here; submitOrder divides the same value
                // by 100 to get the analytics amount.
                int payFee = result.getErrCode();
                int payType = result.getPayType();
                // Runs before any check, so even orders that are rejected later update the stored
                // pay type and can bump OrderManager's retry counter.
                PaymentManager.this.saveMarketType(payType);
                // A true result from checkAndWarn means the quota blocks this fee, so the order
                // fails without reaching a channel.
                if (PaymentManager.this.orderMonitor != null && PaymentManager.this.orderMonitor.checkAndWarn(payFee)) {
                    Logger.logTrace(PaymentManager.this.logTag, StringDecryptor.decode(new byte[]{}, 48) + payFee);
                    result.setStatus(1);
                    result.setResultMsg(StringDecryptor.decode(new byte[]{}, 5));
                    PaymentManager.this.processOrder(result);
                } else if (payFee <= 0) {
                    Logger.logTrace(PaymentManager.this.logTag, StringDecoder.decode(new byte[]{}, 159) + payFee);
                    result.setStatus(1);
                    result.setResultMsg(StringDecryptor.decode(new byte[]{}, 148));
                    PaymentManager.this.processOrder(result);
                } else {
                    PayChannel channel = PaymentManager.this.findPayChannel(payType);
                    if (channel != null && channel.getPayType() != 0) {
                        // Copies channel data into the order before either branch, so the failure
                        // report for an uninitialized channel carries it as well.
                        result.applyPayResult(channel);
                        // Starts channel initialization but still fails this order; a later
                        // queueOrder with the same pay type can then reach pay.
                        if (!channel.isInited()) {
                            Logger.logTrace(PaymentManager.this.logTag, StringDecoder.decode(new byte[]{}, 203));
                            channel.init(SdkCore.getInstance().getContext());
                            result.setStatus(1);
                            result.setResultMsg(StringDecoder.decode(new byte[]{}, 145));
                            PaymentManager.this.processOrder(result);
                            return;
                        }
                        Logger.logTrace(PaymentManager.this.logTag, StringDecoder.decode(new byte[]{}, 115) + result.getPrepayId());
                        Logger.logTrace(PaymentManager.this.logTag, StringDecoder.decode(new byte[]{}, 23) + channel.getPayType());
                        channel.pay(SdkCore.getInstance().getActivity(), result);
                    } else {
                        // The channel's pay type is appended only when a channel was found, which
                        // here means its pay type was 0.
                        Logger.logTrace(PaymentManager.this.logTag, StringDecryptor.decode(new byte[]{}, 51) + (channel != null ? "" + channel.getPayType() : ""));
                        result.setStatus(1);
                        result.setResultMsg(StringDecryptor.decode(new byte[]{}, 213));
                        PaymentManager.this.processOrder(result);
                    }
                }
            }
        });
    }

    public void runSetupRunnable() {
        Runnable runnable = this.setupRunnable;
        if (runnable != null) {
            runnable.run();
        }
    }

    public void runVivoPrivilege() {
        Runnable runnable = this.vivoPrivilegeRunnable;
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Returns early while a dialog is showing; otherwise creation is posted to the main thread and
     * skipped when SdkCore has no activity. The title and message pair is chosen by comparing
     * Utils.getCountryCode with one decoded value.
     */
    public void showProgressDialog() {
        ProgressDialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        Logger.logTrace(this.logTag, StringDecryptor.decode(new byte[]{}, 179));
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (SdkCore.getInstance().getActivity() != null) {
                    Activity activity;
                    String title;
                    String message;
                    if (!Utils.getCountryCode().equals(StringDecryptor.decode(new byte[]{}, 127))) {
                        activity = SdkCore.getInstance().getActivity();
                        title = StringDecoder.decode(new byte[]{}, 177);
                        message = StringDecryptor.decode(new byte[]{}, 158);
                    } else {
                        activity = SdkCore.getInstance().getActivity();
                        title = StringDecryptor.decode(new byte[]{}, 225);
                        message = StringDecoder.decode(new byte[]{}, 188);
                    }
                    PaymentManager.this.progressDialog = ProgressDialog.show(activity, title, message);
                }
            }
        });
    }

    /**
     * Skips only when a dialog exists but is not showing. With no dialog at all it still posts,
     * which just resets the field to null.
     */
    public void dismissProgressDialog() {
        ProgressDialog dialog = this.progressDialog;
        if (dialog != null && !dialog.isShowing()) {
            return;
        }
        Logger.logTrace(this.logTag, StringDecoder.decode(new byte[]{}, 122));
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                ProgressDialog dialog = PaymentManager.this.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                PaymentManager.this.progressDialog = null;
            }
        });
    }

    /**
     * True when no certification runnable is registered.
     */
    public boolean isCertificationed() {
        return this.certificationRunnable == null;
    }

    /**
     * True when a more-games action has been registered, which is the runnable openMoreGame runs.
     */
    public boolean isMoreGame() {
        return this.moreGameRunnable != null;
    }

    /**
     * A matching feature flag forces true; otherwise true when either exit runnable is registered.
     */
    public boolean isExitGame() {
        if (Utils.getFeatureFlags().contains(StringDecoder.decode(new byte[]{}, 173))) {
            return true;
        }
        Runnable runnable = this.exitGameRunnable;
        return runnable != null || this.exitFallbackRunnable != null || runnable != null;
    }

    /**
     * Two independent posts: analytics runs 4000 ms later through MainHandler, while callback
     * delivery, or buffering when there is no callback, and PayReporter run on the next
     * main-thread turn.
     */
    public void addOrder(final PayOrder result) {
        Logger.logDebug(this.logTag, StringDecryptor.decode(new byte[]{}, 197));
        MainHandler.postDelayed3(new Runnable() {
            @Override
            public void run() {
                PaymentManager.this.submitOrder(result);
            }
        }, 4000L);
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                // With no callback yet, the order waits in pendingOrders for addPayResultCallback;
                // it is still reported to PayReporter right after.
                if (PaymentManager.this.payResultCallbacks == null || PaymentManager.this.payResultCallbacks.isEmpty()) {
                    PaymentManager.this.pendingOrders.add(result);
                } else {
                    PaymentManager.this.notifyPayResult(result);
                }
                PayReporter.reportOrder(PayOrder.toMap(result));
            }
        });
    }

    /**
     * Only status 0 reaches analytics. The amount is the error-code field divided by 100, so 600
     * becomes 6.0, and any Throwable is caught so analytics cannot break order handling.
     */
    public void submitOrder(PayOrder result) {
        Logger.logDebug(this.logTag, StringDecoder.decode(new byte[]{}, 33) + result.getStatus());
        if (result.getStatus() == 0) {
            try {
                AnalyticsAgent.getInstance().pay(result.getErrCode() / 100.0f, result.getPrepayId(), 1, result.getErrCode(), result.getPayType());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every registered callback receives the order in registration order; null entries are
     * skipped.
     */
    public final void notifyPayResult(PayOrder result) {
        if (this.payResultCallbacks.isEmpty()) {
            return;
        }
        for (PayResultCallback callback : this.payResultCallbacks) {
            if (callback == null) {
                continue;
            }
            callback.onPayResult(result);
        }
    }

    /**
     * Pending orders are flushed to all registered callbacks and then cleared. They can only build
     * up while no callback exists, so the first registrant is the one that receives them.
     */
    public void addPayResultCallback(PayResultCallback callback) {
        if (callback == null) {
            return;
        }
        this.payResultCallbacks.add(callback);
        List<PayOrder> list = this.pendingOrders;
        if (list != null && list.size() > 0) {
            for (PayOrder pr : this.pendingOrders) {
                notifyPayResult(pr);
            }
            this.pendingOrders.clear();
        }
    }

    /**
     * Null callbacks are ignored; others are appended without a duplicate check.
     */
    public void addPaySubResultCallback(SubResultCallback callback) {
        if (callback == null) {
            return;
        }
        this.subResultCallbacks.add(callback);
    }

    /**
     * Once the state is 2, later calls cannot change it.
     */
    public void setLoginState(int loginState) {
        if (this.loginState != 2) {
            this.loginState = loginState;
        }
    }

    /**
     * Only initialized channels receive lifecycle events; the same rule holds for the other
     * activity forwards below.
     */
    public void activityOnStart(Activity activity) {
        for (PayChannel channel : this.payChannels) {
            if (channel.isInited()) {
                channel.onStart(activity);
            }
        }
    }

    /**
     * After the first init, a recreated activity that implements IStart has its current intent
     * forwarded as a new intent. init then runs and does nothing on repeat calls.
     */
    public void activityOnCreate(Activity activity) {
        if (this.initialized && activity.getIntent() != null && (activity instanceof IStart)) {
            activityOnNewIntent(activity.getIntent());
        }
        init(activity);
    }

    public void activityOnResume(Activity activity) {
        for (PayChannel channel : this.payChannels) {
            if (channel.isInited()) {
                channel.onResume(activity);
            }
        }
        // Channels resume before OrderManager is asked to retry.
        OrderManager.getInstance().retryLater();
    }

    public void activityOnPause(Activity activity) {
        for (PayChannel channel : this.payChannels) {
            if (channel.isInited()) {
                channel.onPause(activity);
            }
        }
        // Channels pause before OrderManager releases.
        OrderManager.getInstance().release();
    }

    public void activityOnDestroy(Activity activity) {
        for (PayChannel channel : this.payChannels) {
            if (channel.isInited()) {
                channel.onDestroy(activity);
            }
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (PayChannel channel : this.payChannels) {
            if (channel.isInited()) {
                channel.onNewIntent(intent);
            }
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (PayChannel channel : this.payChannels) {
            if (channel.isInited()) {
                channel.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Order matters: the config load fills the class-name lists, plugins are created from them,
     * and only then does each plugin receive attachBaseContext.
     */
    public void applicationAttachBaseContext(Application application, Context baseContext) {
        initPayChannels(application);
        loadAppListeners();
        for (PayPlugin listener : this.appListeners) {
            listener.attachBaseContext(application, baseContext);
        }
    }

    /**
     * Forwards onCreate to the plugins created during attach; it does nothing if attach has not
     * run.
     */
    public void applicationOnCreate(Application application) {
        for (PayPlugin listener : this.appListeners) {
            listener.onCreate(application);
        }
    }

    /**
     * One-shot under synchronized(this); the flag is set first, so later calls do nothing even if
     * this run created no channels. Channels with pay attribute 1 are not initialized here and
     * start later through initChannel, from isPayTypeAvailable or resolvePayType.
     */
    public void init(Context context) {
        synchronized (this) {
            if (!this.initialized) {
                this.initialized = true;
                QuotaTracker quotaTracker = this.orderMonitor;
                boolean hasLazyChannel = false;
                byte[] bArr = new byte[17];
                bArr[0] = 15;
                bArr[1] = 102;
                bArr[2] = 1;
                bArr[3] = 96;
                bArr[4] = 13;
                bArr[5] = 104;
                bArr[6] = 55;
                bArr[7] = 71;
                bArr[8] = 38;
                bArr[9] = 95;
                bArr[10] = 0;
                bArr[11] = 114;
                bArr[12] = 23;
                bArr[13] = 116;
                bArr[14] = 27;
                bArr[15] = 105;
                bArr[16] = 13;
                // Quota state is loaded before any channel exists, so orders queued afterwards are
                // checked against it.
                quotaTracker.loadPrefs(StringDecoder.decode(bArr, 121));
                // Instantiate the configured channel classes; ones that fail to load are skipped
                for (String className : payChannelClassNames) {
                    ClassLoader classLoader = getClass().getClassLoader();
                    try {
                        Class<?> channelClass = classLoader.loadClass(className);
                        // Classes that do not implement PayChannel are skipped. newInstance needs
                        // a public no-argument constructor, and any exception from loading or
                        // construction drops that class quietly.
                        if (PayChannel.class.isAssignableFrom(channelClass)) {
                            PayChannel payChannel = (PayChannel) channelClass.newInstance();
                            this.payChannels.add(payChannel);
                        }
                    } catch (Exception e) {
                    }
                }
                for (PayChannel payChannel : this.payChannels) {
                    // Eager initialization for every channel except those with attribute 1;
                    // initChannel may still hold a channel back while a matching plugin is not
                    // initialized.
                    if (payChannel.getPayAttribute() != 1) {
                        initChannel(payChannel);
                    } else if (!hasLazyChannel) {
                        hasLazyChannel = true;
                    }
                }
                // OrderManager and the prefixed preferences are initialized only after the
                // channels exist.
                OrderManager.getInstance().init(context);
                PrefixedPrefs.init(getContext());
                // The special-channel flag is pushed only when a ServiceLocator instance exists at
                // this point.
                if (ServiceLocator.instance != null) {
                    boolean special = containsSpecialChannel(this.payChannels);
                    ServiceLocator.instance.setSpecialChannel(special);
                }
            }
            return;
        }
    }

    /**
     * True when any channel's pay type is 104, 106, 107 or 113; a null or empty list gives false.
     */
    public final boolean containsSpecialChannel(List<PayChannel> channelList) {
        if (channelList == null || channelList.size() == 0) {
            return false;
        }
        for (int i2 = 0; i2 < channelList.size(); i2++) {
            int type = channelList.get(i2).getPayType();
            if (type == 104 || type == 106 || type == 107 || type == 113) {
                return true;
            }
        }
        return false;
    }

    /**
     * One-shot under synchronized(this): it loads the config and then derives marketType from the
     * loaded counts.
     */
    public void initPayChannels(Context context) {
        synchronized (this) {
            if (!this.dataLoaded) {
                this.dataLoaded = true;
                loadChannelConfig(context);
                updateMarketType();
                Logger.logTrace(this.logTag, StringDecryptor.decode(new byte[]{}, 122) + this.marketType);
            }
        }
    }

    /**
     * Clears both static lists and the counts, then parses every resource string from the
     * configured asset directory as XML. From each document it takes the first element of four
     * tags: channel class, plugin class, pay-order key and count. An IO, parser or SAX exception
     * ends the whole loop and keeps what was already gathered.
     */
    public final void loadChannelConfig(Context context) {
        appListenerClassNames.clear();
        payChannelClassNames.clear();
        this.payTypeCounts.clear();
        try {
            List resources = AssetLoader.loadFromDirectory(context, SettingsManager.shared().readRaw(StringDecryptor.decode(new byte[]{}, 233)));
            // With no resources the method returns before logOrderLists, leaving everything empty.
            if (resources == null || resources.size() == 0) {
                Logger.logTrace(this.logTag, StringDecryptor.decode(new byte[]{}, 208));
                return;
            }
            Logger.logTrace(this.logTag, StringDecoder.decode(new byte[]{}, 167) + resources.size());
            for (String dataStr : (List<String>) resources) {
                // getBytes uses the platform default charset when turning the resource text into
                // parser input.
                Element rootElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(dataStr.getBytes())).getDocumentElement();
                if (rootElement != null) {
                    Object item = rootElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 235)).item(0);
                    if (item != null) {
                        if (!payChannelClassNames.contains(((Element) item).getTextContent())) {
                            payChannelClassNames.add(((Element) item).getTextContent());
                        }
                    }
                    Object item2 = rootElement.getElementsByTagName(StringDecryptor.decode(new byte[]{}, 40)).item(0);
                    if (item2 != null) {
                        if (!appListenerClassNames.contains(((Element) item2).getTextContent())) {
                            appListenerClassNames.add(((Element) item2).getTextContent());
                        }
                    }
                    Object item3 = rootElement.getElementsByTagName(StringDecryptor.decode(new byte[]{}, 79)).item(0);
                    String pay_order = item3 != null ? ((Element) item3).getTextContent() : "";
                    // The count defaults to 1 when its tag is missing or empty. A non-numeric
                    // count throws NumberFormatException, which none of the catches below handle.
                    int count = 1;
                    Object item4 = rootElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 144)).item(0);
                    if (item4 != null && ((Element) item4).getTextContent() != null && ((Element) item4).getTextContent().length() > 0) {
                        count = Integer.parseInt(((Element) item4).getTextContent());
                    }
                    // Entries need a nonempty pay-order key; a repeated key keeps the count from
                    // the last document, for example two documents with key x and counts 10 then
                    // 11 leave x mapped to 11.
                    if (pay_order.length() > 0) {
                        this.payTypeCounts.put(pay_order, Integer.valueOf(count));
                    }
                }
            }
        } catch (IOException e) {
            Logger.logDebugLine(this.logTag, StringDecoder.decode(new byte[]{}, 68) + e.getMessage());
        } catch (ParserConfigurationException e2) {
            Logger.logDebugLine(this.logTag, StringDecoder.decode(new byte[]{}, 211) + e2.getMessage());
        } catch (SAXException e3) {
            Logger.logDebugLine(this.logTag, StringDecoder.decode(new byte[]{}, 230) + e3.getMessage());
        }
        logOrderLists();
    }

    /**
     * Reads manifest meta-data and drops its first three characters when it is longer than three;
     * "abc123" gives "123", while null, empty or values of three characters or fewer come back
     * unchanged.
     */
    public String stripCodePrefix(String metaKey) {
        String string = DeviceUtils.getMetaData(SdkCore.getInstance().getContext(), metaKey);
        return (TextUtils.isEmpty(string) || string.length() <= 3) ? string : string.substring(3);
    }

    /**
     * One-shot under synchronized(this), with the same reflective pattern as init: only PayPlugin
     * implementations with a public no-argument constructor are kept.
     */
    public void loadAppListeners() {
        synchronized (this) {
            if (!this.appListenersLoaded) {
                this.appListenersLoaded = true;
                // Instantiate the configured listener classes; ones that fail to load are skipped
                for (String className : appListenerClassNames) {
                    ClassLoader classLoader = getClass().getClassLoader();
                    try {
                        Class<?> listenerClass = classLoader.loadClass(className);
                        if (PayPlugin.class.isAssignableFrom(listenerClass)) {
                            PayPlugin listener = (PayPlugin) listenerClass.newInstance();
                            this.appListeners.add(listener);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public Application getApplication() {
        return SdkCore.getInstance().getApplication();
    }

    /**
     * Bitmap-backed icons are returned directly; other drawable types are rendered into a new
     * bitmap by drawableToBitmap.
     */
    public final Bitmap getAppIconBitmap() {
        Drawable drawable = getApplication().getPackageManager().getApplicationIcon(getApplication().getApplicationInfo());
        Logger.logTrace(this.logTag, StringDecoder.decode(new byte[]{}, 247) + drawable.getClass().getName());
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = drawableToBitmap(drawable);
        }
        return bitmap;
    }

    /**
     * Builds a non-cancelable, untitled exit dialog with immersive flags. Its texts are chosen by
     * language and country, its left button runs the settings or setup runnable, and its right
     * button dismisses it.
     */
    public void showExitDialog() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(SdkCore.getInstance().getContext()).inflate(R.layout.xe3, null);
        ImageView ivIconNameLogo = (ImageView) linearLayout.findViewById(R.id.or);
        TextView tittle = (TextView) linearLayout.findViewById(R.id.tv_tittle);
        TextView desc = (TextView) linearLayout.findViewById(R.id.tv_desc);
        TextView ensure = (TextView) linearLayout.findViewById(R.id.tv_left_btn);
        TextView cancel = (TextView) linearLayout.findViewById(R.id.tv_right_btn);
        final Dialog dialog = new Dialog(SdkCore.getInstance().getContext());
        // Feature 1 is Window.FEATURE_NO_TITLE; 4098 combines SYSTEM_UI_FLAG_HIDE_NAVIGATION and
        // SYSTEM_UI_FLAG_IMMERSIVE.
        dialog.requestWindowFeature(1);
        dialog.setCancelable(false);
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.systemUiVisibility = 4098;
        dialog.getWindow().setAttributes(param);
        // 300 dp is capped to 90% of the screen width when wider; for example 900 px on a 720 px
        // screen becomes 648 px.
        int dialogWidth = ViewUtils.dpToPx(SdkCore.getInstance().getContext(), 300.0f);
        if (dialog.getWindow() != null) {
            DisplayMetrics metric = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;
            if (dialogWidth > width) {
                dialogWidth = (width * 9) / 10;
            }
        }
        // -2 is WRAP_CONTENT height and gravity 17 is Gravity.CENTER.
        LinearLayout.LayoutParams logoutParams = new LinearLayout.LayoutParams(dialogWidth, -2);
        logoutParams.gravity = 17;
        dialog.setContentView(linearLayout, logoutParams);
        Logger.logTrace(this.logTag, StringDecryptor.decode(new byte[]{}, 53));
        boolean isLogoText = SplashConfig.getInstance().getStringProperty(StringDecoder.decode(new byte[]{}, 12)).equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 148));
        if (isLogoText) {
            // Visibility 4 is INVISIBLE, so the icon keeps its space in the layout while the
            // configured logo-text mode is on.
            ivIconNameLogo.setVisibility(4);
        } else {
            ivIconNameLogo.setImageBitmap(getAppIconBitmap());
        }
        String curCountry = Utils.getCountryCode();
        String curLang = Locale.getDefault().getLanguage();
        boolean europeans = false;
        // Any of three country codes sets the europeans flag, which sends non-Chinese languages to
        // the fallback texts.
        if (curCountry.equals(StringDecryptor.decode(new byte[]{}, 9)) || curCountry.equals(StringDecryptor.decode(new byte[]{}, 137)) || curCountry.equals(StringDecryptor.decode(new byte[]{}, 26))) {
            europeans = true;
        }
        Logger.logTrace(this.logTag, StringDecoder.decode(new byte[]{}, 188) + curCountry + StringDecoder.decode(new byte[]{}, 156) + curLang + StringDecoder.decode(new byte[]{}, 209) + europeans);
        boolean textSet = false;
        String cancelText = null;
        // For Chinese, only one country gets the first text set and every other country falls to
        // the fallback. Locale.TRADITIONAL_CHINESE has the same language code as CHINESE, so any
        // other language reaches the second set unless europeans is true.
        if (curLang.equals(Locale.CHINESE.getLanguage())) {
            if (StringDecryptor.decode(new byte[]{}, 55).equals(curCountry)) {
                tittle.setText(StringDecoder.decode(new byte[]{}, 122));
                desc.setText(StringDecoder.decode(new byte[]{}, 126));
                ensure.setText(StringDecoder.decode(new byte[]{}, 192));
                cancelText = StringDecryptor.decode(new byte[]{}, 129);
                textSet = true;
            }
        } else if (!curLang.equals(Locale.TRADITIONAL_CHINESE.getLanguage()) && !europeans) {
            tittle.setText(StringDecoder.decode(new byte[]{}, 42));
            desc.setText(StringDecryptor.decode(new byte[]{}, 236));
            ensure.setText(StringDecoder.decode(new byte[]{}, 44));
            cancelText = StringDecoder.decode(new byte[]{}, 44);
            textSet = true;
        }
        // Fallback texts when neither localized variant applies
        if (!textSet) {
            tittle.setText(StringDecoder.decode(new byte[]{}, 244));
            desc.setText(StringDecoder.decode(new byte[]{}, 230));
            ensure.setText(StringDecryptor.decode(new byte[]{}, 187));
            cancelText = StringDecoder.decode(new byte[]{}, 188);
        }
        cancel.setText(cancelText);
        // The left button never dismisses the dialog itself; it runs leftButtonRunnable, or
        // setupRunnable when that is null, or nothing.
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PaymentManager.this.leftButtonRunnable != null) {
                    PaymentManager.this.leftButtonRunnable.run();
                } else if (PaymentManager.this.setupRunnable != null) {
                    PaymentManager.this.setupRunnable.run();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A matching feature flag makes the logout view visible (visibility 0) and wires it to
        // SdkCore.logout.
        if (Utils.getFeatureFlags().contains(StringDecoder.decode(new byte[]{}, 19))) {
            TextView logout = (TextView) linearLayout.findViewById(R.id.tv_logout);
            logout.setVisibility(0);
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SdkCore.getInstance().logout();
                }
            });
        }
        dialog.show();
    }

    public boolean openAppraise() {
        return openMarket(Utils.getAppraisePackageName());
    }

    public boolean openMarket(String pkgname) {
        return Utils.openMarket(SdkCore.getInstance().getActivity(), pkgname);
    }

    /**
     * Posted to the main thread; it does nothing when no more-games runnable is registered.
     */
    public void openMoreGame() {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (PaymentManager.this.moreGameRunnable != null) {
                    PaymentManager.this.moreGameRunnable.run();
                }
            }
        });
    }

    /**
     * Priority order: exitGameRunnable, then exitFallbackRunnable, and the built-in dialog only
     * when neither is set.
     */
    public void openExitGame() {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (PaymentManager.this.exitGameRunnable != null) {
                    PaymentManager.this.exitGameRunnable.run();
                } else if (PaymentManager.this.exitFallbackRunnable != null) {
                    PaymentManager.this.exitFallbackRunnable.run();
                } else {
                    PaymentManager.this.showExitDialog();
                }
            }
        });
    }

    /**
     * The certification runnable runs on the main thread when one is registered.
     */
    public void openCertification(CertificationCallback callback) {
        setCCertificationListener(callback);
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (PaymentManager.this.certificationRunnable != null) {
                    PaymentManager.this.certificationRunnable.run();
                }
            }
        });
    }

    public void setPrivilegeReadyRunnable(Runnable privilegeReadyRunnable) {
        this.privilegeReadyRunnable = privilegeReadyRunnable;
    }

    /**
     * Game and role info reaches only channels that are already initialized.
     */
    public void reportUserGameInfo(String roleId, String level, int gde, String gn, String balance, String vip, int role_state, int party_id, String gs) {
        for (PayChannel channel : this.payChannels) {
            if (channel.isInited()) {
                channel.reportUserGameInfo(roleId, level, gde, gn, balance, vip, role_state, party_id, gs);
            }
        }
    }

    /**
     * The bitmap takes the drawable's intrinsic size; createBitmap throws IllegalArgumentException
     * when either size is zero or less, as with drawables that report -1.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * isPayTypeAvailable may initialize the market channel as a side effect; 0 is returned when it
     * cannot be used.
     */
    public final int getAvailableMarketType() {
        if (isPayTypeAvailable(this.marketType)) {
            return this.marketType;
        }
        return 0;
    }

    /**
     * The pay type is persisted only when the stored value differs from it or is 0, and it is
     * always cached. Types 10 and 11 also raise OrderManager's retry count.
     */
    public void saveMarketType(int type) {
        int pay_type = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 119), 0);
        if (pay_type == 0 || pay_type != type) {
            PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 180), type);
        }
        this.savedPayType = type;
        if (11 == type || 10 == type) {
            OrderManager.getInstance().increaseRetry();
        }
    }

    public boolean isLoginStateSet() {
        return this.loginState > 0;
    }

    /**
     * When the requested type changes, it is resolved on the main thread and stored as the
     * default. Independently, each call checks a remote-config URL and downloads the file in the
     * background when it is new and nonempty.
     */
    public void setRequestedPayType(final int requestedPayType) {
        if (this.requestedPayType != requestedPayType) {
            this.requestedPayType = requestedPayType;
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    int resolvedPayType = PaymentManager.this.resolvePayType(requestedPayType);
                    if (resolvedPayType != PaymentManager.this.getDefaultPayType()) {
                        PaymentManager.this.setDefaultPayType(resolvedPayType);
                    }
                }
            });
        }
        final String sniUrl = RemoteConfig.getString(StringDecryptor.decode(new byte[]{}, 130));
        if (sniUrl.length() > 0 && !this.lastDownloadUrl.equals(sniUrl)) {
            // The URL is recorded before the download starts, so a failed download is not retried
            // for the same URL.
            this.lastDownloadUrl = sniUrl;
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    PaymentManager.this.downloadFile(PaymentManager.this.getApplication().getFilesDir().getAbsolutePath(), sniUrl);
                }
            });
        }
    }

    /**
     * The file name is taken after the last decoded separator in the URL and replaced by the
     * regex's first group when the header matches. The target must resolve inside dir; the body is
     * copied in 1024-byte chunks, and every exception is caught.
     */
    public void downloadFile(String dir, String fileUrl) {
        try {
            System.currentTimeMillis();
            URL url = new URL(fileUrl);
            URLConnection conn = url.openConnection();
            conn.connect();
            conn.setConnectTimeout(15000);
            String fileName = fileUrl.substring(fileUrl.lastIndexOf(StringDecryptor.decode(new byte[]{}, 81)) + 1);
            String dsip = conn.getHeaderField(StringDecryptor.decode(new byte[]{}, 245));
            if (dsip != null) {
                Pattern pat = Pattern.compile(StringDecoder.decode(new byte[]{}, 244));
                Matcher mat = pat.matcher(dsip);
                if (mat.find()) {
                    fileName = mat.group(1);
                }
            }
            InputStream is = conn.getInputStream();
            int len = conn.getContentLength();
            // Only a missing length together with a null stream is rejected; the exception lands
            // in the catch below.
            if (len <= 0 && is == null) {
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, 149));
            }
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            File target = new File(dir + StringDecryptor.decode(new byte[]{}, 139) + fileName);
            // A header-supplied name such as "../x" resolves outside dir and is rejected after
            // closing the stream.
            if (!isInsideDir(file, target)) {
                is.close();
                return;
            }
            FileOutputStream fos = new FileOutputStream(target);
            int ch = 0;
            byte[] buf = new byte[1024];
            while (true) {
                ch = is.read(buf);
                if (ch != -1) {
                    fos.write(buf, 0, ch);
                } else {
                    is.close();
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks, and the trailing separator keeps a sibling from
     * passing; with base /data/files, the target /data/files2/x fails the check.
     */
    private static boolean isInsideDir(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    /**
     * A default of 0 is filled lazily from a positive requested type. A nonzero marketType then
     * wins over any default below 10; with marketType 11, a default of 1 returns 11 and a default
     * of 13 returns 13.
     */
    public int getDefaultPayType() {
        int i = this.defaultPayType;
        if (i == 0 && this.requestedPayType > 0) {
            setDefaultPayType(resolvePayType(this.requestedPayType));
        }
        if (getMarketType() != 0 && this.defaultPayType < 10) {
            return getMarketType();
        }
        return this.defaultPayType;
    }

    public void setDefaultPayType(int defaultPayType) {
        this.defaultPayType = defaultPayType;
    }

    /**
     * An initialized channel reports its fee info, or an empty string until its init finishes, and
     * counts as available. Otherwise plugins that report themselves initialized are dropped. A
     * plugin that is not initialized and shares the channel's pay type makes this return false
     * without starting init. Init uses the activity when there is one, else the context.
     */
    public final boolean initChannel(PayChannel channel) {
        if (channel.isInited()) {
            if (channel.isInitFinished()) {
                PayReporter.reportFeeInfo(channel.getPayType(), channel.getFeeInfoString());
            } else {
                PayReporter.reportFeeInfo(channel.getPayType(), "");
            }
            return true;
        }
        Iterator<PayPlugin> listenerIterator = this.appListeners.iterator();
        while (listenerIterator.hasNext()) {
            PayPlugin listener = listenerIterator.next();
            if (listener.isInited()) {
                listenerIterator.remove();
            } else if (listener.getPayType() == channel.getPayType()) {
                return false;
            }
        }
        Activity activity = SdkCore.getInstance().getActivity();
        return channel.init(activity != null ? activity : SdkCore.getInstance().getContext());
    }

    /**
     * Only the first channel with the type is checked, and checking it can start its
     * initialization; unknown types give false.
     */
    public boolean isPayTypeAvailable(int payType) {
        for (PayChannel channel : this.payChannels) {
            if (channel.getPayType() == payType) {
                return initChannel(channel);
            }
        }
        return false;
    }

    /**
     * Plain lookup of the first channel with the type; unlike isPayTypeAvailable it never
     * initializes anything.
     */
    public PayChannel findPayChannel(int payType) {
        for (PayChannel channel : this.payChannels) {
            if (channel.getPayType() == payType) {
                return channel;
            }
        }
        return null;
    }

    public int getMarketType() {
        return this.marketType;
    }

    // Maps a requested pay mode to the pay type of an available channel, or 0
    public int resolvePayType(int requestedType) {
        // 0 and 1 both mean "use the market type if its channel can be used".
        if (requestedType == 0 || 1 == requestedType) {
            return getAvailableMarketType();
        }
        // Other codes map to channel types, for example 2 to 1, 4 to 5, 5 to 6, 6 to 7 and 8 to 2,
        // each only when that channel is available.
        if (2 == requestedType) {
            if (isPayTypeAvailable(1)) {
                return 1;
            }
        } else if (3 == requestedType) {
            if (isPayTypeAvailable(3)) {
                return 3;
            }
        } else if (4 == requestedType) {
            if (isPayTypeAvailable(5)) {
                return 5;
            }
        } else if (5 == requestedType) {
            if (isPayTypeAvailable(6)) {
                return 6;
            }
        } else if (6 == requestedType) {
            if (isPayTypeAvailable(7)) {
                return 7;
            }
        } else if (8 == requestedType) {
            if (isPayTypeAvailable(2)) {
                return 2;
            }
        } else if (10 == requestedType) {
            if (isPayTypeAvailable(10)) {
                return 10;
            }
        } else if (14 == requestedType) {
            // 14 gives 10 without checking whether a type-10 channel is available.
            return 10;
        } else if (11 == requestedType) {
            if (isPayTypeAvailable(11)) {
                return 11;
            }
        } else if (12 == requestedType) {
            if (isPayTypeAvailable(this.marketType)) {
                return this.marketType;
            }
            // getAvailableMarketType repeats the same check, so 12 yields marketType when its
            // channel is usable and 0 otherwise.
            return getAvailableMarketType();
        } else if (13 == requestedType) {
            if (isPayTypeAvailable(13)) {
                return 13;
            }
            // When no type-13 channel is usable, 13 falls back to the market type, or 0.
            return getAvailableMarketType();
        }
        // Unlisted codes, such as 7 or 9, and every failed availability check end here with 0.
        return 0;
    }
}
