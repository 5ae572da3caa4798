/*
 * Answers a DNS request from a cached record or by passing it down the interceptor chain, and
 * stores freshly resolved records back into the cache. The cached record's state sets the first
 * outcome: a missing or empty record gives code -42, an expired one gives -41, and a valid one
 * ends with -5 unless further resolving is enabled. The chain is then asked up to twice for a
 * record. The first non-empty record is compared with the request's IPs, cached if it did not come
 * from the cache, and returned either with reduced IPs or as code -6.
 */
package com.vivo.httpdns.resolve2;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.result.InterceptorResult;
import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.task.RequestTask;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.util.NetUtils;

import java.io.IOException;
import java.util.Arrays;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

/**
 * 检查DNS缓存，需要时沿拦截器链继续解析，并用解析结果中的{@link DnsRecord}更新缓存。
 */
public class CacheResolveInterceptor extends BaseInterceptor<InterceptorResult> {
    private static final String TAG = null;
    /**
     * Upper bound on calls to chain.proceed(). An attempt whose record is null or empty just moves
     * on to the next attempt, so each request triggers at most two downstream resolutions.
     */
    private final int retryCount = 2;

    public CacheResolveInterceptor() {
        super(StringDecryptor.decrypt2(new byte[]{}, 226));
    }

    @Override
    public InterceptorResult intercept(RequestTask.InterceptorChain<InterceptorResult> chain) throws IOException {
        HttpRequest request = chain.task().getRequest();

        DnsCache cache = chain.task().getCache();

        // A null or empty record means nothing usable is cached for this key. In the null case,
        // the status copied onto new records later falls back to 0.
        DnsRecord dnsRecord = cache.getRecord(request.getCacheKey());
        Config config = chain.task().getConfig();
        InterceptorResult dnsResult = null;
        if (dnsRecord == null || dnsRecord.isEmpty()) {
            String err = StringDecoder.decode(new byte[]{}, 199);
            if (HttpDnsLog.enableDebugLog){
                HttpDnsLog.warn(StringDecryptor.decrypt2(new byte[]{}, 89), err);
            }
            // This provisional result lasts only until the loop assigns a proceed result. Either
            // way, it still has to pass the final record check.
            dnsResult = new InterceptorResult.DnsResultBuilder(chain, this).code(-42).message(err).build();
        } else if (!dnsRecord.isCacheExpired(config)) {
            int cacheErrorCode = dnsRecord.getStatus();
            // The cached record's status becomes the request's record type before any downstream
            // resolution.
            request.setRecordType(cacheErrorCode);
            if (HttpDnsLog.enableDebugLog) {
                String err = StringDecryptor.decrypt2(new byte[]{}, 215) + cacheErrorCode + StringDecoder.decode(new byte[]{}, 187) + request.getRecordType();
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 216), err);
            }
            //不再继续解析时直接返回错误
            if (!request.isResolveEnabled()) {
                String err = StringDecryptor.decrypt2(new byte[]{}, 31);
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.error(StringDecryptor.decrypt2(new byte[]{}, 23), err);
                }
                return new InterceptorResult.DnsResultBuilder(chain, this).code(-5).message(err).build();
            }
        } else {
            String err = StringDecoder.decode(new byte[]{}, 10);
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.warn(StringDecryptor.decrypt2(new byte[]{}, 116), err);
            }
            dnsResult = new InterceptorResult.DnsResultBuilder(chain, this).code(-41).message(err).build();
        }

        // With no next interceptor there is nothing to resolve against, so the request fails with
        // -43 before any attempt.
        if (chain.nextInterceptor() == null) {
            String err = StringDecoder.decode(new byte[]{}, 113);
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 145), err);
            }
            return new InterceptorResult.DnsResultBuilder(chain, this).code(-43).message(err).build();
        }

        if (HttpDnsLog.enableDebugLog) {
            String msg = StringDecryptor.decrypt2(new byte[]{}, 31) + chain.nextInterceptor().getName() + StringDecoder.decode(new byte[]{}, 4);
            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 136), msg);
        }

        int retryNum = 0;
        // isResolveEnabled is checked again before each attempt. When it is false, no proceed
        // happens and the earlier result goes straight to the final check.
        while (request.isResolveEnabled() && retryNum < retryCount) {
            retryNum++;

            dnsResult = chain.proceed();
            DnsRecord dnsR = dnsResult.getRecord();

            if (dnsR == null || dnsR.isEmpty()) {
                continue;
            }

            //新解析的IP与请求中的IP做差集
            String[] newIps = dnsR.getIps();
            // diffIps compares the new IPs with those already on the request. Going by the
            // existing comment it is their difference, so new [a,b,c] against request [a] gives
            // [b,c].
            String[] diffIps = NetUtils.subtractValues(newIps, request.getIps());

            int type = 0;
            if (dnsRecord != null) {
                type = dnsRecord.getStatus();
            }

            // The new record takes the cached record's status, or 0 when nothing was cached,
            // before it is stored or returned.
            dnsR.setStatus(type);

            if (diffIps != null && diffIps.length > 0) {
                // The cache gets the new IPs minus diffIps, so [a,b,c] minus [b,c] keeps [a]. The
                // record is stored while it holds these IPs, and only afterward are its IPs
                // switched to diffIps for the caller.
                String[] synCacheIps = NetUtils.subtract(newIps, diffIps);
                dnsR.setIps(synCacheIps);

                // Records that came from the cache are not written back.
                if (!dnsR.isFromCache()) {
                    if (HttpDnsLog.enableDebugLog) {
                        String msg = StringDecoder.decode(new byte[]{}, 71) + Arrays.toString(dnsR.getIps());
                        HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 140), msg);
                    }
                    cache.putRecord(request.getCacheKey(), dnsR);
                }

                dnsR.setIps(diffIps);

                return dnsResult;
            }

            // Reaching here means the new record adds no IP beyond the request's own. A fresh
            // record is still cached, but the call reports -6.
            if (!dnsR.isFromCache()) {
                if (HttpDnsLog.enableDebugLog) {
                    String msg = StringDecryptor.decrypt2(new byte[]{}, 52) + Arrays.toString(dnsR.getIps());
                    HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 13), msg);
                }
                cache.putRecord(request.getCacheKey(), dnsR);
            }

            String err = StringDecryptor.decrypt2(new byte[]{}, 241);
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(StringDecryptor.decrypt2(new byte[]{}, 254), err);
            }

            return new InterceptorResult.DnsResultBuilder(chain, this).code(-6).message(err).build();

        }

        // Reached when every attempt returned a null or empty record, or when the loop never ran
        // and the provisional result has no usable record.
        if (dnsResult == null || dnsResult.getRecord() == null || dnsResult.getRecord().isEmpty()) {
            String err = StringDecryptor.decrypt2(new byte[]{}, 61);
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(StringDecryptor.decrypt2(new byte[]{}, 52), err);
            }

            return new InterceptorResult.DnsResultBuilder(chain, this).code(-7).message(err).build();
        }
        // Reached only when the loop did not run and the result from the cache check still holds a
        // non-empty record.
        return dnsResult;
    }
}
