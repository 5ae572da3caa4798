/*
 * Generates a random token, stores it with the current time, and on a background worker sends it
 * to a content provider call. The provider returns a JSON config string, whose expiry and refresh
 * values may be saved to TokenStore. fetchConfig runs on the caller's thread. requestToken returns
 * the token at once and does not wait for the provider.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程配置管理器
 *
 */
public class ConfigRequester {


    /**
     * Runs the provider query on the calling thread; requestToken is what moves this onto the
     * executor.
     */
    public static void fetchConfig(Context context, String token, TokenStore store) {
        // 通过ContentProvider查询
        queryProvider(context, token, store);
    }

    /**
     * 通过ContentProvider查询
     */
    private static void queryProvider(Context context, String token, TokenStore store) {
        // Set only once a non-empty config string comes back, so a null bundle, an empty string or
        // an exception all leave it false and reach the log at the end.
        boolean contentProviderCalled = false;
        try {
            Uri uri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 16));
            Bundle params = new Bundle();
            params.putString(StringDecoder.decode(new byte[]{}, 109), token);
            Bundle result = context.getContentResolver().call(uri, StringDecoder.decode(new byte[]{}, 30), null, params);

            if (result != null) {
                String config = result.getString(StringDecoder.decode(new byte[]{}, 33));

                DebugLog.logInfo(StringDecryptor.decrypt2(new byte[]{}, 163), StringDecryptor.decrypt2(new byte[]{}, 12) + config);

                if (!TextUtils.isEmpty(config)) {
                    // 配置不为空时才视为调用成功
                    contentProviderCalled = true;
                    try {
                        // Malformed JSON is caught by the inner handler, so the call still counts
                        // as successful even though no intervals are saved.
                        JSONObject json = new JSONObject(config);
                        // ret and msg are read only for logging.
                        int ret = json.optInt(StringDecoder.decode(new byte[]{}, 97));
                        String msg = json.optString(StringDecryptor.decrypt2(new byte[]{}, 97));

                        // 读取有效期和刷新设置，并保存
                        long expiry = json.optLong(StringDecoder.decode(new byte[]{}, 152), -1);
                        long interval = json.optLong(StringDecoder.decode(new byte[]{}, 106), -1);
                        store.updateIntervals(expiry, interval);

                        DebugLog.logInfo(StringDecoder.decode(new byte[]{}, 79), StringDecryptor.decrypt2(new byte[]{}, 132) + ret + StringDecryptor.decrypt2(new byte[]{}, 114) + msg + StringDecoder.decode(new byte[]{}, 122) + expiry + StringDecryptor.decrypt2(new byte[]{}, 161) + interval);
                    } catch (JSONException e) {
                        DebugLog.logError(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 175), e);
                    }
                }
            }
        } catch (Exception e) {
            // Failures in parsing the URI or in the provider call land here; the token saved by
            // requestToken stays stored even though no config arrived.
            DebugLog.logError(StringDecoder.decode(new byte[]{}, 173), StringDecryptor.decrypt2(new byte[]{}, 96), e);
        }

        if (!contentProviderCalled) {
            DebugLog.logInfo(StringDecryptor.decrypt2(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 66));
        }
    }

    /**
     * Created lazily on first use; with zero core threads, one maximum thread and an unbounded
     * queue, fetches run one at a time on a single thread that ends after 3 idle seconds.
     */
    private static ExecutorService executor;

    /**
     * Saves the token before queuing the fetch, so the returned token is already stored even if
     * the fetch fails or has not run yet.
     */
    public static String requestToken(Context context, final TokenStore store, long now) {
        // The token is the decimal text of a random int passed through Math.abs.
        String randomToken = Integer.toString(Math.abs(new Random().nextInt()));
        store.saveToken(randomToken, now);

        if (executor == null) {
            executor = new ThreadPoolExecutor(0, 1, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                fetchConfig(context, randomToken, store);
            }
        });
        // Returns without waiting, so the provider result only affects the expiry and interval
        // seen by later calls.
        return randomToken;
    }
}
