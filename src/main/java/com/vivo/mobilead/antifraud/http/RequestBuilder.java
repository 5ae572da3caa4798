/*
 * Holds the target url and the three identity headers for HttpSender. The url is taken from the
 * global option when the builder is created, and the sign header is derived from the other values.
 */
package com.vivo.mobilead.antifraud.http;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.util.DataEncoder;

/**
 * Where an anti-fraud request goes (the option's url) and the headers that name and sign the app.
 */
public final class RequestBuilder {
    final String url;
    final String appPackage;
    final String appKey;
    final String sign;

    private RequestBuilder(String appPackage, String appKey, String appSecret) {
        // The url is null when create has not run; opening the connection then fails, and
        // HttpSender reports that failure to onError.
        this.url = VivoAntiFraud.option == null ? null : VivoAntiFraud.option.getUrl();
        this.appPackage = appPackage == null ? "" : appPackage;
        this.appKey = appKey == null ? "" : appKey;
        // The sign is the lowercase hex MD5 of package + key + secret concatenated, with each null
        // treated as "". For example, package "a", key "b" and a null secret give the MD5 of "ab".
        this.sign = DataEncoder.encrypt(this.appPackage + this.appKey + (appSecret == null ? "" : appSecret));
    }

    public static RequestBuilder create(String appPackage, String appKey, String appSecret) {
        return new RequestBuilder(appPackage, appKey, appSecret);
    }
}
