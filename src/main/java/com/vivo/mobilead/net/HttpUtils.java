/*
 * Static helpers for ad request URLs and HTTP I/O, keeping no state of their own. Query strings
 * are parsed into maps by parseQuery, and the maps go to RequestSigner.sign. postRequest,
 * getWithParams and sendGetRequest then return the signature, add it to the URL through
 * appendQueryParam, or store it in the caller's map. fillUrlMacros fills touch and click values
 * into URL templates. The other methods flatten headers, read and copy streams, encode values and
 * turn a map into JSON. Failures are mostly logged or printed, and the input comes back unchanged.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ClickBehavior;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.cache2.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONObject;

public class HttpUtils extends BaseRequest {

    /**
     * Keeps only the first value of each header, and skips the entry with a null key; a null or
     * empty map gives an empty map, and each value list must hold at least one element.
     */
    public static Map<String, String> flattenHeaders(Map<String, java.util.List<String>> headers) {
        Map<String, String> flat = new HashMap<>();
        if (headers == null || headers.size() == 0) {
            return flat;
        }
        for (Map.Entry<String, java.util.List<String>> entry : headers.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            java.util.List<String> values = entry.getValue();
            flat.put(entry.getKey(), values.get(0));
        }
        return flat;
    }

    /**
     * NO_WRAP keeps the output on one line with no line breaks; if encoding or charset lookup
     * fails, the error is logged and the raw input is returned.
     */
    public static String base64Encode(String value) {
        try {
            byte[] b64 = Base64.encode(value.getBytes(), android.util.Base64.NO_WRAP);
            return new String(b64, StringDecoder.decode(new byte[]{}, 141));
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 37), StringDecryptor.decrypt2(new byte[]{}, 54), e);
            return value;
        }
    }


    /**
     * On any failure, such as an unsupported charset name, the error is logged and the unencoded
     * input is returned, so callers always get a string back.
     */
    public static String urlEncode(String needEncode) {
        try {
            return URLEncoder.encode(needEncode, StringDecoder.decode(new byte[]{}, 208));
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 71), StringDecryptor.decrypt2(new byte[]{}, 200), e);
            return needEncode;
        }
    }

    /**
     * Parses the URL's own query with URL decoding, signs it, and appends the signature as one
     * more query parameter; if signing or appending fails, the original url is returned.
     */
    public static String postRequest(String url) {
        HashMap<String, String> params = parseQuery(url, true);
        String authorization = null;
        try {
            authorization = RequestSigner.sign(StringDecryptor.decrypt2(new byte[]{}, 193), url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }

        try {
            DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 122) + authorization);
            return appendQueryParam(url, StringDecryptor.decrypt2(new byte[]{}, 128), authorization);
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * Skips the first piece of the split cookie header, because the loop starts at index 1. A
     * piece matches only if it splits into exactly two parts and its first part equals the decoded
     * name. The key argument takes no part in matching; it is only returned when the header is
     * absent or nothing matches. headers must not be null.
     */
    public static String findCookieValue(Map<String, String> headers, String key) {
        String cookieHeader = headers.get(StringDecryptor.decrypt2(new byte[]{}, 234));
        if (cookieHeader != null) {
            String[] cookies = cookieHeader.split(StringDecryptor.decrypt2(new byte[]{}, 88));
            for (int i = 1; i < cookies.length; i++) {
                String[] parts = cookies[i].trim().split(StringDecoder.decode(new byte[]{}, 201));
                if (parts.length == 2 && parts[0].equals(StringDecoder.decode(new byte[]{}, 242))) {
                    return parts[1];
                }
            }
        }
        return key;
    }

    /**
     * Reads in 8192-byte chunks until read returns -1 and returns everything read; the stream is
     * not closed here, and a read failure flushes the buffer and rethrows.
     */
    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        try {
            while (true) {
                int len = in.read(b, 0, 8192);
                if (len != -1) {
                    buf.write(b, 0, len);
                } else {
                    buf.flush();
                    if (buf.toByteArray() != null) {
                        return buf.toByteArray();
                    }
                    return new byte[0];
                }
            }
        } catch (Throwable th) {
            buf.flush();
            throw th;
        }
    }

    /**
     * Passing nulls to init makes the SSLContext use the default key managers, trust managers and
     * random source. On any failure the connection keeps the socket factory it already had.
     */
    public static void useDefaultSslFactory(HttpsURLConnection connection) {
        try {
            SSLContext sslcontext = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, 19));
            sslcontext.init(null, null, null);
            connection.setSSLSocketFactory(sslcontext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Copies in 1024-byte chunks; out is always flushed and closed, even after a failed read or
     * write, while in stays open for the caller.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] tmp = new byte[1024];

        try {
            int len;
            while ((len = in.read(tmp, 0, 1024)) != -1) {
                out.write(tmp, 0, len);
            }
        } finally {
            if (out != null) {
                try {
                    out.flush();
                } catch (Exception ignored) {
                }

                IoUtils.close(out);
            }
        }
    }

    /**
     * Merges the query pairs of url and json, and putAll lets a json value replace a url value
     * under the same key. The merged map is signed with url. The signature is returned, or "" if
     * signing fails. parseQuery never returns null, so the merge always runs.
     */
    public static String getWithParams(String url, boolean isUrlDecode, String json, boolean isPost) {
        HashMap<String, String> params = parseQuery(url, isUrlDecode);
        HashMap<String, String> paramsJson = parseQuery(json, isPost);
        String authorization = "";
        try {
            if (params != null && paramsJson != null) {
                params.putAll(paramsJson);
            }
            authorization = RequestSigner.sign(StringDecoder.decode(new byte[]{}, 175), url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return authorization;
        }
        try {
            DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 51) + authorization);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return authorization;
    }

    /**
     * Signs params and then writes the signature into that same map, so params must be mutable; if
     * signing fails, the map is left unchanged.
     */
    public static void sendGetRequest(String url, Map<String, String> params) {
        String authorization = null;
        try {
            authorization = RequestSigner.sign(StringDecryptor.decrypt2(new byte[]{}, 92), url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 46) + authorization);
            params.put(StringDecoder.decode(new byte[]{}, 136), authorization);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** The answer's charset, or the default when the answer names none. */
    public static String resolveCharset(String charset, String defaultCharset) {
        return TextUtils.isEmpty(charset) ? defaultCharset : charset;
    }

    /**
     * Returns url unchanged.
     */
    public static String passThrough(String url) {
        return url;
    }

    /**
     * The separators before the key and between key and value depend on whether url already
     * contains a decoded marker; only val is URL-encoded, and key is appended as given.
     */
    public static String appendQueryParam(String url, String key, String val) {
        String newUrl = "";
        if (url.contains(StringDecoder.decode(new byte[]{}, 70))) {
            newUrl = url + StringDecoder.decode(new byte[]{}, 242) + key + StringDecoder.decode(new byte[]{}, 161) + urlEncode(val);
        } else {
            newUrl = url + StringDecoder.decode(new byte[]{}, 143) + key + StringDecoder.decode(new byte[]{}, 223) + urlEncode(val);
        }
        return newUrl;
    }

    // Splits the query part of the url into a key/value map, optionally url-decoding the values.
    public static HashMap parseQuery(String url, boolean isUrlDecode) {
        String query = url;
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        // If the marker is present, only the piece after the first split point is kept; a split
        // with fewer than two pieces throws, and the query becomes empty.
        if (url.contains(StringDecryptor.decrypt2(new byte[]{}, 51))) {
            try {
                query = url.split(StringDecoder.decode(new byte[]{}, 249))[1];
            } catch (Exception e) {
                query = "";
                e.printStackTrace();
            }
        }
        // A query without the pair separator gives an empty map, so a lone pair with no separator
        // is not parsed.
        if (TextUtils.isEmpty(query) || !query.contains(StringDecoder.decode(new byte[]{}, 231))) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 3));
            return params;
        }
        // Each piece splits into key and value, and any pieces past index 1 are ignored.
        // String.split drops trailing empty strings, so a piece that ends right after its key
        // gives length 1 and is stored with "". A repeated key keeps its last value.
        for (String param : query.split(StringDecryptor.decrypt2(new byte[]{}, 223))) {
            String[] keyValue = param.split(StringDecryptor.decrypt2(new byte[]{}, 244));
            if (keyValue.length > 1) {
                if (TextUtils.isEmpty(keyValue[1])) {
                    keyValue[1] = "";
                }
                String value = keyValue[1];
                if (isUrlDecode) {
                    try {
                        // If decoding fails, for example on a malformed percent escape, the raw
                        // value is kept.
                        value = URLDecoder.decode(value, StringDecryptor.decrypt2(new byte[]{}, 197));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                params.put(keyValue[0], value);
            } else if (keyValue.length == 1) {
                params.put(keyValue[0], "");
            }
        }
        return params;
    }

    // Replaces the macros found in the url with the given touch and click values.
    public static String fillUrlMacros(String url, long touchTime, int serverCode, float x, float y, float upX, float upY, float xAbs, float yAbs, float width, float height, ClickBehavior bhv, int isBtn, String deeplinkStatus, String autoDeepStr, String focusMove, String ext_ad_from, String oaid) {
        String tmp = url;
        // Only when isBtn is 2 are these five extra macros filled, with isBtn, the deeplink
        // status, autoDeepStr, focusMove and ext_ad_from, each URL-encoded.
        if (isBtn == 2) {
            if (tmp.contains(StringDecryptor.decrypt2(new byte[]{}, 100))) {
                tmp = tmp.replace(StringDecoder.decode(new byte[]{}, 205), urlEncode(String.valueOf(isBtn)));
            }

            if (tmp.contains(StringDecoder.decode(new byte[]{}, 212))) {
                tmp = tmp.replace(StringDecryptor.decrypt2(new byte[]{}, 188), urlEncode(deeplinkStatus));
            }

            if (tmp.contains(StringDecryptor.decrypt2(new byte[]{}, 153))) {
                tmp = tmp.replace(StringDecoder.decode(new byte[]{}, 110), urlEncode(autoDeepStr));
            }

            if (tmp.contains(StringDecoder.decode(new byte[]{}, 171))) {
                tmp = tmp.replace(StringDecryptor.decrypt2(new byte[]{}, 206), urlEncode(focusMove));
            }

            if (tmp.contains(StringDecryptor.decrypt2(new byte[]{}, 215))) {
                tmp = tmp.replace(StringDecryptor.decrypt2(new byte[]{}, 13), urlEncode(ext_ad_from));
            }
        }

        // Each step tests the current string for a marker and replaces every occurrence with
        // String.replace, in this fixed order; touchTime and serverCode are URL-encoded.
        if (tmp.contains(StringDecryptor.decrypt2(new byte[]{}, 206))) {
            tmp = tmp.replace(StringDecryptor.decrypt2(new byte[]{}, 124), urlEncode(String.valueOf(touchTime)));
        }

        if (tmp.contains(StringDecoder.decode(new byte[]{}, 115))) {
            tmp = tmp.replace(StringDecryptor.decrypt2(new byte[]{}, 157), urlEncode(String.valueOf(serverCode)));
        }

        // Coordinates and sizes go in unencoded through String.valueOf, so 12.5f becomes "12.5"
        // and 3f becomes "3.0".
        if (tmp.contains(StringDecryptor.decrypt2(new byte[]{}, 239))) {
            tmp = tmp.replace(StringDecryptor.decrypt2(new byte[]{}, 152), String.valueOf(upX));
        }

        if (tmp.contains(StringDecryptor.decrypt2(new byte[]{}, 116))) {
            tmp = tmp.replace(StringDecryptor.decrypt2(new byte[]{}, 230), String.valueOf(upY));
        }

        if (tmp.contains(StringDecryptor.decrypt2(new byte[]{}, 97))) {
            tmp = tmp.replace(StringDecoder.decode(new byte[]{}, 65), String.valueOf(x));
        }

        if (tmp.contains(StringDecryptor.decrypt2(new byte[]{}, 227))) {
            tmp = tmp.replace(StringDecryptor.decrypt2(new byte[]{}, 98), String.valueOf(y));
        }

        if (tmp.contains(StringDecryptor.decrypt2(new byte[]{}, 112))) {
            tmp = tmp.replace(StringDecoder.decode(new byte[]{}, 117), String.valueOf(xAbs));
        }

        if (tmp.contains(StringDecryptor.decrypt2(new byte[]{}, 210))) {
            tmp = tmp.replace(StringDecryptor.decrypt2(new byte[]{}, 97), String.valueOf(yAbs));
        }

        if (tmp.contains(StringDecryptor.decrypt2(new byte[]{}, 4))) {
            tmp = tmp.replace(StringDecryptor.decrypt2(new byte[]{}, 69), String.valueOf(width));
        }

        if (tmp.contains(StringDecoder.decode(new byte[]{}, 40))) {
            tmp = tmp.replace(StringDecoder.decode(new byte[]{}, 247), String.valueOf(height));
        }

        // With a ClickBehavior, its triggered flag, state, action, count and duration are filled
        // in; without one, only a single macro is set to "false".
        if (bhv != null) {
            if (tmp.contains(StringDecryptor.decrypt2(new byte[]{}, 5))) {
                tmp = tmp.replace(StringDecryptor.decrypt2(new byte[]{}, 157), Boolean.toString(bhv.isTriggered()));
            }
            if (tmp.contains(StringDecryptor.decrypt2(new byte[]{}, 204))) {
                tmp = tmp.replace(StringDecryptor.decrypt2(new byte[]{}, 211), String.valueOf(bhv.getState()));
            }
            if (tmp.contains(StringDecoder.decode(new byte[]{}, 101))) {
                tmp = tmp.replace(StringDecryptor.decrypt2(new byte[]{}, 235), String.valueOf(bhv.getAction()));
            }
            if (tmp.contains(StringDecoder.decode(new byte[]{}, 51))) {
                tmp = tmp.replace(StringDecryptor.decrypt2(new byte[]{}, 234), String.valueOf(bhv.getCount()));
            }
            if (tmp.contains(StringDecoder.decode(new byte[]{}, 135))) {
                tmp = tmp.replace(StringDecryptor.decrypt2(new byte[]{}, 28), String.valueOf(bhv.getDuration()));
            }
        } else {
            if (tmp.contains(StringDecryptor.decrypt2(new byte[]{}, 93))) {
                tmp = tmp.replace(StringDecryptor.decrypt2(new byte[]{}, 219), Boolean.toString(false));
            }
        }
        // An empty or null oaid leaves its macro in the URL; otherwise oaid is inserted without
        // URL encoding.
        if (tmp.contains(StringDecoder.decode(new byte[]{}, 250)) && !TextUtils.isEmpty(oaid)) {
            tmp = tmp.replace(StringDecoder.decode(new byte[]{}, 109), oaid);
        }
        return tmp;
    }

    /**
     * A null or empty map gives "" rather than "{}".
     */
    public static String mapToJson(HashMap<String, String> map) {
        JSONObject object = new JSONObject();
        if (map == null || map.size() == 0) {
            return "";
        }
        try {
            Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with an empty or null key or value are left out; a failing put turns the
                // whole result into "".
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    try {
                        object.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }

            }
        } catch (Exception e2) {
        }

        return object.toString();
    }

}
