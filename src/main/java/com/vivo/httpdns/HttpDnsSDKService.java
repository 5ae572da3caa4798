package com.vivo.httpdns;

import java.net.InetAddress;

/**
 * The resolver's entry for the ad SDK (minimal copy: only the member the ad SDK calls): the host's
 * addresses, or null when it does not resolve.
 */
public class HttpDnsSDKService {
    public static String[] getIpsByHostSync(String appKey, String host) {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            String[] ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                ips[i] = addresses[i].getHostAddress();
            }
            return ips;
        } catch (Exception e) {
            return null;
        }
    }
}
