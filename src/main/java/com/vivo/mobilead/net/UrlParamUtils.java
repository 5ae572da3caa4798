/*
 * Builds request query strings and parameter maps for ad requests. appendParams and
 * appendQueryParam call each other: a value carrying embedded extra pairs is split, its first part
 * is encoded and appended, and the rest is parsed by parseQuery and fed back through appendParams.
 * putDeviceInfo fills a caller-supplied map with device, app, network and identifier values taken
 * from several device-info singletons. filterParams then copies a chosen subset of keys into a new
 * map.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdSettings;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.DeviceInfo2;
import com.vivo.mobilead.util.DeviceInfoHolder;
import com.vivo.mobilead.util.NetworkUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class UrlParamUtils {
    /**
     * A single shared instance, so every getEmptyArray call returns the same zero-length array.
     */
    private static String[] emptyArray = {};

    /**
     * A null url or map returns the url unchanged; entries with null keys are skipped. Each
     * remaining entry may recurse back here through appendQueryParam when its value holds extra
     * pairs.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null) {
            return url;
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            String key = param.getKey();
            String value = param.getValue();
            if (key != null) {
                url = appendQueryParam(url, key, value);
            }
        }
        // The marker check runs after all pairs are appended, and replaceFirst treats its first
        // argument as a regular expression, so only the first match is rewritten.
        if (!url.contains(StringDecryptor.decrypt2(new byte[]{}, 47))) {
            url = url.replaceFirst(StringDecoder.decode(new byte[]{}, 19), StringDecryptor.decrypt2(new byte[]{}, 5));
        }

        return url;
    }

    /**
     * Key and value are each URL-encoded separately. If encoding throws, the raw text is appended
     * and the stack trace is printed.
     */
    private static String appendEncodedParam(String url, String key, String value) {
        if (key == null) {
            return url;
        }
        try {
            key = URLEncoder.encode(key, StringDecoder.decode(new byte[]{}, 231));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value != null) {
            try {
                value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 6));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        StringBuilder builder = new StringBuilder(url);
        builder.append(StringDecoder.decode(new byte[]{}, 165)).append(key).append(StringDecoder.decode(new byte[]{}, 21)).append(value);

        return builder.toString();
    }

    /**
     * Each regex match contributes group 1 as the key and group 2 as the value. A later duplicate
     * key overwrites the earlier one, and a null or blank query gives an empty map.
     */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null && query.trim().length() > 0) {
            Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 75));
            Matcher matcher = pattern.matcher(query);
            while (matcher.find()) {
                params.put(matcher.group(1), matcher.group(2));
            }
        }
        return params;
    }

    /**
     * An empty key leaves the url untouched. A blank or null value skips splitting and is appended
     * as is. String.split takes a regular expression.
     */
    public static String appendQueryParam(String url, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return url;
        }
        String[] segs = null;
        if (value != null && value.trim().length() > 0) {
            segs = value.split(StringDecryptor.decrypt2(new byte[]{}, 152));
        }

        if (segs != null && segs.length > 1) {
            url = appendEncodedParam(url, key, segs[0]);
            // The remainder starts one character past the first segment, which assumes a
            // single-character separator. For example, a first segment of length 3 makes the
            // parsed remainder start at index 4.
            url = appendParams(url, parseQuery(value.substring(segs[0].length() + 1)));
        } else {
            url = appendEncodedParam(url, key, value);
        }

        return url;
    }

    /**
     * Entries that need the SDK context are added only when the manager's context is non-null.
     * Because the whole body shares one try, an exception stops at the failing put and keeps the
     * entries already added.
     */
    public static void putDeviceInfo(Map<String, String> params) {
        if (params == null) {
            return;
        }

        try {
            //操作系统
            params.put(StringDecryptor.decrypt2(new byte[]{}, 238), urlEncode(Build.VERSION.RELEASE));

            //操作系统版本
            params.put(StringDecoder.decode(new byte[]{}, 16), urlEncode(String.valueOf(Build.VERSION.SDK_INT)));

            //设备生产商
            params.put(StringDecryptor.decrypt2(new byte[]{}, 122), urlEncode(String.valueOf(Build.MANUFACTURER)));

            //时间戳
            params.put(StringDecoder.decode(new byte[]{}, 217), urlEncode(String.valueOf(System.currentTimeMillis())));

            // Unlike most entries, the product name and several later values go in without URL
            // encoding.
            params.put(StringDecoder.decode(new byte[]{}, 174), SystemUtils.getProductName());

            Context context = AdSdkManager.getInstance().getContext();
            if (context != null) {
                params.put(StringDecryptor.decrypt2(new byte[]{}, 25), urlEncode(String.valueOf(DeviceInfo.getInstance(context).getVersionCode())));
                params.put(StringDecoder.decode(new byte[]{}, 207), urlEncode(String.valueOf(DeviceInfo.getInstance(context).getVersionName())));

                //应用包名
                params.put(StringDecryptor.decrypt2(new byte[]{}, 254), urlEncode(DeviceInfo.getInstance(context).getPackageName()));

                //屏幕宽度
                params.put(StringDecryptor.decrypt2(new byte[]{}, 151), String.valueOf(DeviceInfo.getInstance(context).getScreenWidth()));

                //屏幕高度
                params.put(StringDecoder.decode(new byte[]{}, 121), String.valueOf(DeviceInfo.getInstance(context).getScreenHeight()));

                // The network type is read through the manager's context again rather than the
                // local variable.
                String networkTypeStr = urlEncode(String.valueOf(NetworkUtil.getNetworkType(AdSdkManager.getInstance().getContext())));
                params.put(StringDecoder.decode(new byte[]{}, 249), networkTypeStr);

                params.put(StringDecryptor.decrypt2(new byte[]{}, 136), urlEncode(DeviceInfo.getInstance(context).getDeviceKey()));

                params.put(StringDecryptor.decrypt2(new byte[]{}, 212), DeviceInfoHolder.getInstance().getLanguage());

                String locale = DeviceInfo.getInstance(context).getLocale();
                if (!TextUtils.isEmpty(locale)) {
                    params.put(StringDecoder.decode(new byte[]{}, 43), urlEncode(locale));
                }

                String oaid = DeviceInfoHolder.getInstance().getValue10();
                if (!TextUtils.isEmpty(oaid)) {
                    params.put(StringDecryptor.decrypt2(new byte[]{}, 156), urlEncode(oaid));
                }

                params.put(StringDecoder.decode(new byte[]{}, 160), DeviceInfo.getInstance(context).getDeviceModel());

                //最大内存
                params.put(StringDecryptor.decrypt2(new byte[]{}, 20), String.valueOf(DeviceInfo.getInstance(context).getTotalMemory()));

                params.put(StringDecoder.decode(new byte[]{}, 1), String.valueOf(DeviceInfo.getInstance(context).getNetworkType()));

                //设备ID
                params.put(StringDecoder.decode(new byte[]{}, 44), DeviceInfo.getInstance(context).getDeviceId());

            }

            // These entries do not depend on the context and are added on every successful pass.
            params.put(StringDecryptor.decrypt2(new byte[]{}, 5), String.valueOf(6151));
            params.put(StringDecryptor.decrypt2(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 191));

            params.put(StringDecryptor.decrypt2(new byte[]{}, 193), String.valueOf(3));
            params.put(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 85));

            params.put(StringDecryptor.decrypt2(new byte[]{}, 120), urlEncode(String.valueOf(AdSdkManager.getInstance().getSdkInfo())));
            // The IMEI starts empty and is read from the holder only when a context exists.
            String imei = "";
            if (context != null) {
                imei = DeviceInfoHolder.getInstance().getImei();
            }
            // 取不到时改用备用值，并上报权限状态
            if (TextUtils.isEmpty(imei) || StringDecryptor.decrypt2(new byte[]{}, 21).equals(imei)) {
                imei = AdSettings.getInstance().getImei();
                if (context != null) {
                    int pp;
                    if (Build.VERSION.SDK_INT >= 23) {
                        pp = context.checkSelfPermission(StringDecryptor.decrypt2(new byte[]{}, 48));
                    } else {
                        pp = context.checkPermission(StringDecryptor.decrypt2(new byte[]{}, 194), Process.myPid(), Process.myUid());
                    }
                    params.put(StringDecryptor.decrypt2(new byte[]{}, 18), String.valueOf(pp == PackageManager.PERMISSION_GRANTED ? 1 : 0));
                }
            }
            // This runs on both paths. urlEncode hands back its input unchanged if encoding
            // throws.
            params.put(StringDecoder.decode(new byte[]{}, 118), urlEncode(imei));

            String buildid = DeviceInfoHolder.getInstance().getAndroidIdValue();
            params.put(StringDecoder.decode(new byte[]{}, 237), urlEncode(buildid));

            //ppi
            if (DeviceInfo2.getPpi() != 0) {
                params.put(StringDecryptor.decrypt2(new byte[]{}, 176), String.valueOf(DeviceInfo2.getPpi()));
            }

            String uuid = DeviceInfoHolder.getInstance().getValue11();
            if (!TextUtils.isEmpty(uuid)) {
                params.put(StringDecryptor.decrypt2(new byte[]{}, 137), uuid);
            }

            String lat = DeviceInfoHolder.getInstance().getLocationText();
            // The start-time entry is tied to the location: it is added only when a location text
            // exists and a context is available.
            if (!TextUtils.isEmpty(lat)) {
                params.put(StringDecryptor.decrypt2(new byte[]{}, 35), urlEncode(lat));
                if (context != null) {
                    params.put(StringDecoder.decode(new byte[]{}, 139), String.valueOf(DeviceInfo.getInstance(context).getStartTime()));
                }
            }
            params.put(StringDecoder.decode(new byte[]{}, 214), DeviceInfoHolder.getInstance().getValue12());
            params.put(StringDecoder.decode(new byte[]{}, 206), DeviceInfoHolder.getInstance().getValue13());

            params.put(StringDecoder.decode(new byte[]{}, 113), DeviceInfoHolder.getInstance().getValue14());
            params.put(StringDecoder.decode(new byte[]{}, 143), String.valueOf(DeviceInfoHolder.getInstance().getValue101()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Any exception, including one from a null input, falls through, and the input is returned
     * unchanged.
     */
    private static String urlEncode(String v) {
        try {
            return URLEncoder.encode(v, StringDecoder.decode(new byte[]{}, 54));
        } catch (Exception ignored) {
        }
        return v;
    }

    /**
     * 根据参数键过滤
     *
     * @param params 参数源
     * @param vs     参数键值数组
     * @return 过滤后的参数集
     */
    public static Map<String, String> filterParams(Map<String, String> params, String[] vs) {
        // A new map is returned even for null or empty input, so callers never receive null.
        // Requested keys absent from the source are skipped rather than mapped to null.
        Map<String, String> re = new HashMap<String, String>();

        if (params == null || params.isEmpty() || vs == null || vs.length <= 0) {
            return re;
        }
        for (String v : vs) {
            if (params.containsKey(v)) {
                re.put(v, params.get(v));
            }
        }

        return re;
    }

    public static String[] getEmptyArray() {
        return emptyArray;
    }
}
