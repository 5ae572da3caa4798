/*
 * Static facade that forwards init and lookups to one DnsService created when the class loads, so
 * every caller in the process shares its state.
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.resolve.DnsApi;
import com.vivo.httpdns.resolve.DnsService;

/**
 * httpdns 的静态入口：进程内一个 DnsService，按 appKey 初始化与解析
 */
public final class HttpDnsSDKService {

    private static final DnsApi service = new DnsService();

    private HttpDnsSDKService() {
    }

    public static boolean init(Context context, ConfigOptions configOptions) {
        return service.init(context, configOptions);
    }

    /** 同步解析，失败或未初始化时返回空数组 */
    public static String[] getIpsByHostSync(String appKey, String host) {
        return service.lookup(appKey, host);
    }
}
