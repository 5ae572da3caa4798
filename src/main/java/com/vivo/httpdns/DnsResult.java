package com.vivo.httpdns;

import com.vivo.httpdns.cache.DnsRecord;

/**
 * 对外的解析结果
 */
public class DnsResult {

    private final String host;
    private final String[] ips;
    private final int ttl;
    private int code;
    private String msg;

    public DnsResult(String host, String[] ips) {
        this.host = host;
        this.ips = ips;
        this.ttl = 0;
    }

    public DnsResult(DnsRecord record) {
        this.host = record.getHost();
        this.ips = record.getIps();
        this.ttl = record.getTimeout();
    }

    public static DnsResult empty(String host) {
        return new DnsResult(host, new String[0]).setCode(-1);
    }

    public DnsResult setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getHost() {
        return host;
    }

    public String[] getIps() {
        return ips;
    }

    public int getTtl() {
        return ttl;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
