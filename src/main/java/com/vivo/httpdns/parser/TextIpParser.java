/*
 * Parses a plain-text response whose first part is a list of addresses and whose optional second
 * part is a TTL. When the text is empty it returns an empty record for the request host.
 */
package com.vivo.httpdns.parser;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.result.InterceptorResult;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 纯文本类型ip解析器
 *
 */
public class TextIpParser implements IpResolver {

    private final String TAG = StringDecoder.decode(new byte[]{}, 102);

    @Override
    public DnsRecord parse(InterceptorResult result, HttpRequest request, Config config, String ipInfo) {
        if (!TextUtils.isEmpty(ipInfo)) {
            // The request is marked as parsed as soon as there is any text, before any parsing is
            // tried.
            request.markParsed();
        }

        if (!TextUtils.isEmpty(ipInfo)) {
            // The first split separates the address list from the TTL; any parts after the second
            // are ignored.
            String[] arr = ipInfo.split(StringDecoder.decode(new byte[]{}, 169));
            // ttl 缺失或无法解析时为 0
            int ttl = 0;

            if (arr.length > 1) {
                try {
                    // A second part of "600" gives a TTL of 600, while "abc" throws, is logged
                    // when debug logging is on, and leaves the TTL at 0.
                    ttl = Integer.parseInt(arr[1]);
                } catch (Throwable ex) {
                    if (HttpDnsLog.enableDebugLog) {
                        HttpDnsLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 143), StringDecryptor.decrypt2(new byte[0],214), ex);
                    }
                }
            }

            // The first part is split again into single addresses, and the record takes its domain
            // from the request, not from the text.
            String[] arr1 = arr[0].split(StringDecoder.decode(new byte[]{}, 54));
            return DnsRecord.create(request.getHost(), arr1, ttl);
        }

        return DnsRecord.create(request.getHost());
    }
}
