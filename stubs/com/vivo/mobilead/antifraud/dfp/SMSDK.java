package com.vivo.mobilead.antifraud.dfp;

/**
 * Stand-in for the anti-fraud SDK's native device-fingerprint library, which is not shipped: {@code xx6}
 * deciphers a stored id with its key there; here the stored text is handed back as it is.
 */
public final class SMSDK {
    private SMSDK() {
    }

    public static String xx6(String value, String key) {
        return value;
    }
}
