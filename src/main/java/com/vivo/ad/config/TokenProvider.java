/*
 * Decides whether the stored token can still be used. An empty or expired token is replaced
 * through ConfigRequester. A token older than the refresh interval is kept but its timestamp is
 * reset, and any other token is returned as is. Ages are measured in seconds against the expiry
 * and refresh values held in TokenStore.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class TokenProvider {

    /**
     * Static synchronized, so concurrent callers cannot both find the token expired and each
     * create a new one.
     */
    public static synchronized String getCachedToken(Context context, SharedPreferences prefs) {
        TokenStore store = TokenStore.create(context, prefs);
        long now = System.currentTimeMillis();
        // 获取缓存时间
        String cachedToken = store.getToken();
        long cachedTime = store.getTimestamp();

        // Milliseconds become whole seconds, and abs makes a clock that moved backwards count as
        // elapsed time; 1,000,000 ms apart gives 1000 s, under both default limits, so the last
        // branch returns the cached token.
        long diff = Math.abs(now - cachedTime) / 1000;
        if (TextUtils.isEmpty(cachedToken) || diff > store.getExpiry()) {
            // 缓存为空或已过期，重新生成令牌并拉取配置
            String token = ConfigRequester.requestToken(context, store, now);
            if (DebugLog.enabled) {
                DebugLog.logInfo(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 231) + token + StringDecryptor.decrypt2(new byte[]{}, 74) + cachedTime + StringDecoder.decode(new byte[]{}, 213) + store.getExpiry());
            }
            return token;
        } else if (diff > store.getRefreshInterval()) {
            // 间隔超过了设置的刷新间隔，对cached时间设置为当前时间，规避超出了
            store.setTimestamp(now);
            if (DebugLog.enabled) {
                DebugLog.logInfo(StringDecryptor.decrypt2(new byte[]{}, 100), StringDecryptor.decrypt2(new byte[]{}, 29) + cachedToken + StringDecryptor.decrypt2(new byte[]{}, 220) + cachedTime + StringDecryptor.decrypt2(new byte[]{}, 104) + store.getRefreshInterval());
            }
            return cachedToken;
        } else {
            if (DebugLog.enabled) {
                DebugLog.logInfo(StringDecryptor.decrypt2(new byte[]{}, 83), StringDecryptor.decrypt2(new byte[]{}, 67) + cachedToken + StringDecoder.decode(new byte[]{}, 94) + cachedTime + StringDecoder.decode(new byte[]{}, 96) + store.getRefreshInterval());
            }
            return cachedToken;
        }
    }

}
