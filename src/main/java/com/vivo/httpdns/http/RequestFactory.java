/*
 * Builds resolve requests and the interceptor chain that runs them. createRequest wraps a host in
 * a FallbackRequest that shares this factory's Config and ParamSource. newRequest puts six
 * interceptors into a fixed list and hands that list, with the holder and listener, to a
 * RequestTask, which calls them by position. Per call, only the response parser varies, and it is
 * chosen from the configured provider.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.f.cache.CacheInterceptor;
import com.vivo.httpdns.f.cache.GuaranteedIpInterceptor;
import com.vivo.httpdns.f.cache.HttpResolveInterceptor;
import com.vivo.httpdns.f.cache.LocalResolveInterceptor;
import com.vivo.httpdns.f.cache.RequestRetryInterceptor;
import com.vivo.httpdns.f.cache.ResultRetryInterceptor;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.interceptor.RequestListener;
import com.vivo.httpdns.params.ParamSource;
import com.vivo.httpdns.parser.ErrorAwareJsonParser;
import com.vivo.httpdns.parser.IpResolver;
import com.vivo.httpdns.parser.JsonHostMapParser;
import com.vivo.httpdns.parser.JsonIpParser;
import com.vivo.httpdns.parser.TextIpParser;
import com.vivo.httpdns.resolve.ConfigHolder;
import com.vivo.httpdns.result.InterceptorResult;
import com.vivo.httpdns.task.RequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建解析请求，并为它装配拦截器链：
 * 换服务器重试 → 同服务器重试 → 缓存 → httpdns 解析 → 本地解析 → 保底 ip。
 * 本地解析成功即返回、保底 ip 未开启时直接返回，所以 httpdns 在本地解析之前、保底 ip 在链尾。
 */
public class RequestFactory {

    private final Config config;
    private final ParamSource paramSource;

    public RequestFactory(Config config, ParamSource paramSource) {
        this.config = config;
        this.paramSource = paramSource;
    }

    public HttpRequest createRequest(String host) {
        // Every host request is a FallbackRequest, so all requests from one factory share one
        // config and one parameter source.
        return new FallbackRequest(host, config, paramSource);
    }

    public RequestTask<InterceptorResult> newRequest(ConfigHolder holder, HttpRequest request, RequestListener<InterceptorResult> listener) {
        // A fresh list of fresh interceptor objects is built for every task, so no interceptor
        // instance is shared between requests; the order of the adds is the chain order, because
        // InterceptorChain indexes this list from 0.
        List<BaseInterceptor<InterceptorResult>> interceptors = new ArrayList<>();
        interceptors.add(new ResultRetryInterceptor());
        interceptors.add(new RequestRetryInterceptor());
        interceptors.add(new CacheInterceptor());
        // The provider is read each time newRequest runs, so a provider change affects only
        // requests built after it.
        interceptors.add(new HttpResolveInterceptor(parserFor(config.getProvider())));
        interceptors.add(new LocalResolveInterceptor());
        interceptors.add(new GuaranteedIpInterceptor());
        return new RequestTask<>(holder, request, config, interceptors, listener);
    }

    /** 应答格式随服务商而定 */
    private static IpResolver parserFor(int provider) {
        switch (provider) {
            case 1:
                return new JsonIpParser();
            case 3:
                return new ErrorAwareJsonParser();
            case 4:
                return new JsonHostMapParser();
            default:
                // Any provider not listed above, such as 0 or 2, falls through to the plain-text
                // parser.
                return new TextIpParser();
        }
    }
}
