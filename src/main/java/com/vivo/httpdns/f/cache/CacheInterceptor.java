/*
 * Answers a DNS request from the shared cache when a stored record is usable, and otherwise passes
 * the request down the interceptor chain and stores what comes back. A cached record is served
 * only if it exists, is valid, is not expired under the task's config and shares at least one
 * status bit with the request's mask. On a miss, the chain's previous result decides the path.
 * With none, the call stops with code -13. With one, it calls proceed and writes the record that
 * comes back to the cache under the same key.
 */
package com.vivo.httpdns.f.cache;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.task.RequestTask;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.result.InterceptorResult;
import com.vivo.httpdns.log.HttpDnsLog;

import java.io.IOException;
import java.util.Arrays;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class CacheInterceptor extends BaseInterceptor<InterceptorResult> {
  private static final String TAG = null;

  public CacheInterceptor() {
    super(StringDecoder.decode(new byte[]{}, 2));
  }

  @Override
  public InterceptorResult intercept(RequestTask.InterceptorChain<InterceptorResult> chain) throws IOException {
    HttpRequest request = chain.getTask().getRequest();
    DnsCache cache = chain.getTask().getCache();
    // The same cache key is used for this lookup and for the write at the end, so a record fetched
    // further down the chain replaces the one read here.
    DnsRecord record = cache.getRecord(request.getCacheKey());
    Config config = chain.getTask().getConfig();
    String message = null;

    if (record == null || record.isInvalid()) {
      message = StringDecoder.decode(new byte[]{}, 24);
      new InterceptorResult.DnsResultBuilder(chain, this).record(record).code(-12).message(message).build();
    } else if (record.isCacheExpired(config)) {
      // 有缓存但是过期的不要
      message = StringDecoder.decode(new byte[]{},
          233);
      new InterceptorResult.DnsResultBuilder(chain, this).record(record).code(-11).success(false).message(message).build();
    } else if ((record.getStatus() & request.getStatusMask()) != 0) {
      // 合法才可以返回，异常返回才继续请求
      message = StringDecryptor.decrypt2(new byte[]{},
          155) + request.getHost() + StringDecoder.decode(new byte[]{},
          155) + Arrays.toString(record.getIps());
      if (HttpDnsLog.enableDebugLog) {
        HttpDnsLog.info(StringDecryptor.decrypt2(new byte[]{},
            112), message);
      }
      // The mask check passes on any shared bit: status 8 with mask 12 gives 8 & 12 = 8, a hit,
      // while mask 3 gives 0 and falls to the last branch.
      return new InterceptorResult.DnsResultBuilder(chain, this).code(10).success(true).record(record).status(record.getStatus()).message(message).build();
    } else {
      message = StringDecoder.decode(new byte[]{},
          60);
      new InterceptorResult.DnsResultBuilder(chain, this).record(record).code(-14).success(false).message(message).build();
    }

    if (HttpDnsLog.enableDebugLog) {
      HttpDnsLog.error(StringDecryptor.decrypt2(new byte[]{},
          206), message);
    }
    // With no previous result in the chain, the miss is final and nothing is fetched or cached.
    if (chain.getPreviousResult() == null) {
      message = StringDecoder.decode(new byte[]{},
          185);
      if (HttpDnsLog.enableDebugLog) {
        HttpDnsLog.error(StringDecoder.decode(new byte[]{},
            166), message);
      }
      return new InterceptorResult.DnsResultBuilder(chain, this).code(-13).message(message).build();
    }
    if (HttpDnsLog.enableDebugLog) {
      message = StringDecryptor.decrypt2(new byte[]{}, 166) + chain.getPreviousResult().getMessage() + StringDecryptor.decrypt2(new byte[]{}, 78);
      HttpDnsLog.warn(StringDecoder.decode(new byte[]{}, 158), message);
    }
    // Later interceptors do the real lookup, and their result is returned unchanged whether or not
    // it gets cached.
    InterceptorResult result = chain.proceed();
    DnsRecord newRecord = result.getRecord();
    // Null, invalid or rejected records are never stored, so the cache keeps what it had and the
    // next lookup for this key misses again.
    if (newRecord == null || newRecord.isInvalid() || newRecord.isRejected()) {
      return result;
    }

    if (HttpDnsLog.enableDebugLog) {
      message = StringDecryptor.decrypt2(new byte[]{},
          137) + Arrays.toString(newRecord.getIps());
      HttpDnsLog.info(StringDecoder.decode(new byte[]{},
          174), message);
    }
    cache.putRecord(request.getCacheKey(), newRecord);
    return result;
  }
}
