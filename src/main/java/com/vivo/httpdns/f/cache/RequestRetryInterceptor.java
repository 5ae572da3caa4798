/*
 * Repeats the downstream part of an interceptor chain until it yields a record that is present and
 * valid, or until the request reports no further retry. The task's request must be a
 * FallbackRequest, because it is cast to one even though only HttpRequest methods are used
 * afterwards.
 */
package com.vivo.httpdns.f.cache;

import com.vivo.httpdns.task.RequestTask.InterceptorChain;
import com.vivo.httpdns.http.FallbackRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.result.InterceptorResult;

import java.io.IOException;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class RequestRetryInterceptor extends BaseInterceptor<InterceptorResult> {

    private static final String TAG = null;

    public RequestRetryInterceptor() {
        super(StringDecoder.decode(new byte[]{}, 96));
    }

    @Override
    public InterceptorResult intercept(InterceptorChain<InterceptorResult> chain) throws IOException {
        HttpRequest request = (FallbackRequest) chain.task().getRequest();
        if (HttpDnsLog.enableDebugLog) {
            String logInfo = StringDecoder.decode(new byte[]{}, 93) + request.getRequestName();
            HttpDnsLog.info(StringDecryptor.decrypt2(new byte[]{}, 153), logInfo);
            // info的log
        }

        InterceptorResult retryResult;
        retryResult = chain.proceed();
        // The first call always runs. A later call runs only while the result is unusable and
        // hasNextRetry is true, so the loop stops on the first usable record or when hasNextRetry
        // turns false. The last result is returned even if it is unusable.
        while (!hasUsableResult(retryResult) && request.hasNextRetry()) {
            if (HttpDnsLog.enableDebugLog) {
                String logInfo = StringDecryptor.decrypt2(new byte[]{}, 136)
                        + request.getRequestName();
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 66), logInfo);
                // info的log
            }

            retryResult = chain.proceed();
        }
        return retryResult;
    }

    /**
     * A null result, a null record and an invalid record all count as unusable, so each of them
     * triggers another attempt.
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
