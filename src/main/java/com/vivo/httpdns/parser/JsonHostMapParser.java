/*
 * Reads a JSON response that maps host names to address entries and builds a DnsRecord for the
 * requested host. It first stores the response digest on the result. Then, for an HTTP 200 result,
 * it looks the host up in the map and takes its TTL and address list; every other case yields an
 * empty record for the host.
 */
package com.vivo.httpdns.parser;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.result.InterceptorResult;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json 域名和IP映射类型的解析
 *
 */
public class JsonHostMapParser implements IpResolver {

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

        String digest = json.optString(StringDecoder.decode(new byte[]{}, 11));
        // The digest is stored even when the HTTP code is not 200 or the host is absent from the
        // map.
        if (result != null) {
            result.setDigest(digest);
        }

        int version = json.optInt(StringDecryptor.decrypt2(new byte[]{}, 181));
        JSONObject hostObj = json.optJSONObject(StringDecoder.decode(new byte[]{}, 66));

        if (result != null) {
            // Without a result, or with any code other than 200, the map is ignored.
            if (result.getHttpCode() == HttpURLConnection.HTTP_OK) {
                // The map is keyed by the exact request host; a missing map or a missing entry
                // gives an empty record.
                JSONObject singleHost = hostObj == null ? null : hostObj.optJSONObject(request.getHost());
                if (singleHost == null) {
                    return DnsRecord.create(request.getHost());
                }

                // A missing TTL is 0.
                int ttl = singleHost.optInt(StringDecoder.decode(new byte[]{}, 137));
                JSONArray ipArr = singleHost.optJSONArray(StringDecryptor.decrypt2(new byte[]{}, 66));
                if (ipArr == null) {
                    return DnsRecord.create(request.getHost());
                }

                // An empty address array still produces a record, one with no addresses.
                String[] ipArray = new String[ipArr.length()];
                for (int i = 0; i < ipArr.length(); i++) {
                    ipArray[i] = ipArr.optString(i);
                }

                return DnsRecord.create(request.getHost(), ipArray, ttl, DnsRecord.currentSeconds());
            } else {
                return DnsRecord.create(request.getHost());
            }
        }

        return DnsRecord.create(request.getHost());
    }
}
