/*
 * Fetches a remote configuration over HTTP and writes its fields into the Config object taken from
 * the interceptor chain's context. intercept builds an HttpClient from the context's request,
 * config, SSL socket factory and hostname verifier and runs one request. A successful, non-empty
 * JSON body is passed to ConfigApplyTask, which checks the response code, reads the first app data
 * entry and copies domain lists, timing values, switches and credentials into the Config through
 * chained setters. Transport, status and JSON failures are logged only when debug logging is on
 * and leave the config untouched. intercept returns that same object on every path, using the
 * chain only for its context.
 */
package com.vivo.httpdns.f.shift;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.DnsResponse;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.resolve.BaseTask;
import com.vivo.httpdns.task.RequestTask;
import com.vivo.httpdns.util.AesCipher;
import com.vivo.httpdns.util.NetUtils;

import java.io.IOException;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser extends BaseInterceptor<Config> {
   private static final String LOG_TAG = null;

   public ConfigParser() {
      super(StringDecoder.decode(new byte[]{}, 124));
   }

   @Override
   public Config intercept(RequestTask.InterceptorChain<Config> chain) throws IOException {
      // This Config is changed in place by ConfigApplyTask rather than replaced, so whatever holds
      // it sees the new values once this method returns.
      Config config = chain.getContext().getConfig();
      HttpClient client = new HttpClient(chain.getContext().getRequest(), config, chain.getContext().getSslSocketFactory(), chain.getContext().getHostnameVerifier());

      DnsResponse response;
      try {
         response = client.execute();
      } catch (HttpException exception) {
         if (HttpDnsLog.enableDebugLog) {
            String errorMessage = StringDecryptor.decrypt2(new byte[]{}, 51) + exception;
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 127), errorMessage);
         }

         // A network-level failure keeps the previously held configuration; nothing is reset.
         return config;
      }

      // hasError is checked before isSuccessful, so a response that carries its own HttpException
      // is reported with that exception rather than by status code; both failure branches fall
      // through to return the unchanged config.
      if (response.hasError()) {
         if (HttpDnsLog.enableDebugLog) {
            HttpException error = response.error;
            HttpDnsLog.error(StringDecryptor.decrypt2(new byte[]{}, 87), StringDecryptor.decrypt2(new byte[]{}, 173), error);
         }
      } else if (!response.isSuccessful()) {
         if (HttpDnsLog.enableDebugLog) {
            String errorMessage = StringDecoder.decode(new byte[]{}, 175) + response.code;
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 208), errorMessage);
         }
      } else {
         if (HttpDnsLog.enableDebugLog) {
            String message = StringDecryptor.decrypt2(new byte[]{}, 212) + response.body;
            HttpDnsLog.info(StringDecryptor.decrypt2(new byte[]{}, 180), message);
         }

         JSONObject jsonObject = null;
         // isSuccessful is already true on this branch; the isEmpty test, which also covers a null
         // body, keeps an empty response away from the JSONObject constructor, which would throw
         // on it.
         if (response.isSuccessful() && !TextUtils.isEmpty(response.body)) {
            try {
               jsonObject = new JSONObject(response.body);
            } catch (JSONException exception) {
               if (HttpDnsLog.enableDebugLog) {
                  HttpDnsLog.error(StringDecryptor.decrypt2(new byte[]{}, 235), StringDecryptor.decrypt2(new byte[]{}, 53), exception);
               }
            }
         }

         // run() is called directly here rather than being handed elsewhere, so intercept waits
         // for it before returning config.
         if (jsonObject != null) {
            (new ConfigApplyTask(jsonObject, config)).run();
         }
      }

      return config;
   }

   /**
    * Copies one parsed configuration response into a Config; the work is all in apply, and the two
    * final fields are fixed at construction.
    */
   public static class ConfigApplyTask extends BaseTask {
      private static final String KEY_ERROR_IPS = null;
      private static final String KEY_KEY_INFO = null;
      private static final String KEY_ACCOUNT_ID = null;
      private static final String KEY_SECRET = null;
      private static final String KEY_TOKEN = null;
      private static final String KEY_HTTP_SERVER_IPS = null;
      private static final String KEY_HTTPS_SERVER_IPS = null;
      private static final int CODE_SUCCESS = 0;
      private static final int CODE_TIMEOUT_OK = 30000;
      private static final int VERSION_ONE = 1;
      private static final int ENABLED_FLAG = 1;
      private static final String KEY_CODE = null;
      private static final String KEY_DATA_VERSION = null;
      private static final String KEY_APP_DATAS = null;
      private static final String KEY_BACK_DOMAINS = null;
      private static final String KEY_WHITE_LIST = null;
      private static final String KEY_PRE_PARSE_DOMAINS = null;
      private static final String KEY_GUARANTEED_DOMAIN_IPS = null;
      private static final String KEY_DELAY = null;
      private static final String KEY_EXPIRE = null;
      private static final String KEY_PROVIDER = null;
      private static final String KEY_STRATEGY = null;
      private static final String KEY_CACHE_TIME = null;
      private static final String KEY_SCHEME = null;
      private static final String KEY_FORBIDEN = null;
      private static final String KEY_MONITOR_SWITCH = null;
      private static final String KEY_PRE_PARSE_SWITCH = null;
      private static final String KEY_IP_GUARANTEED_ENABLE = null;
      private static final String KEY_ALLOW_HTTP_ONLY = null;
      private static final String KEY_SAMPLE_RATIO = null;
      public final JSONObject json;
      public final Config config;

      public ConfigApplyTask(JSONObject json, Config config) {
         super(StringDecoder.decode(new byte[]{}, 49), new Object[0]);
         this.json = json;
         this.config = config;
      }

      @Override
      public void apply() {
         // A null or empty object is ignored entirely, without calling config.success().
         if (this.json != null && this.json.length() > 0) {
            // optInt yields 0 when the code key is absent or not numeric, so a response without a
            // code is handled like an accepted one.
            int code = this.json.optInt(StringDecoder.decode(new byte[]{}, 249));
            // Only codes 0 and 30000 continue; any other code is logged and the method returns
            // without changing config or calling success().
            if (code != 0 && code != 30000) {
               if (HttpDnsLog.enableDebugLog) {
                  String message = StringDecryptor.decrypt2(new byte[]{}, 124) + code;
                  HttpDnsLog.error(StringDecryptor.decrypt2(new byte[]{}, 3), message);
               }

            } else {
               // optString returns an empty string when the version key is missing, and that empty
               // value is still written below.
               String dataVersion = this.json.optString(StringDecoder.decode(new byte[]{}, 229));
               JSONArray appDatas = this.json.optJSONArray(StringDecryptor.decrypt2(new byte[]{}, 177));
               if (appDatas != null && appDatas.length() != 0) {
                  // Only the first element of the app data array is read; later elements are
                  // ignored.
                  JSONObject appData = appDatas.optJSONObject(0);
                  if (appData == null) {
                     if (HttpDnsLog.enableDebugLog) {
                        String message = StringDecryptor.decrypt2(new byte[]{}, 25) + code;
                        HttpDnsLog.error(StringDecryptor.decrypt2(new byte[]{}, 144), message);
                     }

                     // A first element that is not a JSON object still counts as success, though
                     // no field is updated.
                     this.config.success();
                  } else {
                     // Each list is stored as its JSON text and only when its key is present, so
                     // an absent key keeps the previous value instead of clearing it.
                     JSONArray switchDomains = appData.optJSONArray(StringDecoder.decode(new byte[]{}, 39));
                     if (switchDomains != null) {
                        this.config.setBackDomains(switchDomains.toString());
                     }

                     JSONArray whiteList = appData.optJSONArray(StringDecryptor.decrypt2(new byte[]{}, 224));
                     if (whiteList != null) {
                        this.config.setWhiteList(whiteList.toString());
                     }

                     JSONArray preloadList = appData.optJSONArray(StringDecoder.decode(new byte[]{}, 161));
                     if (preloadList != null) {
                        this.config.setPreParseDomains(preloadList.toString());
                     }

                     JSONArray ipGuaranteedList = appData.optJSONArray(StringDecoder.decode(new byte[]{}, 236));
                     if (ipGuaranteedList != null) {
                        this.config.setGuaranteedDomainIps(ipGuaranteedList.toString());
                     }

                     // apiTimeout defaults to 0 when absent and bounds the random jitter computed
                     // below.
                     int apiTimeout = appData.optInt(StringDecoder.decode(new byte[]{}, 44));
                     boolean localDebug = HttpDnsLog.enableDebugLog;
                     if (localDebug) {
                        String message = StringDecoder.decode(new byte[]{}, 72) + apiTimeout;
                        HttpDnsLog.info(StringDecryptor.decrypt2(new byte[]{}, 139), message);
                     }

                     int expireTime = appData.optInt(StringDecryptor.decrypt2(new byte[]{}, 59));
                     double delayTime = Math.random();
                     // random offset in the range [-apiTimeout, apiTimeout]
                     int delay = (int)((double)(apiTimeout + apiTimeout + 1) * delayTime - apiTimeout);
                     // The cast truncates toward zero: for apiTimeout 10, a random value 0.45
                     // gives (int)(21 × 0.45 − 10) = (int)(−0.55) = 0 and 0.99 gives (int)10.79 =
                     // 10; with apiTimeout 0 the delay is 0. Only the magnitude, from 0 to
                     // apiTimeout, is logged and stored as the delay time.
                     int delayTimeSec = Math.abs(delay);
                     if (localDebug) {
                        String message = StringDecryptor.decrypt2(new byte[]{}, 127) + delayTimeSec;
                        HttpDnsLog.info(StringDecryptor.decrypt2(new byte[]{}, 49), message);
                     }

                     int finalExpireTime = expireTime;
                     // The signed delay is added only when expireTime exceeds apiTimeout; since
                     // delay is at least -apiTimeout, for a non-negative apiTimeout the result
                     // stays positive, e.g. expireTime 300, apiTimeout 60, delay -45 gives 255,
                     // while expireTime 50 with apiTimeout 60 stays 50.
                     if (expireTime > apiTimeout) {
                        finalExpireTime = expireTime + delay;
                     }

                     int provider = appData.optInt(StringDecryptor.decrypt2(new byte[]{}, 255));
                     int strategy = appData.optInt(StringDecryptor.decrypt2(new byte[]{}, 178));
                     int cacheTime = appData.optInt(StringDecoder.decode(new byte[]{}, 206));
                     int scheme = appData.optInt(StringDecryptor.decrypt2(new byte[]{}, 17));
                     int forbiden = appData.optInt(StringDecoder.decode(new byte[]{}, 33));
                     // Each switch is true only when its value is exactly 1; a missing key or any
                     // other number gives false.
                     boolean monitorSwitch = appData.optInt(StringDecryptor.decrypt2(new byte[]{}, 233)) == 1;
                     boolean preParseSwitch = appData.optInt(StringDecoder.decode(new byte[]{}, 72)) == 1;
                     boolean ipGuaranteedEnable = appData.optInt(StringDecoder.decode(new byte[]{}, 98)) == 1;
                     boolean allowHttpOnly = appData.optInt(StringDecryptor.decrypt2(new byte[]{}, 91)) == 1;
                     String sampleRatio = appData.optString(StringDecoder.decode(new byte[]{}, 106));
                     String errorIpsStr = appData.optString(StringDecryptor.decrypt2(new byte[]{}, 57));
                     // Unlike the list fields above, these are all written, including zeros and
                     // empty strings for keys the response left out.
                     this.config.setDataVersion(dataVersion).setDelayTime(delayTimeSec).setExpireTime(finalExpireTime).setProvider(provider).setStrategy(strategy).setCacheTime(cacheTime).setScheme(scheme).setForbiden(forbiden).setErrorIpsStr(errorIpsStr).setMonitorSwitch(monitorSwitch).setPreParseSwitch(preParseSwitch).setIpGuaranteedEnable(ipGuaranteedEnable).setAllowHttpOnly(allowHttpOnly).setSampleRatio(sampleRatio);
                     // Credentials and server address lists are applied only when this nested
                     // object is present.
                     JSONObject key = appData.optJSONObject(StringDecoder.decode(new byte[]{}, 197));
                     if (key != null) {
                        String accountValue = key.optString(StringDecryptor.decrypt2(new byte[]{}, 140));
                        String secretValue = key.optString(StringDecryptor.decrypt2(new byte[]{}, 78));
                        String tokenValue = key.optString(StringDecryptor.decrypt2(new byte[]{}, 85));
                        if (localDebug) {
                           String message = StringDecoder.decode(new byte[]{}, 33) + accountValue + StringDecryptor.decrypt2(new byte[]{}, 221) + secretValue + StringDecryptor.decrypt2(new byte[]{}, 48) + tokenValue;
                           HttpDnsLog.info(StringDecryptor.decrypt2(new byte[]{}, 18), message);
                        }

                        String httpServerIps = key.optString(StringDecoder.decode(new byte[]{}, 194));
                        String httpsServerIps = key.optString(StringDecryptor.decrypt2(new byte[]{}, 60));
                        // The server IP lists are set before decryption is attempted, so they are
                        // kept even if decryption fails.
                        this.config.setHttpServerIps(NetUtils.parseIpList(httpServerIps)).setHttpsServerIps(NetUtils.parseIpList(httpsServerIps));

                        try {
                           // Each decrypt runs just before its setter along the chain, so if
                           // decrypting the secret throws, the account ID is already set while
                           // secret and token are not; the exception is printed and processing
                           // continues.
                           this.config.setAccountId(AesCipher.decrypt(accountValue, StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 53))).setSecret(AesCipher.decrypt(secretValue, StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 225))).setToken(AesCipher.decrypt(tokenValue, StringDecryptor.decrypt2(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 254)));
                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                     }

                     // The update time and success() are reached even when credential decryption
                     // failed above.
                     this.config.setUpdateTime(System.currentTimeMillis());
                     this.config.success();
                     if (HttpDnsLog.enableDebugLog) {
                        HttpDnsLog.info(StringDecryptor.decrypt2(new byte[]{}, 49), StringDecryptor.decrypt2(new byte[]{}, 112));
                     }

                  }
               } else {
                  // An absent or empty app data list is logged and then treated as success with no
                  // field changed.
                  if (HttpDnsLog.enableDebugLog) {
                     String message = StringDecoder.decode(new byte[]{}, 223) + code;
                     HttpDnsLog.error(StringDecryptor.decrypt2(new byte[]{}, 46), message);
                  }

                  this.config.success();
               }
            }
         }
      }
   }
}
