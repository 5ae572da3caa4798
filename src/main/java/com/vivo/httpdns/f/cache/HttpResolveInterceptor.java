/*
 * Resolves a host by calling an HTTP DNS service, as one step of an interceptor chain whose task
 * supplies the request, config, SSL socket factory and hostname verifier. An enabled request runs
 * this step only when flag 4 is already set on it. The response body is parsed with the injected
 * IpResolver and screened against the config's error IP list. Only an accepted answer returns at
 * once. Every failure is built into a result with its own status, and that result is replaced by
 * whatever the rest of the chain returns when an earlier interceptor left a result.
 */
package com.vivo.httpdns.f.cache;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.task.RequestTask.InterceptorChain;
import com.vivo.httpdns.http.DnsResponse;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.result.InterceptorResult;
import com.vivo.httpdns.parser.IpResolver;
import com.vivo.httpdns.util.NetUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class HttpResolveInterceptor extends BaseInterceptor<InterceptorResult> {

    private static final String TAG = null;
    /**
     * Parser given to the result builder to turn a successful response body into a DnsRecord; it
     * is set once, in the constructor.
     */
    private IpResolver ipResolver;

    public HttpResolveInterceptor(IpResolver resolver) {
        super(StringDecryptor.decrypt2(new byte[]{}, 0));
        ipResolver = resolver;
    }

    @Override
    public InterceptorResult intercept(InterceptorChain<InterceptorResult> chain) throws IOException {
        HttpRequest request = chain.task().getRequest();
        Config config = chain.task().getConfig();
        SSLSocketFactory sslSocketFactory = chain.task().getSslSocketFactory();
        HostnameVerifier hostnameVerifier = chain.task().getHostnameVerifier();

        HttpClient client = new HttpClient(request, config, sslSocketFactory, hostnameVerifier);
        // For an enabled request, flag 4 gates this step. Without it, the step defers to the next
        // interceptor when a previous result exists, or ends with status -45 when none does.
        if (request.isEnabled()) {
            boolean hasHttpFlag = request.hasFlag(4);
            if (!hasHttpFlag) {
                if (chain.lastResult() != null) {

                    if(HttpDnsLog.enableDebugLog) {
                        String logInfo = StringDecryptor.decrypt2(new byte[]{}, 150)
                                + chain.lastResult().getMessage() + StringDecryptor.decrypt2(new byte[]{}, 105);
                        HttpDnsLog.warn(StringDecoder.decode(new byte[]{}, 100), logInfo);
                        // warn的log
                    }

                    // Returns the downstream result directly, so no HTTP call is made on this
                    // path.
                    return chain.proceed();
                }
                String logInfo = StringDecryptor.decrypt2(new byte[]{}, 27);
                if(HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.error(StringDecryptor.decrypt2(new byte[]{}, 188), logInfo);
                    // error的log
                }

                return new InterceptorResult.DnsResultBuilder(chain, this).status(-45).message(logInfo).build();
            }
            request.addFlag(4);
        }

        String message;
        InterceptorResult result;
        // A forbidden config gives status -2 without any network call, but it still falls through
        // to the shared logging and fallback below.
        if (config.isForbiden()) {
            message = StringDecryptor.decrypt2(new byte[]{}, 194);
            result = new InterceptorResult.DnsResultBuilder(chain, this).status(-2).message(message).build();
        } else {
            // Only HttpException is caught here; any other IOException thrown by execute
            // propagates out of intercept.
            try {
                DnsResponse response = client.execute();
                if (response.isError()) {
                    message = StringDecryptor.decrypt2(new byte[]{}, 146) + response.detail;
                    result = new InterceptorResult.DnsResultBuilder(chain, this).status(1).httpCode(response.code).message(message).build();
                } else if (response.isSuccess() && !TextUtils.isEmpty(response.message)) {
                    result = new InterceptorResult.DnsResultBuilder(chain, this).httpCode(response.code).response(response.message, ipResolver).parse();
                    // The parsed record is checked against the config's error IPs or patterns. A
                    // false result keeps the parsed result but marks it status 3.
                    boolean isAllowed = NetUtils.filterIps(result.getRecord(), chain.task().getConfig().getErrorIpsOrRegexs());
                    if (isAllowed) {
                        String succLog = StringDecryptor.decrypt2(new byte[]{}, 88) + response.message;
                        if(HttpDnsLog.enableDebugLog) {
                            HttpDnsLog.info(StringDecryptor.decrypt2(new byte[]{}, 156), succLog);
                            // info的log
                        }

                        // This accepted path is the only one that returns before the fallback
                        // block. It marks the result successful with source 4 and status 0.
                        result.success(true).source(4).status(0).httpCode(response.code).message(succLog).finish();
                        return result;
                    } else {
                        message = StringDecoder.decode(new byte[]{}, 210) + response.message;
                        result.status(3).httpCode(response.code).message(message).finish();
                    }
                } else {
                    int respCode = response.code;
                    message = StringDecoder.decode(new byte[]{}, 69) + respCode + StringDecryptor.decrypt2(new byte[]{}, 145) + response.message;
                    result = new InterceptorResult.DnsResultBuilder(chain, this).status(4).httpCode(respCode).message(message).build();
                }
            } catch (HttpException e) {
                message = StringDecryptor.decrypt2(new byte[]{}, 191) + e;
                // No response exists on this path, so httpCode is set to -1.
                result = new InterceptorResult.DnsResultBuilder(chain, this).status(2).httpCode(-1).message(message).build();
            }
        }

        boolean debug = HttpDnsLog.enableDebugLog;
        if (debug) {
            HttpDnsLog.error(StringDecryptor.decrypt2(new byte[]{}, 176), message);
            // error的log
        }

        // Every failure reaches here. When an earlier interceptor produced a result, this step's
        // own failure is discarded and the caller gets the downstream result instead.
        if (chain.lastResult() != null) {
            if(debug) {
                String logInfo = StringDecoder.decode(new byte[]{}, 243)
                        + chain.lastResult().getMessage() + StringDecoder.decode(new byte[]{}, 62);
                HttpDnsLog.warn(StringDecryptor.decrypt2(new byte[]{}, 46), logInfo);
                // warn的log
            }

            result = chain.proceed();
        }
        return result;
    }
}
