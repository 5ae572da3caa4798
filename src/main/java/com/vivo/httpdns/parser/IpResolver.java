/*
 * Called by DnsResultBuilder.build with the raw response text, and only when no record has been
 * set yet.
 */
package com.vivo.httpdns.parser;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.result.InterceptorResult;

/**
 * 把服务器的应答解析为解析记录
 */
public interface IpResolver {

    DnsRecord parse(InterceptorResult result, HttpRequest request, Config config, String ipInfo);
}
