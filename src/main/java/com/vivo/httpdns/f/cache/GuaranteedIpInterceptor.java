/*
 * Resolves a host from configured fallback addresses when the config allows it, and otherwise
 * leaves the request to the rest of the interceptor chain. A forbidden config or a disabled
 * feature ends the call at once with code -2 or -33, without proceeding. Otherwise the host's
 * configured address string is split, and entries rejected by the config's error-address list are
 * dropped. Any remaining entries become a new record, returned with code 30 and status 8. When
 * nothing usable is left, the failure result is returned only if the chain has no previous result;
 * otherwise the chain proceeds and its result is returned.
 */
package com.vivo.httpdns.f.cache;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.task.RequestTask;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.result.InterceptorResult;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.util.NetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 只有开启该功能且部署了配置，该拦截器才会返回 guaranteed ip，否则交由后续拦截器处理
 */

public class GuaranteedIpInterceptor extends BaseInterceptor<InterceptorResult> {
  private static final String TAG = null;

  public GuaranteedIpInterceptor() {
    super(StringDecoder.decode(new byte[]{}, 180));
  }

  @Override
  public InterceptorResult intercept(RequestTask.InterceptorChain<InterceptorResult> chain) throws IOException {
    Config config = chain.getTask().getConfig();
    String host = chain.getTask().getRequest().getHost();
    String message;
    InterceptorResult result = null;
    // This check comes before the feature flag, so a forbidden config reports -2 even when the
    // feature is enabled.
    if (config.isForbiden()) {
      message = StringDecoder.decode(new byte[]{}, 178);
      return new InterceptorResult.DnsResultBuilder(chain, this).code(-2).message(message).build();
    }

    if (!config.isIpGuaranteedEnable()) {
      message = StringDecoder.decode(new byte[]{}, 172);
      if (HttpDnsLog.enableDebugLog) {
        HttpDnsLog.error(StringDecryptor.decrypt2(new byte[]{},
            154), message);
      }
      return new InterceptorResult.DnsResultBuilder(chain, this).code(-33).message(message).build();
    }

    String guaranteedIps = config.getGuaranteedIps(host);

    if (TextUtils.isEmpty(guaranteedIps)) {
      message = StringDecryptor.decrypt2(new byte[]{}, 55);
      result = new InterceptorResult.DnsResultBuilder(chain, this).code(-32).message(message).build();
    } else {
      // 如果有错误 ip 的配置，对 guaranteed ip 执行过滤操作
      String[] ips = guaranteedIps.split(StringDecryptor.decrypt2(new byte[]{}, 184));
      if (ips.length > 0) {
        List<String> ipList = new ArrayList<>();
        for (String ip : ips) {
          // Each entry is checked on its own: three entries of which one matches an error entry
          // leave a two-entry record.
          if (NetUtils.isAllowed(ip, config.getErrorIpsOrRegexs())) {
            ipList.add(ip);
          }
        }

        if (ipList.size() > 0) {
          // The record is built fresh from the filtered list and is not written to any cache here.
          DnsRecord record = DnsRecord.create(host,
              ipList.toArray(new String[ipList.size()]));
          message = StringDecoder.decode(new byte[]{},
              31) + host + StringDecryptor.decrypt2(new byte[]{}, 77)
              + ipList;
          if (HttpDnsLog.enableDebugLog) {
            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 194), message);
          }
          return new InterceptorResult.DnsResultBuilder(chain, this).success(true).code(30)
              .record(record).status(8).message(message).build();
        }
      }
      // This is reached when the split yields no entries or every entry was filtered out, and it
      // gives -31 rather than the -32 used for an empty config value.
      message = StringDecryptor.decrypt2(new byte[]{}, 188);
      result = new InterceptorResult.DnsResultBuilder(chain, this).code(-31).message(message).build();
    }
    if (HttpDnsLog.enableDebugLog) {
      HttpDnsLog.error(StringDecryptor.decrypt2(new byte[]{},
          139), message);
    }
    if (chain.getPreviousResult() == null) {
      return result;
    }
    if (HttpDnsLog.enableDebugLog) {
      message = StringDecoder.decode(new byte[]{},
          112) + chain.getPreviousResult().getMessage() + StringDecoder.decode(new byte[]{},
          159);
      HttpDnsLog.warn(StringDecoder.decode(new byte[]{},
          120), message);
    }
    result = chain.proceed();
    return result;
  }
}
