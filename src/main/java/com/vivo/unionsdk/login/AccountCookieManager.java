/*
 * Stores one account's cookie string encrypted through CookieEncryptUtil and later restores it
 * into the WebView CookieManager. encryptAndSaveCookie encrypts the cookie string under the
 * account id taken from Params and records that id as the last account. syncCookies finds an
 * account id from parsed order info, falling back to that last account, then decrypts its cookie,
 * splits it with parseCookies and writes each pair into the WebView store before running the
 * callback. Every instance method uses the static application Context set by getInstance, so
 * getInstance(Context) must run before any of them.
 */
package com.vivo.unionsdk.login;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.params.Params;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * SDK Cookie管理器
 */
public class AccountCookieManager {


    /**
     * Shared by every call on the singleton and overwritten on each getInstance call; it stays
     * null until the first getInstance, so the CookieEncryptUtil calls need that call first.
     */
    private static Context appContext;

    /**
     * 单例获取实例
     *
     * @param context 应⽤Context
     *
     * @return AccountCookieManager 实例
     */

    public static AccountCookieManager getInstance(Context context) {
        // Storing the application context keeps the static field independent of the caller's
        // Activity or Service lifetime.
        appContext = context.getApplicationContext();
        return AccountCookieManagerHolder.getInstance();
    }

    /**
     * 单例持有类
     */
    public static final class AccountCookieManagerHolder {
        /**
         * Created when the holder class is first loaded, which the JVM does once and
         * thread-safely, so every getInstance returns this same object.
         */
        private static final AccountCookieManager INSTANCE = new AccountCookieManager();

        public static AccountCookieManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 私有构造函数
     */
    private AccountCookieManager() {
    }

    /**
     * 解析Cookie字符串为Map
     *
     * @param cookies Cookie字符串
     *
     * @return 包含解析后Cookie Map<String, String>
     */
    private static Map<String, String> parseCookies(String cookies) {
        // Returned empty for null or empty input, so callers never get null.
        Map<String, String> cookieMap = new HashMap<>();
        if (TextUtils.isEmpty(cookies)) {
            return cookieMap;
        }
        // Each piece must split into exactly two parts below; a piece with no separator or more
        // than one is dropped. Keys are trimmed but values are not, and a repeated key keeps the
        // later value.
        String[] pairs = cookies.split(StringDecryptor.decrypt2(new byte[]{}, 150));
        for (String pair : pairs) {
            if (!TextUtils.isEmpty(pair)) {
                String[] keyValue = pair.split(StringDecoder.decode(new byte[]{}, 22));
                if (keyValue.length == 2) {
                    cookieMap.put(keyValue[0].trim(), keyValue[1]);
                }
            }
        }
        return cookieMap;
    }

    /**
     * 使用加密工具类加密并保存Cookie
     *
     * @param params  登录参数，用于获取accountId
     * @param cookies Cookie字符串，将被加密存储
     *
     * @return 是否保存成功 true：保存成功，false：保存失败
     */
    public boolean encryptAndSaveCookie(Params params, String cookies) {
        // Stays false when the account id or the cookie string is empty, so nothing is stored or
        // recorded in that case.
        boolean result = false;
        String accountId = (params != null) ? params.getId() : null;
        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(cookies)) {
            try {
                // The result reflects only the encryption, and the last account is updated even if
                // encrypt returned false; if either call throws, false is returned.
                result = CookieEncryptUtil.encrypt(appContext, accountId, cookies);
                // 更新最后使用的accountId
                CookieEncryptUtil.updateLastAccount(appContext, accountId);
            } catch (Exception e) {
                StringBuilder logMessage = new StringBuilder();
                logMessage.append(StringDecryptor.decrypt2(new byte[]{}, 163));
                logMessage.append(e.toString());
                LOG.i(StringDecoder.decode(new byte[]{}, 22), logMessage.toString());
                result = false;
            }
        }

        return result;
    }

    /**
     * 解密保存的Cookie并同步到WebView，完成后回调
     *
     * @param syncListener Cookie同步完成回调，为null时直接返回
     *
     */
    public void syncCookies(CookieSyncCallback syncListener) {
        // Without a listener the method does no cookie work at all.
        if (syncListener == null) {
            return;
        }
        // 使用CookieHelper.parseOrderInfo
        Params params = CookieHelper.parseOrderInfo(StringDecoder.decode(new byte[]{}, 130));
        String accountId = null;

        // When params is null, accountId stays null and the method exits below; the last-account
        // fallback applies only when params exist but carry an empty id.
        if (params != null) {
            accountId = params.getId();
            if (TextUtils.isEmpty(accountId)) {
                // 如果没登录默认获取最后登录的账号
                accountId = CookieEncryptUtil.getLastAccount(appContext);
                StringBuilder logMessage = new StringBuilder();
                logMessage.append(StringDecoder.decode(new byte[]{}, 90));
                logMessage.append(accountId);
                LOG.i(StringDecryptor.decrypt2(new byte[]{}, 177), logMessage.toString());
                // Reported with whatever getLastAccount returned, which may itself be empty.
                AccountManager.getInstance().reportEvent(accountId);
            }
        }
        // No account means nothing is written to the WebView; the callback still runs so the
        // caller is never left waiting.
        if (TextUtils.isEmpty(accountId)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 42), StringDecryptor.decrypt2(new byte[]{}, 4));
            syncListener.complete();
            return;
        }
        // The finally block calls complete exactly once on this path, whether the cookie is empty,
        // is written, or decrypting or writing throws.
        try {
            // 使用加密工具类解密Cookie
            String cookie = CookieEncryptUtil.decrypt(appContext, accountId);
            if (!TextUtils.isEmpty(cookie)) {
                // 启用Cookie设置
                CookieManager cookieManager = CookieManager.getInstance();
                // Cookies must be accepted before setCookie so the writes below are kept.
                cookieManager.setAcceptCookie(true);

                // 解析Cookie为键值对
                Map<String, String> cookieMap = parseCookies(cookie);
                // 设置Cookie到WebView
                for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                    // Each pair is written as a separate cookie to the same URL, in HashMap
                    // iteration order rather than the order of the stored string.
                    cookieManager.setCookie(StringDecoder.decode(new byte[]{}, 89),
                           entry.getKey() + StringDecryptor.decrypt2(new byte[]{}, 198) + entry.getValue());
                }
                // 确保Cookie持久化
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.flush();
                }
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 129) + e.toString());
        } finally {
            // 无论成功与否，都调用回调
            syncListener.complete();
        }
    }

    /**
     * 供外部接口调用，获取最后使用的accountId
     *
     * @return 最后使用的accountId
     */
    public String getLastAccount() {
        // Relies on appContext having been set by getInstance.
        return CookieEncryptUtil.getLastAccount(appContext);
    }
}
