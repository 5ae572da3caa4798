/*
 * Keeps one process-wide instance that records the host app's login outcome, passes it to
 * per-activity account callbacks and reports account events. init must run first: it fixes the
 * application context, package name and app type once, and registers lifecycle callbacks. Those
 * callbacks track which filtered activity was last resumed, keep per-class resumed flags, and drop
 * the callbacks of destroyed activities. onLoginResult saves a logged-in flag, stores the account
 * id, then calls every registered callback with a login, logout or cancel outcome chosen from the
 * result code. openWebUrl hands network URLs to a client activity through JumpUtils, launching
 * from the last resumed filtered activity when there is one.
 */
package com.vivo.unionsdk.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.params.Params;
import com.vivo.unionsdk.AccountStore;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.deviceinfo.ReportUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 账号（登录和登出）管理类
 */
public class AccountManager {
    /**
     * Created lazily by getInstance under the class lock, so concurrent first calls still share
     * one instance.
     */
    private static AccountManager instance;
    // 调用方传入的context对应的Application级别context，有别于activity的context
    private Context context;
    private String packageName;
    private int appType;
    /**
     * Keyed by the activity's canonical class name, so two live instances of one activity class
     * share a slot and the later registration replaces the earlier one; the map is created on the
     * first registerCallback.
     */
    private HashMap<String, VivoAccountCallback> callbacks;

    /**
     * Set only through setLoginResult; onLoginResult does not update it.
     */
    private Params loginResult;

    //是否有Activity处于onResumed状态
    private boolean loginActivityResumed;

    //最近一次处于onResumed状态的Activity，跳转时优先作为context使用
    private Activity currentActivity = null;

    //用来保存每个Activity的onReusmed状态
    private HashMap<String, Boolean> activityResumedStates = new HashMap<>();

    /**
     * True while at least one filtered activity class has resumed with no later pause of that
     * class; an empty map gives false.
     */
    public boolean isAnyActivityResumed() {
        return activityResumedStates.containsValue(true);
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Only the first call takes effect, and later calls just log a warning, so the first context
     * and app type stay fixed. The Application cast relies on getApplicationContext returning the
     * Application object.
     */
    public void init(Context context, VivoConfigInfo info) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            this.packageName = this.context.getPackageName();
            this.appType = info.getAppType();
            LOG.i(StringDecoder.decode(new byte[]{}, 146),
                    StringDecoder.decode(new byte[]{}, 169) + packageName
                            + StringDecryptor.decrypt(new byte[]{}, 127) + appType);
            registerLifecycleCallbacks((Application) this.context);
        } else {
            LOG.w(StringDecoder.decode(new byte[]{}, 4), StringDecryptor.decrypt(new byte[]{}, 161));
        }
    }

    /**
     * A null activity is ignored, while a null callback is stored and later skipped by
     * onLoginResult.
     */
    public void registerCallback(Activity activity, VivoAccountCallback callback) {
        if (activity == null) {
            return;
        }

        if (callbacks == null) {
            callbacks = new HashMap<>();
        }
        callbacks.put(activity.getClass().getCanonicalName(), callback);
    }

    /**
     * Result 0 with non-null data means login and 2 means logout; anything else is treated as
     * cancel, including 0 with null data. For example, result 0 with null data stores false and
     * sends onVivoAccountLoginCancel plus a report with no account.
     */
    public void onLoginResult(int result, Params data, int exitCode) {
        // 记录是否已登录
        if (context != null) {
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
            // commit writes synchronously, so the flag is saved before any callback runs; it is
            // true only for a real login.
            p.edit().putBoolean(StringDecoder.decode(new byte[]{}, 116), result == 0 && data != null).commit();
        }

        if (data != null) {
            // The account id is stored whenever data is present, even for logout or cancel
            // results.
            AccountStore.getInstance(context).setAccountId(data.getId());
        }

        if (callbacks != null) {
            for (Map.Entry<String, VivoAccountCallback> entry : callbacks.entrySet()) {
                VivoAccountCallback callback = entry.getValue();
                if (null == callback) {
                    continue;
                }

                if (entry.getKey() != null && entry.getKey() instanceof String) {
                    String key = entry.getKey();
                    LOG.d(StringDecryptor.decrypt(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 101) + key);
                }

                LOG.d(StringDecoder.decode(new byte[]{}, 61), StringDecryptor.decrypt(new byte[]{}, 85) + callback.toString());
                // The report is sent once per non-null callback, so with two registered callbacks
                // one login produces two reports; logout sends none.
                if (result == 0 && data != null) {
                    callback.onVivoAccountLogin(data.getOpenId(), data.getNickname(), data.getToken());
                    reportLoginEvent(result, data.getId(), data.getNickname());
                } else if (result == 2) {
                    callback.onVivoAccountLogout(exitCode);
                } else {
                    callback.onVivoAccountLoginCancel();
                    reportLoginEvent(result, null, null);
                }
            }
        }
    }

    // 账号事件上报
    private void reportLoginEvent(int result, String accountId, String accountName) {
        // This default applies to every result except 0 and 2; result 2 yields a null value,
        // though onLoginResult never reports a logout.
        String actionValue = StringDecryptor.decrypt(new byte[]{}, 199);
        if (result == 0) {
            actionValue = StringDecoder.decode(new byte[]{}, 113);
        } else if (result == 2) {
            actionValue = null;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecryptor.decrypt(new byte[]{}, 137), StringDecryptor.decrypt(new byte[]{}, 82));
        map.put(StringDecoder.decode(new byte[]{}, 185), actionValue);
        map.put(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 134));
        // For a cancel, accountId and accountName are both null.
        ReportUtils.reportData(map, context, appType, packageName, accountId, accountName);
    }

    /**
     * Only whether reason is null or empty decides which of two fixed values is sent; the reason
     * text itself is not included.
     */
    public void reportEvent(String reason) {
        ReportUtils.reportWithParams(context, StringDecryptor.decrypt(new byte[]{}, 233),
                new String[]{TextUtils.isEmpty(reason) ? StringDecryptor.decrypt(new byte[]{}, 47)
                        : StringDecryptor.decrypt(new byte[]{}, 137)});
    }

    public void openWebUrl(Activity activity, String url, int type) {
        // Null, non-http and non-https URLs return here with no jump and no feedback.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecryptor.decrypt(new byte[]{}, 104), String.valueOf(1001));
        map.put(StringDecryptor.decrypt(new byte[]{}, 142), url);
        map.put(StringDecryptor.decrypt(new byte[]{}, 22), String.valueOf(type));

        // Prefers the last resumed filtered activity as the launch context, while the package name
        // still comes from the activity passed in.
        Activity targetActivity = null == currentActivity ? activity : currentActivity;
        String packageName = activity.getPackageName();
        JumpUtils.jumpToClientActivity(targetActivity, StringDecryptor.decrypt(new byte[]{}, 36), packageName, map);
    }

    public void setLoginResult(Params data) {
        loginResult = data;
    }

    public Params getLoginResult() {
        return loginResult;
    }

    /**
     * Called once, from the first init.
     */
    private void registerLifecycleCallbacks(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                loginActivityResumed = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                loginActivityResumed = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only filtered class names update currentActivity and the resumed map; other
                // activities leave both unchanged.
                if (ActivityFilter.isFiltered(activity.getClass().getCanonicalName())) {
                    currentActivity = activity;
                    loginActivityResumed = true;

                    activityResumedStates.put(activity.getClass().getCanonicalName(), true);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                loginActivityResumed = false;
                //用来保存，每个Activity的onReusmed状态
                activityResumedStates.put(activity.getClass().getCanonicalName(), false);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                loginActivityResumed = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                loginActivityResumed = false;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                loginActivityResumed = false;
                // Clears the reference so a destroyed activity is never used as the launch context
                // in openWebUrl.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
                if (callbacks != null) {
                    // Removal is by class name, so destroying one instance also drops the callback
                    // registered by another live instance of the same class.
                    callbacks.remove(activity.getClass().getCanonicalName());
                }
            }
        });
    }
}
