/*
 * Builds and takes apart request URLs: it appends query parameters, adds the common account
 * fields, strips a query, reads a query into a map and makes the sign field through UrlSigner.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.cookie.UrlSigner;

import java.util.HashMap;
import java.util.Map;

public class UrlHelpers {
    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with a null key or value are skipped; Uri.Builder encodes the values.
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /** Adds the device and game fields that every account request carries. */
    public static void appendAccountGeneralParams(Context context, Map<String, String> params) {
        params.put("model", Device.getProductName());
        params.put("pkgName", context.getPackageName());
        params.put("appVersion", Helpers.formatPackageVersion(context));
        // The timestamp is in milliseconds and changes on every call.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
    }

    /** The url without its query and fragment. */
    public static String getPureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        // The cut falls at whichever of '?' and '#' comes first, so "a?b#c" and "a#c?b" both give
        // "a".
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        // A name repeated in the query keeps only its first value, which is what getQueryParameter
        // returns.
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /** The signature field of a POST body: {name, value}. */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        // The signature is computed over the given params with the context that ResourceStrings
        // holds.
        return new String[]{"sign", UrlSigner.buildSignedParams(ResourceStrings.getContext(), params)};
    }
}
