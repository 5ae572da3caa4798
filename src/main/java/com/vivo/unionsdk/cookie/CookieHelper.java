/*
 * Reads the cookies that the WebView CookieManager holds for a URL, merges two captured values
 * with device identifiers, the product name, a boot-relative timestamp and a signature, and writes
 * the result back as cookies. syncCookieParams and reportWebEvent both check the URL against
 * UrlWhitelist first. reportWebEvent calls syncCookieParams and builds its own signed map only
 * when that call wrote nothing. parseAccountInfo and parseOrderInfo work in the other direction:
 * parseCookie splits the stored cookie string into a map, and chosen values are copied into
 * PayOrder or Params objects.
 */
package com.vivo.unionsdk.cookie;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.params.Params;
import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.deviceid.DeviceIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.n.PayOrder;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

/**
 * Helpers for reading and writing WebView cookies.
 */
public class CookieHelper {

    /**
     * 解析已有Cookie中的参数，重新组装后写回Cookie
     *
     * @param context
     * @param url
     * @return 是否写入了Cookie
     */
    public static boolean syncCookieParams(Context context, String url) {
        // A null context or a URL that fails the whitelist returns false without touching cookies,
        // which tells reportWebEvent to build a fresh map instead.
        if (context == null || !UrlWhitelist.isTrustedUrl(url)) {
            return false;
        }

        // This is the raw cookie header for the URL; a null or empty header means there is nothing
        // to re-sign, so the result is false.
        String pureUrl = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(pureUrl)) {
            return false;
        }

        // The header is split into pairs, and each pair is split on a separator; only pairs that
        // give exactly two parts count, so a value containing the separator is ignored. If a
        // captured name repeats, the last occurrence wins, and names that never appear leave their
        // variable as "".
        String[] pairs = pureUrl.split(StringDecryptor.decrypt2(new byte[]{}, 101));
        String cookiesP = "";
        String cookiesO = "";
        for (String kvPair : pairs) {
            if (TextUtils.isEmpty(kvPair)) {
                continue;
            }

            String[] mapPair = kvPair.split(StringDecryptor.decrypt2(new byte[]{}, 49));
            if (mapPair.length == 2) {
                if (TextUtils.equals(mapPair[0].trim(), StringDecryptor.decrypt2(new byte[]{}, 88))) {
                    cookiesP = mapPair[1];
                } else if (TextUtils.equals(mapPair[0].trim(), StringDecryptor.decrypt2(new byte[]{}, 154))) {
                    cookiesO = mapPair[1];
                }
            }
        }

        // When the URL contains a fixed substring, the cookies are written under a fixed URL
        // rather than the one they were read from.
        if (url.contains(StringDecryptor.decrypt2(new byte[]{}, 246))) {
            url = StringDecryptor.decrypt2(new byte[]{}, 31);
        }
        // buildCookieMap encodes both captured values and signs the map, and setCookies writes
        // every entry. The result is true whenever a non-empty header was found, even if neither
        // name matched.
        HashMap<String, String> cookiesMap = buildCookieMap(context, cookiesP, cookiesO);
        setCookies(url, cookiesMap);
        return true;
    }

    /**
     * 将页面需要的信息作为cookie写入
     *
     * @param context
     * @param url
     */
    public static void reportWebEvent(Context context, String url) {
        if (context == null || !UrlWhitelist.isTrustedUrl(url)) {
            return;
        }

        HashMap<String, String> reportKV = new HashMap<String, String>();
        // After a successful sync the signed map has already been written, so reportKV stays empty
        // and only the entries added below are written. After a failed sync, a signed map built
        // with null captured values is written together with them.
        if (!syncCookieParams(context, url)) {
            reportKV = buildCookieMap(context, null, null);
        }

        String systemVer = String.valueOf(Build.VERSION.SDK_INT);
        reportKV.put(StringDecoder.decode(new byte[]{}, 200), systemVer);

        String devicAndroidVer = Build.VERSION.RELEASE;
        reportKV.put(StringDecoder.decode(new byte[]{}, 60), devicAndroidVer);

        String appPackage = context.getPackageName();
        reportKV.put(StringDecryptor.decrypt2(new byte[]{}, 19), appPackage);

        // 链接参数中带有包名时以其为准
        if (!TextUtils.isEmpty(url) && url.contains(StringDecryptor.decrypt2(new byte[]{}, 3))) {
            Map<String, String> queryMap = UrlHelpers.getUriQueryMap(url);
            if (queryMap != null && queryMap.containsKey(StringDecryptor.decrypt2(new byte[]{}, 79))) {
                reportKV.put(StringDecryptor.decrypt2(new byte[]{}, 19), queryMap.get(StringDecryptor.decrypt2(new byte[]{}, 181)));
            }
        }

        // The group id is always the constant "0".
        String groupId = "0";
        String cpPackageVer = Helpers.formatPackageVersion(context);
        reportKV.put(StringDecryptor.decrypt2(new byte[]{}, 57), groupId);

        reportKV.put(StringDecryptor.decrypt2(new byte[]{}, 39), cpPackageVer);

        String channelId = ChannelInfoManager.getInstance().getChannelInfo();
        reportKV.put(StringDecoder.decode(new byte[]{}, 28), channelId);

        // One of two fixed values is stored, chosen by the device check in Helpers.
        reportKV.put(StringDecryptor.decrypt2(new byte[]{}, 53),
                Helpers.isVivoMobile() ?  StringDecryptor.decrypt2(new byte[]{}, 199) :  StringDecryptor.decrypt2(new byte[]{}, 18));

        reportKV.put(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 97));

        // Every entry goes to a fixed URL, not to the url argument, using one setCookie call per
        // entry.
        setCookies(StringDecryptor.decrypt2(new byte[]{}, 226), reportKV);
    }



    /**
     * parseCookie returns an empty map when no cookie exists, so missing values reach PayOrder as
     * null rather than causing an exception.
     */
    public static PayOrder parseAccountInfo(String channelUrl) {
        Map<String, String> cookieMap = parseCookie(channelUrl);

        String accesstoken = cookieMap.get(StringDecoder.decode(new byte[]{}, 163));
        String openid = cookieMap.get(StringDecoder.decode(new byte[]{}, 209));
        String username = cookieMap.get(StringDecoder.decode(new byte[]{}, 150));
        return new PayOrder(accesstoken, openid, username);
    }

    public static Params parseOrderInfo(String channelUrl) {
        Map<String, String> cookieMap = parseCookie(channelUrl);

        String appTransNo = cookieMap.get(StringDecoder.decode(new byte[]{}, 169));
        String appId = cookieMap.get(StringDecoder.decode(new byte[]{}, 85));
        String productName = cookieMap.get(StringDecoder.decode(new byte[]{}, 56));
        String price = cookieMap.get(StringDecoder.decode(new byte[]{}, 52));
        String appIdFromGame = cookieMap.get(StringDecryptor.decrypt2(new byte[]{}, 233));

        // Plain concatenation turns null values into the text "null" in this debug log line.
        String report = StringDecoder.decode(new byte[]{}, 165) + productName +
                StringDecryptor.decrypt2(new byte[]{}, 133) + appId + StringDecoder.decode(new byte[]{}, 201) +
                price + StringDecoder.decode(new byte[]{}, 232) + appTransNo;
        LOG.d(StringDecoder.decode(new byte[]{}, 115), report);

        Params payParamCollection = new Params();
        payParamCollection.setPrice(price);
        payParamCollection.setProductName(productName);
        payParamCollection.setAppId(appId);
        payParamCollection.setTransNo(appTransNo);
        // The game app id is set only when it differs from productName. TextUtils.equals treats
        // two nulls as equal, so it stays unset when both are missing.
        if (!TextUtils.equals(appIdFromGame, productName)) {
            payParamCollection.setGameAppId(appIdFromGame);
        }

        return payParamCollection;
    }

    /**
     * Every value except the signature goes through ResourceStrings.encode, and reportWebEvent may
     * pass null for both captured values. The signature is added last, so UrlSigner signs only the
     * entries before it and never its own output.
     */
    private static HashMap<String, String> buildCookieMap(Context context,
                                                          String cookiesP, String cookiesO) {
        HashMap<String, String> kvList = new HashMap<String, String>();
        putDeviceIds(kvList, context);

        String phone = Device.getProductName();
        kvList.put(StringDecoder.decode(new byte[]{}, 51), ResourceStrings.encode(phone));

        kvList.put(StringDecoder.decode(new byte[]{}, 30), ResourceStrings.encode(cookiesO));
        kvList.put(StringDecoder.decode(new byte[]{}, 206), ResourceStrings.encode(cookiesP));
        // elapsedRealtime counts milliseconds since boot (about 3600000 one hour after boot), so
        // two maps built at different moments differ and are signed differently.
        kvList.put(StringDecryptor.decrypt2(new byte[]{}, 251), ResourceStrings.encode(String.valueOf(SystemClock.elapsedRealtime())));

        String signStr = UrlSigner.buildSignedParams(context, kvList);
        kvList.put(StringDecoder.decode(new byte[]{}, 99), signStr);
        return kvList;
    }

    /**
     * Never returns null. Keys are trimmed but values are not, pairs that do not split into
     * exactly two parts are dropped, and a repeated key keeps its last value.
     */
    private static Map<String, String> parseCookie(String channelUrl) {
        String cookie = CookieManager.getInstance().getCookie(channelUrl);
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(cookie)) {
            return map;
        }
        String[] strings = cookie.split(StringDecoder.decode(new byte[]{}, 35));
        for (String value : strings) {
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            String[] values = value.split(StringDecoder.decode(new byte[]{}, 52));
            if (values.length == 2) {
                map.put(values[0].trim(), values[1]);
            }
        }
        return map;
    }


    /**
     * Identifier entries are added only on API 28 and above. A DeviceIdInfo contributes its
     * encoded OAID, any other IdInfo leaves that entry empty, and a null IdInfo leaves two entries
     * empty. Below API 28 only the IMEI branch can add anything.
     */
    private static void putDeviceIds(HashMap<String, String> fillingMap, Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            if (idInfo != null) {
                if (idInfo instanceof DeviceIdInfo) {
                    String oaid = ((DeviceIdInfo) idInfo).getOaid();

                    fillingMap.put(StringDecoder.decode(new byte[]{}, 219), ResourceStrings.encode(oaid));
                } else {
                    fillingMap.put(StringDecryptor.decrypt2(new byte[]{}, 5), "");
                }
                fillingMap.put(StringDecryptor.decrypt2(new byte[]{}, 12), ResourceStrings.encode(idInfo.getVaid()));
            } else {
                //id获取都失败的情况，在cookie中传入空值
                fillingMap.put(StringDecryptor.decrypt2(new byte[]{}, 208), "");
                fillingMap.put(StringDecoder.decode(new byte[]{}, 237), "");
            }
        }
        // 仅在偏好设置允许且系统低于 Android 10 时附带 IMEI
        if (context != null &&
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecryptor.decrypt2(new byte[]{}, 204), false) &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imeiInfo = Device.getImei(context);
            fillingMap.put(StringDecoder.decode(new byte[]{}, 7), ResourceStrings.encode(imeiInfo));
        }
    }

    /**
     * A null URL or a null or empty map writes nothing. Cookie acceptance is switched on before
     * writing, and each entry becomes its own cookie string: key, separator, value and a fixed
     * suffix.
     */
    private static void setCookies(String serverUrl, Map<String, String> kvList) {
        if (null != serverUrl && kvList != null && kvList.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            Set<Map.Entry<String, String>> sets = kvList.entrySet();
            for (Map.Entry<String, String> entry : sets) {
                String key = entry.getKey();
                String value = entry.getValue();

                String keyValue = key + StringDecryptor.decrypt2(new byte[]{}, 155) + value + StringDecoder.decode(new byte[]{}, 11);
                cookieManager.setCookie(serverUrl, keyValue);
            }
        }
    }

    /**
     * API 21 and above use the asynchronous removeAllCookies with no callback, and older versions
     * use removeAllCookie. flush then pushes the store to persistent storage.
     */
    @TargetApi(21)
    public static void clearAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        cookieManager.flush();
    }

    /**
     * Returns the raw cookie header for the given URL, which can be null when none is stored.
     */
    public static String getCookie2(String s) {
        return CookieManager.getInstance().getCookie(s);
    }

}
