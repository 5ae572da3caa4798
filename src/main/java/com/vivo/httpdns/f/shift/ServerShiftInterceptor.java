/*
 * Runs the rest of the interceptor chain to fetch a config, and retries while the returned config
 * asks for a server change and the request still reports another server. A failed attempt is
 * logged and leaves the previous config in place. The returned config is therefore the most recent
 * successful one, or the task's own config if no attempt succeeded.
 */
package com.vivo.httpdns.f.shift;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.task.RequestTask;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequestImpl;
import com.vivo.httpdns.log.HttpDnsLog;

import java.io.IOException;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class ServerShiftInterceptor extends BaseInterceptor<Config> {
  private static final String TAG = null;

  public ServerShiftInterceptor() {
    super(StringDecoder.decode(new byte[]{}, 127));
  }

  @Override
  public Config intercept(RequestTask.InterceptorChain<Config> chain) {
    Config config = chain.getTask().getConfig();
    // The cast requires the task's request to be an HttpRequestImpl; any other type throws
    // ClassCastException before the first attempt.
    HttpRequest request = (HttpRequestImpl) chain.getTask().getRequest();
    if (HttpDnsLog.enableDebugLog) {
      String strInfo =
          StringDecoder.decode(new byte[]{},
              119) + request.getServer();
      HttpDnsLog.info(StringDecryptor.decrypt2(new byte[]{},
          59), strInfo);
    }
    try {
      // Only IOException is caught on the first attempt, so other exceptions leave this method,
      // whereas the retry loop catches any Exception.
      config = chain.proceed();
    } catch (IOException e) {
      if (HttpDnsLog.enableDebugLog) {
        String strInfo =
            StringDecryptor.decrypt2(new byte[]{},
                2) + request.getDescription();
        HttpDnsLog.errorWithThrowable(StringDecryptor.decrypt2(new byte[]{},
            112), strInfo, e);
      }
    }
    // 需要切换服务器时，依次尝试剩余的服务器
    while (config.shouldShiftServer() && request.hasNextServer()) {
      try {
        if (HttpDnsLog.enableDebugLog) {
          String strInfo = StringDecryptor.decrypt2(new byte[]{},
              202);
          HttpDnsLog.info(strInfo,
              StringDecoder.decode(new byte[]{},
                  78) + request.getServer());
        }
        // The loop ends only when a returned config stops asking for a shift or the request has no
        // next server. After a failed attempt, the earlier config's flag decides whether to retry.
        config = chain.proceed();
      } catch (Exception e) {
        if (HttpDnsLog.enableDebugLog) {
          String strInfo =
              StringDecoder.decode(new byte[]{},
                  15) + request.getDescription();
          HttpDnsLog.errorWithThrowable(StringDecoder.decode(new byte[]{},
              20), strInfo, e);
        }
      }
    }
    return config;
  }
}
