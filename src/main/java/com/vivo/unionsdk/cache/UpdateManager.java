/*
 * A process-wide singleton that keeps a local config cache and refreshes it from a remote
 * endpoint. init must run before any other method, because it creates the store, the callback list
 * and the main-thread handler. checkUpdate queues the caller's callback and then decides whether
 * the cached config is enough: either the package name appears in a saved config value or the last
 * successful fetch is within the interval. Otherwise it fetches, stores the map that CacheParser
 * returns and records the fetch time. Queued callbacks run on the main thread, and the list is
 * cleared after each dispatch.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.FlagStore;
import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.login.AccountCookieManager;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 更新管理类
 */
public class UpdateManager {

    /**
     * The stored interval is multiplied by this value, so the default of 60 becomes 60 × 60,000 =
     * 3,600,000 ms, which is one hour.
     */
    private static long millisPerUnit = 60 * 1000;
    private static long intervalSeconds = 60;

    private Handler handler;
    private Context context;
    private boolean loading;
    private CacheStore store;
    private List<UpdateCallback> callbacks;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        store = new CacheStore(this.context);
        // A Vector synchronizes each call, so callers can add callbacks while the main thread
        // iterates and clears the list.
        callbacks = new Vector<>();
        handler = new Handler(Looper.getMainLooper());
    }

    public String getConfig(String key, String defValue) {

        return store.getString(key, defValue);
    }

    public void checkUpdate(String pkgName, UpdateCallback cb) {
        LOG.i(StringDecryptor.decrypt2(new byte[]{}, 217),
                StringDecoder.decode(new byte[]{},253) + pkgName);

        if (cb != null) {
            callbacks.add(cb);
        }

        boolean isSdkUpdate = false;
        String savedConfigs = store.getString(StringDecoder.decode(new byte[]{},74), "");
        // contains is a substring test on the whole saved string, so the check matches whenever
        // pkgName appears anywhere inside it.
        if (!TextUtils.isEmpty(pkgName) && savedConfigs.contains(pkgName)) {
            LOG.i(StringDecoder.decode(new byte[]{},2), StringDecryptor.decrypt2(new byte[]{}, 171));
            isSdkUpdate = true;
        }

        long lastCheckTime = FlagStore.getInstance(context).getLastCheckTime();

        try {
            // A non-numeric stored value throws here and lands in the catch, which leaves
            // isSdkUpdate as the package check set it. Example: if the last check was at 1,000 and
            // the interval is 3,600,000, any current time below 3,601,000 skips the fetch.
            long intervalTime = Integer.parseInt(store.getString(StringDecoder.decode(new byte[]{},106),
                    String.valueOf(intervalSeconds))) * millisPerUnit;
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 48), StringDecoder.decode(new byte[]{},203) + intervalTime);
            LOG.i(StringDecoder.decode(new byte[]{},129), StringDecoder.decode(new byte[]{}, 54) + lastCheckTime);
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 138), StringDecryptor.decrypt2(new byte[]{}, 142) + System.currentTimeMillis());
            if (lastCheckTime + intervalTime > System.currentTimeMillis()) {
                isSdkUpdate = true;
            }
        } catch (Exception e) {
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 28), StringDecryptor.decrypt2(new byte[]{}, 222) + e);
        }

        if (isSdkUpdate) {
            dispatchCallbacks();
        } else {
            // A zero time means no fetch has succeeded yet, so first-time callers wait for the
            // network result. Later callers are notified at once with the cached config while the
            // refresh runs.
            if (lastCheckTime != 0) {
                dispatchCallbacks();
            }

            fetchUpdate(pkgName);

        }
    }

    /**
     * Callbacks added after the post but before the runnable executes are also invoked, and then
     * cleared, in that same run.
     */
    private void dispatchCallbacks() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (UpdateCallback cb : callbacks) {
                    cb.onUpdated();
                }
                callbacks.clear();
            }
        });
    }

    private void fetchUpdate(String pkgName) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 244), StringDecryptor.decrypt2(new byte[]{}, 90));
        params.put(StringDecoder.decode(new byte[]{},218), pkgName);
        params.put(StringDecoder.decode(new byte[]{},39), StringDecoder.decode(new byte[]{},204));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The cached oaid value is sent only on Android 10 and later; on older versions the
            // parameter is left out.
            String oaid = new CacheStore(context).getString(StringDecryptor.decrypt2(new byte[]{}, 163), "");
            params.put(StringDecryptor.decrypt2(new byte[]{}, 192), oaid);
        }

        String lastAccount = AccountCookieManager.getInstance(context).getLastAccount();
        params.put(StringDecoder.decode(new byte[]{},48), lastAccount);

        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.i(StringDecryptor.decrypt2(new byte[]{}, 1), StringDecoder.decode(new byte[]{},150) + error.toString());
                dispatchCallbacks();
                loading = false;
            }

            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // The unchecked cast relies on CacheParser, which builds a Map<String, String>.
                Map<String, String> configs = (Map<String, String>) result.getData();
                if (configs != null) {
                    store.putAll(configs);
                }
                dispatchCallbacks();
                // The check time is written only on success, so after a failed fetch the next
                // checkUpdate fetches again.
                FlagStore.getInstance(context).setLastCheckTime(System.currentTimeMillis());
                loading = false;
            }
        };
        DataParser parser = new CacheParser(context);
        DataLoader.load(ResourceStrings.updateUrl, 0, params, listener, parser);
    }

    public interface UpdateCallback {
        void onUpdated();
    }

    public static class InstanceHolder {
        /**
         * The holder class creates the single instance when it is first initialized, on the first
         * getInstance call.
         */
        private static final UpdateManager INSTANCE = new UpdateManager();

        public static UpdateManager getInstance() {
            return INSTANCE;
        }
    }
}
