/*
 * Which address families a lookup asks for: IPv4, IPv6 or both.
 */
package com.vivo.httpdns.resolve;

public enum IpType {
    V4, V6, BOTH
}
