/*
 * Retries the downstream chain across the request's fallbacks until a present and valid record
 * comes back or hasNextFallback reports none left. Unlike the plain retry step, it calls
 * nextFallback on the FallbackRequest before each repeat, so every later attempt runs after that
 * call.
 */
package com.vivo.httpdns.f.cache;

import com.vivo.httpdns.task.RequestTask.InterceptorChain;
import com.vivo.httpdns.http.FallbackRequest;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.result.InterceptorResult;

import java.io.IOException;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class ResultRetryInterceptor extends BaseInterceptor<InterceptorResult> {
    private static final String TAG = null;

    public ResultRetryInterceptor() {
        super(StringDecryptor.decrypt2(new byte[]{}, 245));
    }

    @Override
    public InterceptorResult intercept(InterceptorChain<InterceptorResult> chain) throws IOException {
        // The cast throws ClassCastException if the task's request is not a FallbackRequest.
        FallbackRequest request = (FallbackRequest) chain.task().getRequest();

        if (HttpDnsLog.enableDebugLog) {
            String logInfo = StringDecryptor.decrypt2(new byte[]{}, 36) + request.getHost();
            HttpDnsLog.info(StringDecryptor.decrypt2(new byte[]{}, 62), logInfo);
            // info的log
        }

        InterceptorResult retryResult;
        retryResult = chain.proceed();
        // hasNextFallback is checked before nextFallback, so nextFallback is never called once it
        // reports false. The final result is returned even when it is unusable.
        while (!hasUsableResult(retryResult) && request.hasNextFallback()) {
            request.nextFallback();
            // The host is read after nextFallback, so the log shows the request as it stands for
            // the coming attempt.
            if(HttpDnsLog.enableDebugLog) {
                String logInfo = StringDecoder.decode(new byte[]{}, 250)
                        + request.getHost();
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 72), logInfo);
                // info的log
            }

            retryResult = chain.proceed();
        }
        return retryResult;
    }

    /**
     * Uses the same test as the request retry step: a null result, a null record or an invalid
     * record means another fallback is tried.
     */
    private boolean hasUsableResult(InterceptorResult result) {
        if (result == null) {
            return false;
        }

        DnsRecord record = result.getRecord();
        if (record == null) {
            return false;
        }

        return !record.isInvalid(); // 解析有结果，就不做重试了
    }

}
