package com.vivo.httpdns;

/**
 * 异步解析回调，成功时一次性交回全部 ip
 */
public interface Callback extends DnsCallback<String[]> {
}
