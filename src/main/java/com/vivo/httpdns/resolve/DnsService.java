/*
 * Routes DNS API calls to DnsResolver instances kept per app key in a ConcurrentHashMap. init
 * builds and initializes a resolver for the configured app key, or for the package name when none
 * is given, and stores it only if its init succeeds. Every other method looks up its resolver
 * through getManager and passes its arguments through unchanged. getManager falls back to one
 * shared defaultManager when no context is set or the key is unknown, and this class never calls
 * init on that default.
 */
package com.vivo.httpdns.resolve;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.test.ApiInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 按 appkey 维护多个解析管理器，各接口直接转交给对应的 [DnsResolver]
 */
public class DnsService implements DnsApi {

    private static final String tag = null;

    /**
     * 全局的context
     */
    private Context context;

    /**
     *  找不到对应 appkey 的解析管理器时使用的默认管理器
     */
    private final DnsResolver defaultManager = new DnsResolver();

    /**
     * 维护不同appkey 和不同解析管理器
     */
    private final Map<String, DnsResolver> managers = new ConcurrentHashMap<String, DnsResolver>();

    /**
     * The context is overwritten on every call, including duplicate and failed ones, so the last
     * init decides which package name serves empty-key lookups.
     */
    @Override
    public boolean init(Context context, ConfigOptions configOptions) {
        //1. 记录context
        this.context = context;
        //2. 获取到这次初始化时，传入的唯一appkey
        String appKey;
        // A null config or an empty app key falls back to the package name. For example, init(ctx,
        // null) registers the resolver under ctx.getPackageName().
        if (configOptions != null && !TextUtils.isEmpty(configOptions.getAppKey())) {
            appKey = configOptions.getAppKey();
        } else {
            appKey = context.getPackageName();
        }
        boolean result = false;
        //3. 如果之前已经初始化了相同的appKey，走到这儿，这次的初始化就相当于一次空操作了
        if (managers.containsKey(appKey)) {
            String msg = StringDecoder.decode(new byte[]{}, 24) + appKey;
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 115), msg);
        } else {
            //4. 根据 appkey 创建一个对应的 DnsResolver，并进行初始化
            DnsResolver manager = new DnsResolver();
            // A resolver whose init fails is not stored, so a later init with the same key tries
            // again.
            result = manager.init(context, configOptions);
            if (result) {
                managers.put(appKey, manager);
            }
        }
        // This is false both for a key that is already registered and for a failed init.
        return result;
    }

    @Override
    public DnsResult resolve(String appKey, String host) {
        DnsResolver resolver = getManager(appKey);
        return resolver.resolveHost(host);
    }

    /**
     * 根据 appkey 来获取已经初始化的 DnsResolver
     *
     * @param appKey appKey
     * @return DnsResolver
     */
    private DnsResolver getManager(String appKey) {
        //1. 如果全局的 context 都为空了，则返回一个默认的 DnsResolver
        if (context == null) {
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 199), StringDecryptor.decrypt(new byte[]{}, 89));
            return defaultManager;
        }
        DnsResolver manager = null;
        //2. 根据传入的 appkey 来进行匹配，appkey 为空时使用包名对应的解析管理器
        if (TextUtils.isEmpty(appKey)) {
            // This matches the fallback in init, so init(ctx, null) followed by resolve(null,
            // host) reaches the same resolver.
            manager = managers.get(context.getPackageName());
        } else if (managers.containsKey(appKey)) {
            manager = managers.get(appKey);
        }
        //3. 如果没有找到已经初始化的 DnsResolver，则依然用一个默认的 DnsResolver 进行返回
        if (manager == null) {
            // Every unknown key shares this one instance, so a collector, filter or options set
            // through an unknown key also apply to all other unknown-key calls.
            manager = defaultManager;
            // A null key is concatenated as the text "null".
            String msg = StringDecoder.decode(new byte[]{}, 108) + appKey;
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 127), msg);
        }
        return manager;
    }

    @Override
    public void setCollector(String appKey, BaseCollector collector) {
        DnsResolver resolver = getManager(appKey);
        // As with every setter here, an unknown key sends the value to the shared default
        // resolver.
        resolver.setCollector(collector);
    }

    @Override
    public String[] lookup(String appKey, String host) {
        DnsResolver resolver = getManager(appKey);
        // Calls queryIps, which differs from the resolveIps used by lookupWithType.
        return resolver.queryIps(host);
    }

    @Override
    public void resolveWithCallback(String appKey, String host, Callback callback) {
        DnsResolver resolver = getManager(appKey);
        // The Callback and DnsCallback variants go to different resolveAsync overloads of the
        // resolver.
        resolver.resolveAsync(host, callback);
    }

    @Override
    public String[] lookupWithType(String appKey, String host, int type) {
        DnsResolver resolver = getManager(appKey);
        return resolver.resolveIps(host, type);
    }

    @Override
    public void resolveWithTypeCallback(String appKey, String host, int type, Callback callback) {
        DnsResolver resolver = getManager(appKey);
        resolver.resolveAsync(host, type, callback);
    }

    @Override
    public void resolveAsync(String appKey, String host, DnsCallback<DnsResult> callback) {
        DnsResolver resolver = getManager(appKey);
        resolver.resolveAsync(host, callback);
    }

    @Override
    public DnsResult resolveWithIps(String appKey, String host, String[] serverIps) {
        DnsResolver resolver = getManager(appKey);
        // The caller's server IPs are passed as given to resolveWithHints.
        return resolver.resolveWithHints(host, serverIps);
    }

    @Override
    public void resolveWithIpsAsync(String appKey, String host, String[] serverIps, DnsCallback<DnsResult> callback) {
        DnsResolver resolver = getManager(appKey);
        resolver.resolveAsync(host, serverIps, callback);
    }

    @Override
    public void setDegradationFilter(String appKey, DegradationFilter filter) {
        DnsResolver resolver = getManager(appKey);
        resolver.setDegradationFilter(filter);
    }

    @Override
    public void setConfigOptions(String appKey, ConfigOptions configOptions) {
        DnsResolver resolver = getManager(appKey);
        // This replaces the options on the existing resolver, and init is not run again.
        resolver.setConfigOptions(configOptions);
    }

    @Override
    public void setApiInterface(String appKey, ApiInterface apiInterface) {
        DnsResolver resolver = getManager(appKey);
        resolver.setApiInterface(apiInterface);
    }
}
