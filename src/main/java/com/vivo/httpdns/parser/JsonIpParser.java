/*
 * Builds a DnsRecord from one JSON object holding a domain, a TTL and an address array. It falls
 * back to an empty record for the request host when the text is empty, is not JSON or has no
 * addresses.
 */
package com.vivo.httpdns.parser;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.result.InterceptorResult;

import app.security.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json 类型的IP解析器
 */
public class JsonIpParser implements IpResolver {

    @Override
    public DnsRecord parse(InterceptorResult result, HttpRequest request, Config config, String ipInfo) {
        if (TextUtils.isEmpty(ipInfo)) {
            return DnsRecord.create(request.getHost());
        }

        JSONObject json = null;
        try {
            if (!TextUtils.isEmpty(ipInfo)) {
                json = new JSONObject(ipInfo);
            }
        } catch (Exception e) {
            json = null;
        }

        if (json == null) {
            return DnsRecord.create(request.getHost());
        }

        String domain = json.optString(StringDecryptor.decrypt2(new byte[]{}, 143));
        // optInt gives 0 when the TTL is missing.
        int ttl = json.optInt(StringDecryptor.decrypt2(new byte[]{}, 191));
        JSONArray ipArr = json.optJSONArray(StringDecryptor.decrypt2(new byte[]{}, 79));
        if (ipArr == null) {
            return DnsRecord.create(request.getHost());
        }

        String[] ipArray = new String[ipArr.length()];
        for (int i = 0; i < ipArr.length(); i++) {
            ipArray[i] = ipArr.optString(i);
        }

        // A present but empty array gives the same empty record as a missing one.
        if (ipArray.length == 0) {
            return DnsRecord.create(request.getHost());
        }

        // The record is built without an explicit timestamp, and an empty domain is replaced by
        // the request host.
        return DnsRecord.create(TextUtils.isEmpty(domain) ? request.getHost() : domain, ipArray, ttl);
    }
}
