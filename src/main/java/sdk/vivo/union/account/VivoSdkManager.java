/*
 * Wraps the vivo union SDK behind one process-wide instance. It gates privacy consent on granted
 * permissions and checks a remote config version. It registers a handler that reports missed
 * orders as complete. It forwards account login, cancel and logout events to both a per-call
 * listener and a stored one. addResultCallback queues a listener, and notifyResult later hands the
 * account id once to every queued listener and drops it, falling back to a stored preference when
 * the id is empty.
 */
package sdk.vivo.union.account;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.log.services.callbacks.listeners.AdEventListener;
import app.log.services.callbacks.listeners.ResultListener;
import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.asset.loader.PrefsStore;
import app.net.request.SdkCore;
import app.api.request.RemoteConfig;

public class VivoSdkManager {
    public static VivoSdkManager instance;
    /**
     * Listeners waiting for the account id; copy-on-write lets notifyResult remove entries while
     * it iterates its own snapshot.
     */
    public CopyOnWriteArrayList<ResultListener> resultCallbacks = new CopyOnWriteArrayList<>();
    public String accountId;
    /**
     * Becomes true once privacy has been agreed; after that, agreePrivacy returns early.
     */
    public boolean declare;
    /**
     * Second receiver of login events, read through getListener alongside the listener passed to
     * login.
     */
    public AdEventListener listener;

    public static VivoSdkManager getInstance() {
        if (instance == null) {
            synchronized (VivoSdkManager.class) {
                instance = new VivoSdkManager();
            }
        }
        return instance;
    }

    /**
     * True only when remote config reports a config present and a version of exactly 1; version 2
     * with a config, or version 1 without one, gives false.
     */
    public boolean checkPrivacyState() {
        int i = RemoteConfig.create().getVersion();
        boolean b = RemoteConfig.create().hasConfig();
        Logger.logTrace(StringDecryptor.decrypt(new byte[]{}, 231),
                StringDecoder.decode(new byte[]{}, 112) + i + StringDecryptor.decrypt(new byte[]{}, 109) + b);
        b = b && i == 1;
        return b;
    }

    public void registerMissOrderHandler(Context context) {
        try {
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 59), StringDecryptor.decrypt(new byte[]{}, 85));
            // Receives OrderResultInfo entries for orders whose result was not delivered; their
            // trans numbers are collected and reported complete in one batch.
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                @Override
                public void process(List list) {
                    Logger.logTrace(StringDecryptor.decrypt(new byte[]{}, 58),
                            StringDecryptor.decrypt(new byte[]{}, 7) + list);
                    // A null or empty list reports nothing, and null entries are skipped, so a
                    // list of three with one null reports two trans numbers.
                    if (list != null && list.size() != 0) {
                        List<String> pendings = new ArrayList<>();
                        for (int index = 0; index < list.size(); index++) {
                            if (list.get(index) != null) {
                                Logger.logTrace(StringDecryptor.decrypt(new byte[]{}, 229),
                                        StringDecryptor.decrypt(new byte[]{}, 206) + ((OrderResultInfo) list.get(index)).getCpOrderNumber()
                                                + StringDecryptor.decrypt(new byte[]{}, 78) + ((OrderResultInfo) list.get(index)).getTransNo());
                                pendings.add(((OrderResultInfo) list.get(index)).getTransNo());
                            }
                        }
                        Logger.logTrace(StringDecryptor.decrypt(new byte[]{}, 31),
                                StringDecoder.decode(new byte[]{}, 65) + pendings.size());
                        VivoUnionSDK.reportOrderComplete(pendings, true);
                    }
                }
            });
        } catch (Throwable thr) {
            // Any Throwable from registration, including a missing SDK class, is logged and
            // swallowed, so startup continues without the handler.
            Logger.logDebugLine(StringDecryptor.decrypt(new byte[]{}, 180),
                    StringDecoder.decode(new byte[]{}, 66) + thr);
        }
    }

    /**
     * Adds the listener once, ignoring duplicates. It then delivers at once if a stored flag is
     * set, otherwise after 2000 ms on the main handler.
     */
    public void addResultCallback(ResultListener result) {
        if (!resultCallbacks.contains(result)) {
            resultCallbacks.add(result);
        }
        if (PrefsStore.getBoolean(StringDecryptor.decrypt(new byte[]{}, 135), false)) {
            notifyResult(this.accountId);
        } else {
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads accountId when the task runs, so an id set during the 2 s wait is the
                    // one delivered.
                    notifyResult(getAccountId(VivoSdkManager.this));
                }
            }, 2000L);
        }
    }

    /**
     * Only stores the id; queued listeners are not notified until notifyResult runs.
     */
    public void setAccountId(String result) {
        this.accountId = result;
    }

    public void notifyResult(String accountId) {
        this.accountId = accountId;
        if (accountId == null || accountId.isEmpty()) {
            // Null or empty ids fall back to a stored preference string, with an empty string as
            // its default.
            this.accountId = PrefsStore.getString(StringDecryptor.decrypt(new byte[]{}, 79), "");
        }
        if (resultCallbacks == null) {
            return;
        }
        // Each callback is notified once and then removed
        for (ResultListener result : resultCallbacks) {
            if (result != null) {
                result.onResult(this.accountId);
            }
            // Null entries are removed as well, without any call.
            resultCallbacks.remove(result);
        }
    }

    /**
     * Each account event goes first to the listener given here, then to the stored listener field,
     * each skipped when null.
     */
    public void login(Activity activity, AdEventListener listener) {
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 152));
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String username, final String token) {
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 84),
                        StringDecoder.decode(new byte[]{}, 34) + username);
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setUserName(username);
                accountInfo.setToken(token);
                accountInfo.setOpenId(openId);
                cacheLoginInfo(accountInfo);
                if (listener != null) {
                    listener.onDataReady(openId, username, token);
                }
                if (getListener(VivoSdkManager.this) != null) {
                    getListener(VivoSdkManager.this).onDataReady(openId, username, token);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 190));
                if (listener != null) {
                    listener.onCancel();
                }
                if (getListener(VivoSdkManager.this) != null) {
                    getListener(VivoSdkManager.this).onCancel();
                }
            }

            @Override
            public void onVivoAccountLogout(int result) {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 112),
                        StringDecryptor.decrypt(new byte[]{}, 170) + result);
                if (listener != null) {
                    listener.onFailed(result);
                }
                if (getListener(VivoSdkManager.this) != null) {
                    getListener(VivoSdkManager.this).onFailed(result);
                }
            }
        });
    }

    /**
     * Agrees privacy with the SDK at most once per manager, and only when SdkCore reports all
     * permissions granted; otherwise nothing changes and a later call can try again.
     */
    public void agreePrivacy(Context context) {
        if (declare) {
            Logger.logTrace(StringDecryptor.decrypt(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 127));
            return;
        }
        boolean allPermissionGranted = SdkCore.getInstance().hasAllPermissionGranted();
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 36) + allPermissionGranted);
        if (allPermissionGranted) {
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 246), StringDecryptor.decrypt(new byte[]{}, 231));
            declare = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }

    public static AccountInfo cacheLoginInfo(AccountInfo accountInfo) {
        return accountInfo;
    }

    /**
     * Static accessor used by the anonymous callbacks to read the manager's stored listener.
     */
    public static AdEventListener getListener(VivoSdkManager manager) {
        return manager.listener;
    }

    /**
     * Static accessor read by the delayed task in addResultCallback.
     */
    public static String getAccountId(VivoSdkManager manager) {
        return manager.accountId;
    }
}
