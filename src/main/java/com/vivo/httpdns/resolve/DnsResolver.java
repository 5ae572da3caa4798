/*
 * Resolves host names to IP addresses through configurable HTTP lookups, with synchronous and
 * callback-based entry points that share one validation and request-building path. init stores the
 * application context and options, sets state to INITIALIZING, and hands an InitTask to the
 * executor. That task builds the config, parameter source, request factory, collector, network
 * callbacks and cache, then sets READY; every resolve and prefetch call returns early until then.
 * Each lookup rejects malformed hosts, literal IPs and hosts the degradation filter flags, marks
 * hosts outside the config's white list, applies flag rules, then runs a factory-built request
 * inline or via enqueue. Work passed to submit runs at most maxConcurrent at a time, and the rest
 * waits in a queue that onTaskFinished drains.
 */
package com.vivo.httpdns.resolve;

import android.content.Context;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.report.trace.RequestTracer;
import com.vivo.httpdns.callback.DnsListener;
import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.params.ParamSource;
import com.vivo.httpdns.params.ParamsBuilder;
import com.vivo.httpdns.http.FallbackRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.RequestFactory;
import com.vivo.httpdns.result.InterceptorResult;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.network.NetworkMonitor;
import com.vivo.httpdns.network.NetworkStatusCallback;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.test.ApiInterface;
import com.vivo.httpdns.util.NetUtils;
import com.vivo.httpdns.util.NetworkState;
import com.vivo.httpdns.util.PackageHelper;
import com.vivo.httpdns.util.ProcessHelper;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.security.strings.o0OO0o0_2;
import app.security.strings.ooO0O0oo_2;

/**
 * Serves as the ConfigHolder given to ConfigManager and to every request the factory builds, so
 * its getters expose the collector, cache, request factory, network monitor and task queue those
 * parts share.
 */
public class DnsResolver implements ConfigHolder {

    private static final String TAG = null;

    /**
     * Runs the slow part of setup on the executor. The order matters: the config must be
     * initialised before ParamsBuilder and RequestFactory read getConfig(), resultStore must exist
     * before the collector is initialised with it, and READY comes last. Every lookup checks for
     * READY before touching requestFactory, so setting it earlier would expose null fields.
     */
    public static class InitTask extends BaseTask {

        private final DnsResolver resolver;
        /**
         * The raw context given to init, not the application context; it is used only to look up
         * the package name for the closing log line.
         */
        private final Context context;

        public InitTask(DnsResolver resolver, String name, Object[] args, Context context) {
            super(name, args);
            this.resolver = resolver;
            this.context = context;
        }

        @Override
        public void execute() {
            // Must run first, because every later step in this method reads getConfig() from this
            // manager.
            resolver.getConfigManager().init(resolver.getAppContext(), resolver.getAppKey());
            resolver.setResultStore(new ParamsBuilder(resolver.getAppContext(), resolver.getAppKey(), resolver.getConfigManager().getConfig()));
            resolver.setRequestFactory(new RequestFactory(resolver.getConfigManager().getConfig(), resolver.getResultStore()));
            // The collector is optional; without one, no tracing setup happens here, and
            // RequestTracer is still built later with a null collector.
            if (resolver.getCollector() != null) {
                resolver.getCollector().init(resolver.getAppContext(), resolver.getConfigManager().getConfig(),
                        resolver.getResultStore());
            }

            // This monitor is reachable only through the registered callback. Its events are
            // forwarded to the ProcessHelper that init assigned just before submitting this task,
            // so that helper is already non-null when the first callback arrives.
            NetworkMonitor networkMonitor = new NetworkMonitor(resolver.getAppContext());
            networkMonitor.registerCallback(new NetworkCallbackImpl());

            // The cache receives the resolver itself, so it can reach the other shared parts built
            // above.
            resolver.setStorage(new DnsCache(resolver.getAppContext(), resolver.getAppKey(), resolver));
            resolver.getConfigManager().start();
            // Setting this last opens the gate that doResolve, doResolveAsync and prefetch check.
            resolver.setState(State.READY);
            String msg = ooO0O0oo_2.o0OO0o0(new byte[]{}, 65) + PackageHelper.getPackageOrDefault(context, resolver.getAppKey());
            HttpDnsLog.info(ooO0O0oo_2.o0OO0o0(new byte[]{}, 27), msg);
        }

        /**
         * Non-static inner class; each of its four callbacks passes its arguments unchanged to the
         * resolver's ProcessHelper.
         */
        public class NetworkCallbackImpl implements NetworkStatusCallback {

            @Override
            public void onAvailable(Network network) {
                resolver.getNetworkMonitor().onAvailable(network);
            }

            @Override
            public void onLost(Network network, boolean isNetworkAvailable) {
                resolver.getNetworkMonitor().onLost(network, isNetworkAvailable);
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities, List<String> availableNetworkTypes) {
                resolver.getNetworkMonitor().onCapabilitiesChanged(network, networkCapabilities, availableNetworkTypes);
            }

            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                resolver.getNetworkMonitor().onLinkPropertiesChanged(network, linkProperties);
            }
        }
    }

    /**
     * State only moves forward: init sets INITIALIZING and InitTask sets READY. Nothing in this
     * class moves it back, so a second init call never restarts setup.
     */
    public interface State {

        int UNINITIALIZED = 0;
        int INITIALIZING = 1;
        int READY = 2;
    }

    /**
     * Created in the constructor with this resolver as its holder; InitTask later initialises and
     * starts it.
     */
    private final ConfigManager configManager;
    private ConfigOptions configOptions;
    private RequestFactory requestFactory;
    /**
     * 当前的解析状态
     */
    private volatile int state = State.UNINITIALIZED;
    /**
     * 用户初始化SDK时持有的Application上下文
     */
    private Context appContext;
    /**
     * APPKEY
     */
    private String appKey;
    /**
     * 用户持有的提供功能切面埋点的实现类
     */
    private BaseCollector collector;
    /**
     * 用来配置是否降级该域名
     */
    private DegradationFilter degradationFilter;
    /**
     * DNS解析结果缓存
     */
    private DnsCache storage;

    /**
     * Assigned by InitTask; it stays null before that, so setCollector called earlier passes null
     * to the collector.
     */
    private ParamSource resultStore;

    /**
     * Runs both the InitTask and every task accepted by submit.
     */
    private final ExecutorService executor;

    /**
     * Tasks beyond the concurrency cap, kept in arrival order; guarded, like runningTasks, only by
     * the synchronized submit and onTaskFinished.
     */
    private final Deque<BaseTask> waitingTasks = new ArrayDeque<>();
    private final Deque<BaseTask> runningTasks = new ArrayDeque<>();
    /**
     * Assigned in init before InitTask is queued, so it is null until the first successful init
     * call.
     */
    private ProcessHelper networkMonitor;
    /**
     * Cap on tasks started through submit; each queued task starts only when a finished one frees
     * a slot.
     */
    private int maxConcurrent = 16;

    /**
     * Stays null unless setApiInterface was called while debug logging was on; when set, it is
     * called on every lookup before validation.
     */
    private ApiInterface apiInterface;

    /**
     * The executor exists from construction, so init only has to queue work on it.
     */
    public DnsResolver() {
        executor = ThreadPools.newExecutor();
        configManager = new ConfigManager(this);
    }

    /**
     * Options are stored before the context check, so a call with a null context still replaces
     * configOptions and collector before returning false. With null options, defaults with
     * sensitive flag 0 are built and appKey keeps its previous value. A repeat call after setup
     * has started returns true early but has already replaced appContext.
     */
    public boolean init(Context context, ConfigOptions configOptions) {
        if (configOptions == null) {
            this.configOptions = new ConfigOptions.Builder().setSensitiveFlag(0).build();
            collector = this.configOptions.getCollector();
        } else {
            // 显式注入的，在这获取
            this.configOptions = configOptions;
            appKey = configOptions.getAppKey();
            collector = configOptions.getCollector();
        }
        if (context == null) {
            HttpDnsLog.error(ooO0O0oo_2.o0OO0o0(new byte[]{}, 70),
                    ooO0O0oo_2.o0OO0o0(new byte[]{}, 202));
            return false;
        }
        // Prefers the application-wide context and falls back to the one given if it has none.
        if (context.getApplicationContext() != null) {
            this.appContext = context.getApplicationContext();
        } else {
            this.appContext = context;
        }
        if (state != State.UNINITIALIZED) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.info(ooO0O0oo_2.o0OO0o0(new byte[]{}, 112),
                        ooO0O0oo_2.o0OO0o0(new byte[]{}, 29));
            }
            return true;
        }
        // Set before queuing the task, so any later init call sees a non-initial state and returns
        // early.
        state = State.INITIALIZING;
        HttpDnsLog.init(appContext, false);
        networkMonitor = new ProcessHelper(appContext);
        // The task receives the caller's original context, which it uses only for the package-name
        // log line.
        executor.execute(new InitTask(this, o0OO0o0_2.o0OO0o0(new byte[]{}, 236), new Object[]{}, context));
        return true;
    }

    @Override
    public BaseCollector getCollector() {
        return collector;
    }

    /**
     * The new collector is stored even when the method returns early. It is initialised only when
     * appContext exists, meaning init has run with a non-null context, and the collector is
     * non-null. It receives the current config and resultStore, and resultStore is null until
     * InitTask has run.
     */
    public void setCollector(BaseCollector collector) {
        this.collector = collector;
        Context context = appContext;
        if (context == null) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(o0OO0o0_2.o0OO0o0(new byte[]{}, 9), o0OO0o0_2.o0OO0o0(new byte[]{}, 86));
            }
            return;
        }
        if (collector == null) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(ooO0O0oo_2.o0OO0o0(new byte[]{}, 48), o0OO0o0_2.o0OO0o0(new byte[]{}, 36));
            }
            return;
        }
        collector.init(context, configManager.getConfig(), resultStore);
    }

    /**
     * Does nothing; events delivered through this holder method are dropped.
     */
    @Override
    public void onEvent(BaseRequest request) {
    }

    @Override
    public ConfigManager getConfigManager() {
        return configManager;
    }

    /**
     * Also refreshes the network name from appContext, which is still null if init has not run
     * with a valid context.
     */
    public void setConfigOptions(ConfigOptions configOptions) {
        this.configOptions = configOptions;
        NetworkState.updateNetworkName(appContext, HttpDnsLog.enableDebugLog);
    }

    public Context getAppContext(){
        return appContext;
    }

    public String getAppKey() {
        return appKey;
    }

    @Override
    public ProcessHelper getNetworkMonitor() {
        return networkMonitor;
    }

    public ParamSource getResultStore() {
        return resultStore;
    }

    public ConfigOptions getConfigOptions() {
        return configOptions;
    }

    /**
     * Private, so only InitTask sets it; the other private setters follow the same pattern.
     */
    private ParamSource setResultStore(ParamSource resultStore) {
        this.resultStore = resultStore;
        return resultStore;
    }

    @Override
    public RequestFactory getRequestFactory() {
        return requestFactory;
    }

    private RequestFactory setRequestFactory(RequestFactory requestFactory) {
        this.requestFactory = requestFactory;
        return requestFactory;
    }

    @Override
    public DnsCache getStorage() {
        return storage;
    }

    private DnsCache setStorage(DnsCache storage) {
        this.storage = storage;
        return storage;
    }

    private int setState(int state) {
        return this.state = state;
    }

    @Override
    public synchronized void submit(BaseTask task) {
        if (runningTasks.size() < maxConcurrent) {
            runningTasks.add(task);
            executor.execute(task);
        } else {
            waitingTasks.add(task);
        }
    }

    @Override
    public synchronized void onTaskFinished(BaseTask task) {
        runningTasks.remove(task);
        if (runningTasks.size() >= maxConcurrent) {
            return;
        }
        if (waitingTasks.isEmpty()) {
            return;
        }
        Iterator<BaseTask> iterator = waitingTasks.iterator();
        while (iterator.hasNext()) {
            BaseTask waitingTask = iterator.next();
            // Removed from the waiting queue before it is added to runningTasks, so no task sits
            // in both deques.
            iterator.remove();
            runningTasks.add(waitingTask);
            executor.execute(waitingTask);
            if (runningTasks.size() >= maxConcurrent) {
                break;
            }
        }
    }

    /**
     * 预取解析ip
     *
     * @param host
     */
    @Override
    public void prefetch(String host) {
        // A lookup run only to warm up results. It runs synchronously on the caller's thread and
        // returns nothing; the outcome is only logged. Unlike doResolve, hosts outside the white
        // list are still sent, only marked as such, and no flag rules apply.
        if (state != State.READY) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(o0OO0o0_2.o0OO0o0(new byte[]{}, 184),
                        o0OO0o0_2.o0OO0o0(new byte[]{}, 111) + host + o0OO0o0_2.o0OO0o0(new byte[]{}, 82));
            }
            return;
        }

        if (TextUtils.isEmpty(host)) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(ooO0O0oo_2.o0OO0o0(new byte[]{}, 242), o0OO0o0_2.o0OO0o0(new byte[]{}, 238));
            }
            return;
        }

        // A null callback means shouldReject only logs and returns true.
        if (shouldReject(host, null)) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(o0OO0o0_2.o0OO0o0(new byte[]{}, 0), o0OO0o0_2.o0OO0o0(new byte[]{}, 100) + host);
            }
            return;
        }

        HttpRequest request = requestFactory.createRequest(host);
        if (!isInWhiteList(host, configManager.getConfig())) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(o0OO0o0_2.o0OO0o0(new byte[]{}, 178),
                        o0OO0o0_2.o0OO0o0(new byte[]{}, 196) + host + o0OO0o0_2.o0OO0o0(new byte[]{}, 202));
            }
            request.markNotWhiteListed(true);
        }

        try {
            InterceptorResult result2 = (InterceptorResult) requestFactory.newRequest(this, request,
                    new RequestTracer(collector)).executeSync();

            if (result2 == null || result2.getRecord() == null) {
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.error(ooO0O0oo_2.o0OO0o0(new byte[]{}, 27), o0OO0o0_2.o0OO0o0(new byte[]{}, 1) + host);
                }
                return;
            }

            if (result2.getRecord().isEmpty()) {
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.error(ooO0O0oo_2.o0OO0o0(new byte[]{}, 79), ooO0O0oo_2.o0OO0o0(new byte[]{}, 147) + host);
                }
                return;
            }

            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.info(ooO0O0oo_2.o0OO0o0(new byte[]{}, 186), o0OO0o0_2.o0OO0o0(new byte[]{}, 61) + host);
            }
        } catch (IOException e) {
            // Logged whether or not debug logging is on, and then swallowed.
            HttpDnsLog.error(o0OO0o0_2.o0OO0o0(new byte[]{}, 116),
                    o0OO0o0_2.o0OO0o0(new byte[]{}, 20) + host + o0OO0o0_2.o0OO0o0(new byte[]{}, 101) + e.toString());
        }
    }

    /**
     * 同步获取ip地址
     *
     * @param host 待解析的域名
     * @return
     */
    public String[] queryIps(String host) {
        // Uses flag 14, which is binary 1110 and sets bits 2, 4 and 8; bit 2 lets hosts outside
        // the white list through. Never returns null: every failure path yields an empty array.
        InterceptorResult result2 = doResolve(host, 14, false, null);
        if (result2 == null || result2.getRecord() == null || result2.getRecord().isEmpty()) {
            return new String[0];
        }
        return result2.getRecord().getIps();
    }

    /**
     * 同步解析获取数据
     *
     * @param host 待解析的域名
     * @param flag 请求标记
     * @return
     */
    public String[] resolveIps(String host, int flag) {
        // The caller's flag drives the white-list and http-only rules in doResolve; an empty array
        // covers every failure.
        InterceptorResult result2 = doResolve(host, flag, false, null);
        if (result2 == null || result2.getRecord() == null || result2.getRecord().isEmpty()) {
            return new String[0];
        }
        return result2.getRecord().getIps();
    }

    /**
     * 同步解析获取解析结果
     *
     * @param host 待解析的域名
     */
    public DnsResult resolveHost(String host) {
        // A null result covers every early exit in doResolve (not ready, rejected, not
        // white-listed without flag bit 2, http-only refused) and an IOException. A non-null
        // result with no addresses keeps its own code and message, and a filled one gets code 0.
        InterceptorResult result2 = doResolve(host, 14, false, null);
        if (result2 == null) {
            return DnsResult.empty(host);
        }
        DnsResult result;
        if (result2 == null || result2.getRecord() == null || result2.getRecord().isEmpty()) {
            result = new DnsResult(host, new String[]{});
            result.setCode(result2.getCode()).setMsg(result2.getMessage());
        } else {
            result = new DnsResult(result2.getRecord());
            result.setCode(0).setMsg(ooO0O0oo_2.o0OO0o0(new byte[]{}, 111));
        }
        return result;
    }

    /**
     * 同步解析获取解析结果，并携带候选ip列表
     *
     * @param host         待解析的域名
     * @param candidateIps 候选ip列表
     */
    public DnsResult resolveWithHints(String host, String[] candidateIps) {
        // Same mapping as resolveHost, but the request also carries the caller's candidate IPs as
        // hints.
        InterceptorResult result2 = doResolve(host, 14, true, candidateIps);
        if (result2 == null) {
            return DnsResult.empty(host);
        }
        DnsResult result;
        if (result2 == null || result2.getRecord() == null || result2.getRecord().isEmpty()) {
            result = new DnsResult(host, new String[]{});
            result.setCode(result2.getCode()).setMsg(result2.getMessage());
        } else {
            result = new DnsResult(result2.getRecord());
            result.setCode(0).setMsg(o0OO0o0_2.o0OO0o0(new byte[]{}, 23));
        }
        return result;
    }

    /**
     * Shared synchronous path. Each refusal returns null without telling the caller why, and the
     * reason is logged only in debug mode. A completed request is returned even when its record is
     * null or empty, leaving that case to the callers.
     */
    private InterceptorResult doResolve(String host, int flag, boolean enableHints, String[] candidateIps) {
        if (state != State.READY) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(ooO0O0oo_2.o0OO0o0(new byte[]{}, 204),
                        ooO0O0oo_2.o0OO0o0(new byte[]{}, 229) + host + ooO0O0oo_2.o0OO0o0(new byte[]{}, 224));
            }
            return null;
        }

        Config config = configManager.getConfig();
        if (apiInterface != null) {
            apiInterface.doRequestIpsByHostSync(config);
        }

        // Triggers a config refresh when needed, before this lookup's config-driven checks run;
        // config was already read above, so this lookup keeps that earlier snapshot.
        if (configManager.needsRefresh()) {
            configManager.refresh();
        }

        if (shouldReject(host, null)) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(ooO0O0oo_2.o0OO0o0(new byte[]{}, 71),
                        o0OO0o0_2.o0OO0o0(new byte[]{}, 170) + host + ooO0O0oo_2.o0OO0o0(new byte[]{}, 84));
            }
            return null;
        }

        // The cast assumes the factory returns a FallbackRequest for a host.
        FallbackRequest request = (FallbackRequest) requestFactory.createRequest(host);
        if (enableHints) {
            request.setHintsEnabled(true);
            request.setHints(candidateIps);
        }
        if (!isInWhiteList(host, config)) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(ooO0O0oo_2.o0OO0o0(new byte[]{}, 175),
                        o0OO0o0_2.o0OO0o0(new byte[]{}, 161) + host + ooO0O0oo_2.o0OO0o0(new byte[]{}, 155));
            }
            request.markNotWhiteListed(true);
            // Flag bit 2 decides whether a host outside the white list may still be looked up.
            // Flag 14 has it (14 & 2 = 2) and proceeds marked, while flag 4 lacks it (4 & 2 = 0)
            // and returns null.
            if ((flag & 2) == 0) {
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.error(o0OO0o0_2.o0OO0o0(new byte[]{}, 179), o0OO0o0_2.o0OO0o0(new byte[]{}, 164));
                }
                return null;
            }
        }

        // Exact equality, so only a flag of exactly 4 takes the http-only branch; 12 does not,
        // even though bit 4 is set.
        if (flag == 4) {
            if (!config.isAllowHttpOnly()) {
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.error(ooO0O0oo_2.o0OO0o0(new byte[]{}, 60), ooO0O0oo_2.o0OO0o0(new byte[]{}, 246));
                }
                return null;
            }
            request.setHttpOnly(true);
            // Only provider value 1 gets the extra header.
            if (config.getProvider() == 1) {
                request.setHeader(ooO0O0oo_2.o0OO0o0(new byte[]{}, 131), o0OO0o0_2.o0OO0o0(new byte[]{}, 27));
            }
        }
        // Bit 0 is dropped before the flags go on the request: 15 becomes 14 and 5 becomes 4.
        request.setFlags(flag & 0xe);
        try {
            InterceptorResult result2 = (InterceptorResult) requestFactory.newRequest(this, request,
                    new RequestTracer(collector)).executeSync();
            if (HttpDnsLog.enableDebugLog) {
                if (result2 == null || result2.getRecord() == null) {
                    HttpDnsLog.error(ooO0O0oo_2.o0OO0o0(new byte[]{}, 216),
                            ooO0O0oo_2.o0OO0o0(new byte[]{}, 165) + host + ooO0O0oo_2.o0OO0o0(new byte[]{}, 6));
                } else if (result2.getRecord().isEmpty()) {
                    HttpDnsLog.error(o0OO0o0_2.o0OO0o0(new byte[]{}, 202),
                            ooO0O0oo_2.o0OO0o0(new byte[]{}, 218) + host + o0OO0o0_2.o0OO0o0(new byte[]{}, 47));
                } else {
                    HttpDnsLog.info(o0OO0o0_2.o0OO0o0(new byte[]{}, 213),
                            ooO0O0oo_2.o0OO0o0(new byte[]{}, 117) + host + o0OO0o0_2.o0OO0o0(new byte[]{}, 244));
                }
            }
            return result2;
        } catch (IOException e) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(o0OO0o0_2.o0OO0o0(new byte[]{}, 54),
                        ooO0O0oo_2.o0OO0o0(new byte[]{}, 116) + host + o0OO0o0_2.o0OO0o0(new byte[]{}, 122) + e.toString());
            }
            return null;
        }
    }

    // domain validity check ////////////////////////////////////////////////////
    private boolean shouldReject(String host, DnsCallback<?> callback) {
        String msg;
        if (!NetUtils.isValidHost(host)) {
            if (HttpDnsLog.enableDebugLog) {
                msg = o0OO0o0_2.o0OO0o0(new byte[]{}, 96) + host;
                HttpDnsLog.error(ooO0O0oo_2.o0OO0o0(new byte[]{}, 17), msg);
            }
            if (callback != null) {
                callback.failed(3,
                        ooO0O0oo_2.o0OO0o0(new byte[]{}, 249));
            }
            return true;
        }

        if (NetUtils.isValidIp(host)) {
            if (HttpDnsLog.enableDebugLog) {
                msg = ooO0O0oo_2.o0OO0o0(new byte[]{}, 91) + host;
                HttpDnsLog.error(o0OO0o0_2.o0OO0o0(new byte[]{}, 118), msg);
            }
            if (callback != null) {
                callback.failed(3,
                        o0OO0o0_2.o0OO0o0(new byte[]{}, 86));
            }
            return true;
        }

        // Read once into a local, so one field value is used for both the null check and the call.
        DegradationFilter filter = degradationFilter;
        if (filter != null && filter.shouldDegradeHttpDNS(host)) {
            if (HttpDnsLog.enableDebugLog) {
                msg = ooO0O0oo_2.o0OO0o0(new byte[]{}, 70) + host;
                HttpDnsLog.error(ooO0O0oo_2.o0OO0o0(new byte[]{}, 118), msg);
            }
            if (callback != null) {
                callback.failed(4,
                        ooO0O0oo_2.o0OO0o0(new byte[]{}, 37));
            }
            return true;
        }

        return false;
    }

    /**
     * 异步解析, 会一次性返回所有解析结果
     *
     * @param host     待解析域名
     * @param callback 解析结果回调，不能为空
     */
    public void resolveAsync(final String host, final Callback callback) {
        // The callback must be non-null, or doResolveAsync drops the call after logging. A null
        // result maps to code 6, a result with no addresses to code 5, and otherwise the IPs are
        // passed to succeed.
        doResolveAsync(host, 14, false, null, callback, new ResultCallback<InterceptorResult>() {
            @Override
            public void onResult(InterceptorResult result2) {
                if (result2 == null) {
                    callback.failed(6,
                            o0OO0o0_2.o0OO0o0(new byte[]{}, 151) + host);
                } else if (result2.getRecord() == null || result2.getRecord().isEmpty()) {
                    callback.failed(5,
                            o0OO0o0_2.o0OO0o0(new byte[]{}, 107) + host);
                } else {
                    callback.succeed(result2.getRecord().getIps());
                }
            }
        });
    }

    /**
     * 异步解析, 会一次性返回对应flag的解析结果
     *
     * @param host     待解析域名
     * @param flag     解析标记
     * @param callback 解析结果回调，不能为空
     */
    public void resolveAsync(final String host, final int flag, final Callback callback) {
        // Same mapping as the flagless variant, but the caller's flag drives the white-list and
        // http-only rules.
        doResolveAsync(host, flag, false, null, callback, new ResultCallback<InterceptorResult>() {
            @Override
            public void onResult(InterceptorResult result2) {
                if (result2 == null) {
                    callback.failed(6,
                            o0OO0o0_2.o0OO0o0(new byte[]{}, 106) + host);
                } else if (result2.getRecord() == null || result2.getRecord().isEmpty()) {
                    callback.failed(5,
                            ooO0O0oo_2.o0OO0o0(new byte[]{}, 98) + host);
                } else {
                    callback.succeed(result2.getRecord().getIps());
                }
            }
        });
    }

    /**
     * 异步解析, 会一次性返回解析结果
     *
     * @param host     待解析域名
     * @param callback 解析结果回调，不能为空
     */
    public void resolveAsync(final String host, final DnsCallback<DnsResult> callback) {
        // Unlike the Callback variants, a result with no addresses reports the result's own code
        // and message instead of a fixed code 5.
        doResolveAsync(host, 14, false, null, callback, new ResultCallback<InterceptorResult>() {
            @Override
            public void onResult(InterceptorResult result2) {
                if (result2 == null) {
                    callback.failed(6,
                            o0OO0o0_2.o0OO0o0(new byte[]{}, 42) + host);
                } else if (result2.getRecord() == null || result2.getRecord().isEmpty()) {
                    callback.failed(result2.getCode(),
                            result2.getMessage());
                } else {
                    DnsResult result = new DnsResult(result2.getRecord());
                    result.setCode(0).setMsg(ooO0O0oo_2.o0OO0o0(new byte[]{}, 215));
                    callback.succeed(result);
                }
            }
        });
    }

    public void resolveAsync(final String host, final String[] candidateIps, final DnsCallback<DnsResult> callback) {
        // Same as the DnsResult variant above, but the request carries the candidate IPs as hints.
        doResolveAsync(host, 14, true, candidateIps, callback, new ResultCallback<InterceptorResult>() {
            @Override
            public void onResult(InterceptorResult result2) {
                if (result2 == null) {
                    callback.failed(6,
                            o0OO0o0_2.o0OO0o0(new byte[]{}, 47) + host);
                } else if (result2.getRecord() == null || result2.getRecord().isEmpty()) {
                    callback.failed(result2.getCode(), result2.getMessage());
                } else {
                    DnsResult result = new DnsResult(result2.getRecord());
                    result.setCode(0).setMsg(ooO0O0oo_2.o0OO0o0(new byte[]{}, 29));
                    callback.succeed(result);
                }
            }
        });
    }

    /**
     * Async counterpart of doResolve that reports every early exit through callback: code 0 when
     * not ready, 3 or 4 from shouldReject, and 7 for a host outside the white list without flag
     * bit 2 or a refused http-only request. The only silent exit is a null callback, which is
     * logged and dropped.
     */
    private void doResolveAsync(final String host, int flag, boolean enableHints, String[] candidateIps, DnsCallback<?> callback,
                                ResultCallback<InterceptorResult> resultCallback) {
        if (callback == null) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(o0OO0o0_2.o0OO0o0(new byte[]{}, 109),
                        o0OO0o0_2.o0OO0o0(new byte[]{}, 63) + host + ooO0O0oo_2.o0OO0o0(new byte[]{}, 27));
            }
            return;
        }
        if (state != State.READY) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(o0OO0o0_2.o0OO0o0(new byte[]{}, 122),
                        ooO0O0oo_2.o0OO0o0(new byte[]{}, 183) + host + ooO0O0oo_2.o0OO0o0(new byte[]{}, 38));
            }
            callback.failed(0, ooO0O0oo_2.o0OO0o0(new byte[]{}, 237) + host);
            return;
        }

        Config config = configManager.getConfig();
        if (apiInterface != null) {
            apiInterface.doRequestIpsByHostAsync(config);
        }

        // As in doResolve, refresh is checked before validation while the config read above is
        // used for this lookup.
        if (configManager.needsRefresh()) {
            configManager.refresh();
        } else {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.info(o0OO0o0_2.o0OO0o0(new byte[]{}, 242), o0OO0o0_2.o0OO0o0(new byte[]{}, 51));
            }
        }
        if (shouldReject(host, callback)) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(ooO0O0oo_2.o0OO0o0(new byte[]{}, 217), o0OO0o0_2.o0OO0o0(new byte[]{}, 226) + host +
                        ooO0O0oo_2.o0OO0o0(new byte[]{}, 7));
            }
            return;
        }

        FallbackRequest request = (FallbackRequest) requestFactory.createRequest(host);
        if (enableHints) {
            request.setHintsEnabled(true);
            request.setHints(candidateIps);
        }
        if (!isInWhiteList(host, config)) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(ooO0O0oo_2.o0OO0o0(new byte[]{}, 171),
                        o0OO0o0_2.o0OO0o0(new byte[]{}, 133) + host + o0OO0o0_2.o0OO0o0(new byte[]{}, 129));
            }
            request.markNotWhiteListed(true);
            if ((flag & 2) == 0) {
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.error(o0OO0o0_2.o0OO0o0(new byte[]{}, 157), o0OO0o0_2.o0OO0o0(new byte[]{}, 92));
                }
                callback.failed(7, o0OO0o0_2.o0OO0o0(new byte[]{}, 193));
                return;
            }
        }
        if (flag == 4) {
            if (!config.isAllowHttpOnly()) {
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.error(o0OO0o0_2.o0OO0o0(new byte[]{}, 98), ooO0O0oo_2.o0OO0o0(new byte[]{}, 89));
                }
                callback.failed(7, ooO0O0oo_2.o0OO0o0(new byte[]{}, 233));
                return;
            }
            request.setHttpOnly(true);
            if (config.getProvider() == 1) {
                request.setHeader(ooO0O0oo_2.o0OO0o0(new byte[]{}, 142), ooO0O0oo_2.o0OO0o0(new byte[]{}, 242));
            }
        }
        request.setFlags(flag & 0xe);
        // Returns right away; the listener runs when the queued request completes, and the result
        // is mapped by the resultCallback the public method supplied.
        requestFactory.newRequest(this, request, new RequestTracer(collector)).enqueue(new DnsListener<InterceptorResult>() {
            @Override
            public void succeed(InterceptorResult result2) {
                if (HttpDnsLog.enableDebugLog) {
                    if (result2 == null) {
                        HttpDnsLog.error(ooO0O0oo_2.o0OO0o0(new byte[]{}, 227),
                                ooO0O0oo_2.o0OO0o0(new byte[]{}, 48) + host + ooO0O0oo_2.o0OO0o0(new byte[]{}, 189));
                    } else if (result2.getRecord() == null || result2.getRecord().isEmpty()) {
                        HttpDnsLog.error(ooO0O0oo_2.o0OO0o0(new byte[]{}, 229),
                                ooO0O0oo_2.o0OO0o0(new byte[]{}, 141) + host + ooO0O0oo_2.o0OO0o0(new byte[]{}, 222));
                    } else {
                        HttpDnsLog.info(ooO0O0oo_2.o0OO0o0(new byte[]{}, 10),
                                ooO0O0oo_2.o0OO0o0(new byte[]{}, 173) + host + ooO0O0oo_2.o0OO0o0(new byte[]{}, 180));
                    }
                }
                // Every public resolveAsync passes a non-null resultCallback; this guard only
                // covers other callers.
                if (resultCallback != null) {
                    resultCallback.onResult(result2);
                }
            }

            @Override
            public void failed(int errCode, String errMsg) {
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.error(ooO0O0oo_2.o0OO0o0(new byte[]{}, 249),
                            o0OO0o0_2.o0OO0o0(new byte[]{}, 105) + host + ooO0O0oo_2.o0OO0o0(new byte[]{}, 238)
                                    + errCode + ooO0O0oo_2.o0OO0o0(new byte[]{}, 83) + errMsg);
                }
                // The error code passes through unchanged, but errMsg is replaced by a fixed
                // message with the host; the original message appears only in the debug log.
                callback.failed(errCode, ooO0O0oo_2.o0OO0o0(new byte[]{}, 150) + host);
            }
        });
    }

    /**
     * When set, shouldReject consults this filter on every lookup and prefetch; null disables the
     * degradation check.
     */
    public void setDegradationFilter(DegradationFilter degradationFilter) {
        this.degradationFilter = degradationFilter;
    }

    /**
     * An empty list means no host counts as white-listed. Empty entries are skipped, and entries
     * with a certain prefix get a fixed string prepended first. Each entry matches if its trimmed
     * text equals the host, or if the untrimmed entry, used as a regular expression, matches the
     * whole host through String.matches.
     */
    private boolean isInWhiteList(String host, Config config) {
        List<String> whiteList = config.getWhiteList();
        if (whiteList.isEmpty()) {
            return false;
        }
        for (String regex : whiteList) {
            if (TextUtils.isEmpty(regex)) {
                continue;
            }
            if (regex.startsWith(o0OO0o0_2.o0OO0o0(new byte[]{}, 136))) {
                regex = ooO0O0oo_2.o0OO0o0(new byte[]{}, 66).concat(regex);
            }
            // The exact comparison runs first, so a literal entry such as api.example.com matches
            // that host without any regex evaluation.
            if (regex.trim().equals(host)) {
                return true;
            } else if (host.matches(regex)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignored unless debug logging is on at the moment of the call; once set, the value stays even
     * if debug logging is later turned off.
     */
    public void setApiInterface(ApiInterface apiInterface) {
        if (!HttpDnsLog.enableDebugLog) {
            return;
        }
        this.apiInterface = apiInterface;
    }
}
