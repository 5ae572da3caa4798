package com.vivo.httpdns.parser;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.result.DnsResult2;

/**
 * 把服务器的应答解析为解析记录
 */
public interface IpResolver {

    DnsRecord parse(DnsResult2 result, HttpRequest request, Config config, String ipInfo);
}
