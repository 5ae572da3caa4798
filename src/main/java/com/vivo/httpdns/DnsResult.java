/*
 * Holds one host's resolved addresses, plus a status code and message. The code stays 0 unless
 * set, while empty() marks a miss with code -1 and no addresses.
 */
package com.vivo.httpdns;

import com.vivo.httpdns.cache.DnsRecord;

/**
 * 对外的解析结果
 */
public class DnsResult {

    private final String host;
    private final String[] ips;
    private int code;
    private String msg;

    public DnsResult(String host, String[] ips) {
        this.host = host;
        this.ips = ips;
    }

    /**
     * Takes host and addresses straight from a cache record, leaving code at 0.
     */
    public DnsResult(DnsRecord record) {
        this.host = record.getHost();
        this.ips = record.getIps();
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


    public String[] getIps() {
        return ips;
    }


    public int getCode() {
        return code;
    }

}
