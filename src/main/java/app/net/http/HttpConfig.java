/*
 * Holds the connect, write and read timeouts in seconds, each defaulting to 60, which
 * HttpClientManager's constructor applies once, plus an insertion-ordered params map.
 */
package app.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class HttpConfig {
  public Map<String, String> params;
  public int connectTimeout = 60;
  public int writeTimeout = 60;
  public int readTimeout = 60;

  public HttpConfig() {
    params = new LinkedHashMap<String, String>();
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("");
    sb.append(StringDecryptor.decrypt_i_1(new byte[]{}, 3));
    sb.append(connectTimeout);
    sb.append(StringDecoder.decode_i_1(new byte[]{}, 165));
    sb.append(params);
    sb.append(StringDecoder.decode_i_1(new byte[]{}, 192));
    sb.append(readTimeout);
    sb.append(StringDecryptor.decrypt_i_1(new byte[]{}, 64));
    sb.append(writeTimeout);
    // Fields appear in the order connectTimeout, params, readTimeout, writeTimeout, each after a
    // label string.
    sb.append("}");
    return sb.toString();
  }
}
