/*
 * Return true from shouldDegradeHttpDNS to keep a given host out of httpdns.
 */
package com.vivo.httpdns;

/**
 * 由使用方决定某个域名是否降级，不走 httpdns
 */
public interface DegradationFilter {

    boolean shouldDegradeHttpDNS(String host);
}
