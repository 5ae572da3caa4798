/*
 * Applies two per-request checks, HTTPS and required query parameters. Each check restricts only a
 * FallbackRequest whose Config provider matches a specific value; every other request gets true.
 */
package com.vivo.httpdns.util;

import androidx.annotation.NonNull;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.FallbackRequest;
import com.vivo.httpdns.http.HttpRequest;

import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class RequestChecker {

  private static final String LOG_TAG = null;

  /**
   * Only a fallback request under provider 3 follows config.isHttps(). Any other case forces true,
   * including provider 3 with a non-fallback request.
   */
  public static boolean needsHttps(@NonNull HttpRequest request, @NonNull Config config) {
    if (request instanceof FallbackRequest && config.getProvider() == 3) {
      return config.isHttps();
    }
    return true;
  }

  /**
   * 判断请求是否有参数
   * <p>
   * 只针对 provider 为 1 的备份解析要判断请求是否有参数
   *
   * @return false：缺少参数，其余情况 true
   */
  public static boolean hasRequiredParams(@NonNull HttpRequest originRequest, Map<String, String> queryParams, @NonNull Config config) {
    if (originRequest instanceof FallbackRequest && config.getProvider() == 1) {
      // A null map counts as missing. All four keys must be present, while their values are not
      // checked and may be null or empty.
      if (queryParams == null ||
          !(queryParams.containsKey(StringDecoder.decode(new byte[]{}, 210)) &&
              queryParams.containsKey(StringDecoder.decode(new byte[]{}, 247)) &&
              queryParams.containsKey(StringDecoder.decode(new byte[]{}, 234)) &&
              queryParams.containsKey(StringDecryptor.decrypt2(new byte[]{}, 210)))) {
        return false;
      }
    }
    return true;
  }

}
