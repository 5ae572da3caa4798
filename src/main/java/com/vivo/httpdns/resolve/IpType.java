package com.vivo.httpdns.resolve;

public enum IpType {
    V4, V6, BOTH;

    public static final IpType IPV4 = V4;
    public static final IpType IPV6 = V6;
}
