/*
 * Builds the ISdkClient asynchronously and hands it to one ClientLoadCallback. load starts a
 * worker task that may build a client from an installed plugin module, plus a delayed UI task that
 * gives a default client if the worker has not delivered first. Whichever path reaches callback
 * first uses it and then clears it, so the other path finds null and does nothing.
 */
package com.vivo.unionsdk.client2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.cache.UpdateManager;
import com.vivo.unionsdk.plugin.load.PluginLoader;
import com.vivo.unionsdk.module.plugin.ModuleInfo;
import com.vivo.unionsdk.module.plugin.ModuleInfoStore;
import com.vivo.unionsdk.module.plugin.update.UpdateChecker;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 功能：客户端加载类，支持异步
 */
public class ClientLoader {

    /**
     * Shared between the timeout task on the UI thread and loadClient on the worker; non-null
     * means no result has been delivered yet.
     */
    private ClientLoadCallback callback; // 保存活动ClientLoadCallback实例
    /**
     * Overwritten by every run of createDefaultClient or createPluginClient, so it follows the
     * last client built; it is null until one has run.
     */
    private ISdkClient degradeClient; // 降级客户端

    /**
     * 带callback的客户端加载
     */

    public void load(final Context context, ClientLoadCallback c, final int businessType) {
        callback = c;
        final SafetyTask uiTask = new SafetyTask() {
            @Override public void doTask() {
                if (callback != null) {
                    callback.onClientReady(createDefaultClient(context, businessType), STATE_TIME_OUT);
                    callback = null;// 置空，防止loadClient()内部修改了导致该callback重复回调
                }
            }
        };
        // Timeout fallback: uiTask runs after the 5 * 1000 delay and reports a default client with
        // STATE_TIME_OUT.
        ThreadUtils.runOnUiThread(5 * 1000, uiTask);
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override public void doTask() {
                loadClient(context, businessType);
                // uiTask is removed only after loadClient returns, so a slow load can still let
                // the timeout fire; the cleared callback then keeps the late result from being
                // delivered twice.
                ThreadUtils.removeFromUiThread(uiTask);
            }
        });
    }

    /**
     * 默认客户端，统一处理
     */
    private ISdkClient createDefaultClient(Context context, int businessType) {
        IClientPolicy factory = new ClientPolicyImpl();
        degradeClient = factory.createDegradeClient(context);
        SparseArray<ActivityInfo> availableActivities = SdkManager.getInstance().takeActivityInfo(context);
        return factory.createClient(context, StringDecoder.decode(new byte[]{}, 29), availableActivities, businessType);
    }

    /**
     * Returns null only when PluginLoader.loadPlugin reports failure; class lookup and
     * instantiation errors are thrown to the caller.
     */
    private ISdkClient createPluginClient(Context context, ModuleInfo moduleInfo, int businessType)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        boolean loaded = PluginLoader.loadPlugin(context, moduleInfo);

        if (!loaded) {
            return null;
        }

        ClassLoader loader = PluginLoader.createClassLoader(context, moduleInfo);
        // The policy class is looked up in the plugin's own class loader without being
        // initialised, then created with its no-argument constructor and cast to IClientPolicy.
        Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 202), false, loader);
        IClientPolicy factory = (IClientPolicy)clazz.newInstance();
        degradeClient = factory.createDegradeClient(context);
        SparseArray<ActivityInfo> availableActivities = SdkManager.getInstance().takeActivityInfo(context);

        return factory.createClient(context, StringDecoder.decode(new byte[]{}, 42), availableActivities, businessType);
    }

    public ISdkClient getClient() {
        return degradeClient;
    }

    /**
     * Chooses between the plugin client and the default client. state starts at STATE_NONE and
     * stays there when the plugin path is skipped or no module is installed.
     */
    private void loadClient(Context context, int businessType) {
        int state = STATE_NONE;
        ISdkClient client = null;

        String sdkConfig = UpdateManager.getInstance().getConfig(StringDecryptor.decrypt(new byte[]{}, 149),
                StringDecryptor.decrypt(new byte[]{}, 238));
        boolean loadPlugin = TextUtils.equals(sdkConfig, StringDecoder.decode(new byte[]{-37}, 234));
        String androidConfig = UpdateManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 167),
                String.valueOf(23));
        int androidVersion = Helpers.stringToInt(androidConfig, 23);
        // All three conditions must hold: third-party app, plugin switch on, and device API level
        // at least the configured minimum. For example, a configured 26 on API 25 skips the
        // plugin; an unparsable value falls back to 23.
        boolean allowLoadPlugin = Helpers.isThirdApp() && loadPlugin && Build.VERSION.SDK_INT >= androidVersion;

        if (allowLoadPlugin) {
            if (!Helpers.isVivoMobile()) {
                UpdateChecker.checkUpdate(context);
            }

            // 加载插件
            ModuleInfoStore store = ModuleInfoStore.getInstance(context);
            ModuleInfo moduleInfo = store.getInstalled();

            if (moduleInfo != null) {
                LOG.d(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 244) + moduleInfo.packageName);
                // A null result here means the plugin could not be loaded, and it is counted as
                // STATE_PLUGIN_ERROR.
                client = createPluginClientSafe(context, moduleInfo, businessType);
                if (client != null) {
                    state = STATE_PLUGIN;
                } else {
                    state = STATE_PLUGIN_ERROR;
                }
                StabilityReporter.reportLoad(context, state, moduleInfo.packageName, 1);
            }
        }

        // Covers three cases: plugin not allowed, no installed module, or a null plugin client.
        if (client == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 24), StringDecryptor.decrypt(new byte[]{}, 163));
            client = createDefaultClient(context, businessType);
        }

        if (callback != null) {
            callback.onClientReady(client, state);
            callback = null;
        }
    }

    /**
     * Any Throwable from plugin creation is reported to CrashReporter and replaced by a default
     * client, so it does not reach the worker thread.
     */
    private ISdkClient createPluginClientSafe(Context context, ModuleInfo info, int businessType) {
        try {
            return createPluginClient(context, info, businessType);
        } catch (Throwable t) {
            CrashReporter.getInstance().report(t, false);
        }
        return createDefaultClient(context, businessType);
    }

    /**
     * state is one of STATE_NONE, STATE_PLUGIN, STATE_PLUGIN_ERROR or STATE_TIME_OUT.
     */
    public interface ClientLoadCallback {

        /**
         * 客户端就绪
         *
         * @param state 状态，见ClientLoader的STATE_*常量
         */
        void onClientReady(ISdkClient client, int state);
    }

    /**
        未加载插件
    */
    private static final int STATE_NONE = 1;

    /**
        使用插件
    */
    private static final int STATE_PLUGIN = 0;

    /**
        插件加载异常
    */
    private static final int STATE_PLUGIN_ERROR = 2;

    /**
     * 超时，兜底用默认client
     */
    private static final int STATE_TIME_OUT = 3;
}
