/*
 * Turns a JSON resolve response into a DnsRecord for the request host. It falls back to an empty
 * record for that host when the text is empty, is not a JSON object or reports an error. Only the
 * address list for the request's IP type is copied.
 */
package com.vivo.httpdns.parser;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.resolve.IpType;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.result.InterceptorResult;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器返回的 json 解析器，出错时返回空记录
 *
 */
public class ErrorAwareJsonParser implements IpResolver {

    @Override
    public DnsRecord parse(InterceptorResult result, HttpRequest request, Config config, String ipInfo) {
        // Empty input and parse failures both end in an empty record for the requested host.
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

        int errorCode = json.optInt(StringDecryptor.decrypt2(new byte[]{}, 109));
        String errorMsg = json.optString(StringDecoder.decode(new byte[]{}, 145));

        // optInt gives 0 for a missing code, so a response counts as an error only when its code
        // is 400 or more or its message is non-empty; code 200 with no message passes, while code
        // 404 does not.
        boolean responseError = errorCode >= 400 || !TextUtils.isEmpty(errorMsg);

        if (responseError) {
            if (HttpDnsLog.enableDebugLog) {
                String logMsg = StringDecoder.decode(new byte[]{}, 235) + errorCode + StringDecoder.decode(new byte[]{}, 174) + errorMsg;
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 250), logMsg);
            }

            return DnsRecord.create(request.getHost());
        }

        // An empty or missing domain falls back to the requested host.
        String domain = json.optString(StringDecoder.decode(new byte[]{}, 61));
        if (TextUtils.isEmpty(domain)) {
            domain = request.getHost();
        }

        // A missing TTL is 0.
        int ttl = json.optInt(StringDecryptor.decrypt2(new byte[]{}, 16));

        JSONArray v4IPArr = json.optJSONArray(StringDecoder.decode(new byte[]{}, 54));
        String[] v4IpRs = new String[0];
        if (v4IPArr != null) {
            // Addresses are copied only for a V4 request; otherwise the array stays empty even
            // when the response has IPv4 entries.
            if (request.getIpType() == IpType.V4) {
                v4IpRs = new String[v4IPArr.length()];
                for (int i = 0; i < v4IPArr.length(); i++) {
                    v4IpRs[i] = v4IPArr.optString(i);
                }
            }
        }

        JSONArray v6IPArr = json.optJSONArray(StringDecryptor.decrypt2(new byte[]{}, 135));
        String[] v6IpRs = new String[0];
        if (v6IPArr != null) {
            if (request.getIpType() == IpType.V6) {
                v6IpRs = new String[v6IPArr.length()];
                for (int i = 0; i < v6IPArr.length(); i++) {
                    v6IpRs[i] = v6IPArr.optString(i);
                }
            }
        }

        // V6 requests get the IPv6 list, and every other type gets the IPv4 list, which is empty
        // unless the type is V4.
        if (request.getIpType() == IpType.V6) {
            return DnsRecord.create(domain, v6IpRs, ttl, DnsRecord.currentSeconds());
        }

        return DnsRecord.create(domain, v4IpRs, ttl, DnsRecord.currentSeconds());
    }
}
