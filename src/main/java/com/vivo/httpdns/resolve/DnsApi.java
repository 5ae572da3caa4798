/*
 * Public entry points of the resolver. init takes the app context and the options; every other
 * method names an appKey that selects the manager it acts on. Resolution comes in blocking forms
 * that return a DnsResult or an address array, and in callback forms. Some variants also take an
 * int type, and others take an explicit list of server ips. There are also setters for the
 * collector, degradation filter, options and debug interface of one appKey.
 */
package com.vivo.httpdns.resolve;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

/**
 * httpdns 对外接口，各方法以 appKey 区分解析管理器
 */
public interface DnsApi {

    boolean init(Context context, ConfigOptions configOptions);

    DnsResult resolve(String appKey, String host);

    void setCollector(String appKey, BaseCollector collector);

    String[] lookup(String appKey, String host);

    void resolveWithCallback(String appKey, String host, Callback callback);

    String[] lookupWithType(String appKey, String host, int type);

    void resolveWithTypeCallback(String appKey, String host, int type, Callback callback);

    void resolveAsync(String appKey, String host, DnsCallback<DnsResult> callback);

    DnsResult resolveWithIps(String appKey, String host, String[] serverIps);

    void resolveWithIpsAsync(String appKey, String host, String[] serverIps, DnsCallback<DnsResult> callback);

    void setDegradationFilter(String appKey, DegradationFilter filter);

    void setConfigOptions(String appKey, ConfigOptions configOptions);

    void setApiInterface(String appKey, ApiInterface apiInterface);
}
