/*
 * Central singleton that starts the SDK, hands the host a proxy client and later connects the real
 * client. init configures helper services, builds the proxy and starts ClientLoader with a
 * ClientCallback, which stores the loaded client in sdkClient and pendingClient. Until initClient
 * replays them, calls made on the proxy are queued in an InitQueue as MethodInvoker objects. The
 * static accessors take the instance explicitly so the callbacks and anonymous classes in this
 * package can reach its private state.
 */
package com.vivo.unionsdk.client2;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.monitor.ActivityTracker;
import com.vivo.unionsdk.cache.UpdateManager;
import com.vivo.unionsdk.deviceinfo.ReportUtils;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.hostname.StrictHostnameVerifier;
import com.vivo.unionsdk.init.queue.InitQueue;
import com.vivo.unionsdk.init.queue.MethodInvoker;
import com.vivo.unionsdk.login.SdkStartupManager;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.parser.DynamicLoadHelper;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class SdkManager {
    // Method names whose repeated calls are intercepted by the proxy client
    private static final Set<String> baseBlockedNames = new HashSet<String>() {
        {
            add(StringDecoder.decode(new byte[]{}, 104));
            add(StringDecryptor.decrypt(new byte[]{}, 49));
            add(StringDecoder.decode(new byte[]{}, 27));
        }
    };
    // Method names that trigger a device id request when called through the proxy client
    private static final Set<String> blockedNames = new HashSet<String>() {
        {
            // Relies on baseBlockedNames being declared above, since static fields initialize in
            // source order; reversed, getBaseBlockedNames would still return null here and addAll
            // would throw.
            addAll(SdkManager.getBaseBlockedNames());
            add(StringDecryptor.decrypt(new byte[]{}, 48));
            add(StringDecoder.decode(new byte[]{}, 118));
            add(StringDecryptor.decrypt(new byte[]{}, 164));
        }
    };
    /**
     * Null until ClientCallback sets it; the proxy only logs a warning while it is null.
     */
    private ISdkClient sdkClient;
    private SdkInitCallback initCallback;
    private ISdkClient proxyClient;
    /**
     * The client the init queue is started on in initClient.
     */
    private ISdkClient pendingClient;
    private Context appContext;
    /**
     * Stays 1 until init copies the configured app type.
     */
    private int appType = 1;
    /**
     * Delegate for the default verifier installed by installHostnameVerifier.
     */
    private final HostnameVerifier hostnameVerifier = new StrictHostnameVerifier(false);
    /**
     * Filled by init, putConfig and initClient, then passed whole to the init queue.
     */
    private final Map<String, String> configMap = new HashMap<>();
    private final InitQueue initHelper = new InitQueue();
    /**
     * Becomes null after takeActivityInfo, so activity tracking can be taken only once.
     */
    private ActivityTracker tracker = new ActivityTracker();

    public static HostnameVerifier getHostnameVerifier(SdkManager manager) {
        return manager.hostnameVerifier;
    }

    public static Context getAppContext(SdkManager manager) {
        return manager.appContext;
    }

    public static ISdkClient getSdkClient(SdkManager manager) {
        return manager.sdkClient;
    }

    public static SdkInitCallback getInitCallback(SdkManager manager) {
        return manager.initCallback;
    }

    public static InitQueue getInitHelper(SdkManager manager) {
        return manager.initHelper;
    }

    public static Map getConfigMap(SdkManager manager) {
        return manager.configMap;
    }

    public static int getAppType(SdkManager manager) {
        return manager.appType;
    }

    public static Set getBlockedNames() {
        return blockedNames;
    }

    public static ISdkClient setPendingClient(SdkManager manager, ISdkClient client) {
        manager.pendingClient = client;
        return client;
    }

    /**
     * Creates a client that records every call in the init queue instead of running it.
     */
    private ISdkClient createProxyClient() {
        InvocationHandler invocationHandler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // For the base names, DoubleCallInterceptor decides per generic signature whether
                // a call is a repeat; an intercepted call is dropped without being queued.
                if (SdkManager.getBaseBlockedNames().contains(method.getName()) && DoubleCallInterceptor.intercept(method.toGenericString())) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 27) + method.toGenericString());
                    return null;
                }
                LOG.d(StringDecryptor.decrypt(new byte[]{}, 154), StringDecryptor.decrypt(new byte[]{}, 68) + method.toGenericString() + StringDecoder.decode(new byte[]{}, 129) + Helpers.isDynamicEnv());
                String methodName = method.getName();
                // One specific method name reconfigures startup with the privacy flag forced to
                // true and the current app type.
                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 79), methodName)) {
                    SdkStartupManager.getInstance().configure(true, SdkManager.getAppType(SdkManager.this));
                }
                // blockedNames includes the base names, so calls to those also request device ids
                // when they are not intercepted.
                if (SdkManager.getBlockedNames().contains(method.getName())) {
                    MiitIds.getDeviceAvalidIds(SdkManager.getAppContext(SdkManager.this));
                }
                // Each call that gets this far is queued whether or not the real client exists; a
                // missing client only adds a warning.
                MethodInvoker methodInvoker = new MethodInvoker(method, args);
                SdkManager.getInitHelper(SdkManager.this).enqueue(methodInvoker);
                if (SdkManager.getSdkClient(SdkManager.this) == null) {
                    LOG.w(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 168) + method.toGenericString());
                }
                // The proxy returns null for every method, so callers get no result from it.
                return null;
            }
        };
        // The proxy implements only ISdkClient and is defined by SdkManager's class loader.
        return (ISdkClient) Proxy.newProxyInstance(SdkManager.class.getClassLoader(), new Class[]{ISdkClient.class}, invocationHandler);
    }

    /**
     * Always returns the same instance held by Holder.
     */
    public static SdkManager getInstance() {
        return Holder.get();
    }

    private SdkManager() {
    }

    /**
     * Created once on first use and reused; init calls this before loading so host calls are
     * queued from the start.
     */
    public ISdkClient getProxyClient() {
        if (this.proxyClient == null) {
            this.proxyClient = createProxyClient();
        }
        return this.proxyClient;
    }

    public ClassLoader getClientClassLoader() {
        if (this.sdkClient == null) {
            return SdkManager.class.getClassLoader();
        }
        return this.sdkClient.getClass().getClassLoader();
    }

    public static ISdkClient setSdkClient(SdkManager manager, ISdkClient client) {
        manager.sdkClient = client;
        return client;
    }

    public static Set getBaseBlockedNames() {
        return baseBlockedNames;
    }

    /**
     * Skipped entirely when the first config value matches a fixed value. Otherwise a process-wide
     * default HTTPS verifier is installed only when the package name occurs in a second config
     * value; that verifier rejects hosts found in a third value and delegates the rest to the
     * strict verifier. Both checks use substring matching, so package "a.b" matches a list
     * containing "a.bc", and host "b.c" is rejected by a list containing "a.b.c". Any exception is
     * logged and leaves the previous default verifier in place.
     */
    private void installHostnameVerifier(Context context) {
        try {
            if (TextUtils.equals(UpdateManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 165)), StringDecryptor.decrypt(new byte[]{}, 54))) {
                return;
            }
            // A missing key yields "", so contains is false and no verifier is installed.
            if (UpdateManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 151), "").contains(context.getPackageName())) {
                final String config = UpdateManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 206), "");
                HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String host, SSLSession session) {
                        if (!TextUtils.isEmpty(config) && config.contains(host)) {
                            LOG.e(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 109));
                            return false;
                        }
                        try {
                            return SdkManager.getHostnameVerifier(SdkManager.this).verify(host, session);
                        } catch (Exception e) {
                            // A host that cannot be verified is rejected
                            return false;
                        }
                    }
                });
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 27), StringDecryptor.decrypt(new byte[]{}, 16), e);
        }
    }

    /**
     * Must run before initClient, because the ClientCallback it creates sets pendingClient.
     */
    public void init(Context context, String str, VivoConfigInfo info) {
        // Interfaces are checked before any other setup or loading begins.
        DynamicLoadHelper.verifyInterfaces();
        UpdateManager.getInstance().init(context);
        StabilityReporter.StabilityRecord stabilityRecord = new StabilityReporter.StabilityRecord();
        long currentTimeMillis = System.currentTimeMillis();
        // The application context is kept so the proxy can request device ids without holding an
        // activity.
        this.appContext = context.getApplicationContext();
        CrashReporter.getInstance().init(context);
        ActivityTracker activityTracker = this.tracker;
        if (activityTracker != null) {
            activityTracker.registerCallbacks(context);
        }
        info.appendToMap(this.configMap);
        this.appType = info.getAppType();
        SdkStartupManager.getInstance().configure(info.isPassPrivacy(), info.getAppType());
        // Built before loading begins so host calls made while the client loads are queued rather
        // than lost.
        getProxyClient();
        installHostnameVerifier(context);
        ClientLoader clientLoader = new ClientLoader();
        clientLoader.load(context, new ClientCallback(this, clientLoader, stabilityRecord, currentTimeMillis, context, str, info), info.getAppType());
        // Measures only the time until load returns, regardless of when ClientCallback fires.
        stabilityRecord.totalTime = System.currentTimeMillis() - currentTimeMillis;
    }

    public void setInitCallback(SdkInitCallback sdkInitCallback) {
        this.initCallback = sdkInitCallback;
    }

    public void putConfig(String str, String str2) {
        this.configMap.put(str, str2);
    }

    public void initClient(Context context, String str, VivoConfigInfo info) {
        // Config from info is merged again, so entries put after init are kept and same keys are
        // overwritten.
        info.appendToMap(this.configMap);
        // The first callback only logs completion; the host's own callback comes from info.
        this.initHelper.start(this.pendingClient, context, str, this.configMap, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(StringDecryptor.decrypt(new byte[]{}, 72), StringDecryptor.decrypt(new byte[]{}, 172));
            }
        }, info.getInitCallback());
    }

    /**
     * Sends a report with one fixed entry, the two arguments, and a fourth entry whose value
     * depends on whether str equals one specific value.
     */
    public void reportStatus(Context context, String str, String str2) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode(new byte[]{}, 11), StringDecryptor.decrypt(new byte[]{}, 46));
        hashMap.put(StringDecoder.decode(new byte[]{}, 87), str);
        hashMap.put(StringDecoder.decode(new byte[]{}, 114), str2);
        hashMap.put(StringDecryptor.decrypt(new byte[]{}, 104), TextUtils.equals(StringDecryptor.decrypt(new byte[]{}, 53), str) ? StringDecryptor.decrypt(new byte[]{}, 246) : StringDecryptor.decrypt(new byte[]{}, 80));
        ReportUtils.reportData(hashMap, context);
    }

    /**
     * The first call unregisters the activity callbacks and returns what was tracked; every later
     * call gets an empty array, and init no longer registers callbacks once the tracker is gone.
     */
    public SparseArray<ActivityInfo> takeActivityInfo(Context context) {
        ActivityTracker activityTracker = this.tracker;
        if (activityTracker == null) {
            return new SparseArray<>();
        }
        activityTracker.unregisterCallbacks(context);
        SparseArray<ActivityInfo> activities = this.tracker.getActivities();
        this.tracker = null;
        return activities;
    }

    /**
     * The instance is created when Holder is first initialized, which the JVM does once and
     * thread-safely on the first getInstance call.
     */
    public static class Holder {
        private static final SdkManager instance = new SdkManager();

        public static SdkManager get() {
            return instance;
        }
    }
}
