/*
 * Resolves the request's host with the platform resolver through InetAddress, as one step of an
 * interceptor chain. An enabled request runs this step only when flag 2 is already set; otherwise
 * it defers to the next interceptor, or fails with status -44 when no earlier result exists. The
 * address found is wrapped in a one-element DnsRecord and screened against the config's error IP
 * list. An accepted address returns at once. Each failure gives way to the rest of the chain when
 * an earlier result exists.
 */
package com.vivo.httpdns.f.cache;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.task.RequestTask.InterceptorChain;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.result.InterceptorResult;
import com.vivo.httpdns.parser.IpResolver;
import com.vivo.httpdns.util.NetUtils;

import java.io.IOException;
import java.net.InetAddress;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class LocalResolveInterceptor extends BaseInterceptor<InterceptorResult> {
    private static final String TAG = null;

    public LocalResolveInterceptor() {
        super(StringDecoder.decode(new byte[]{}, 17));
    }

    @Override
    public InterceptorResult intercept(InterceptorChain<InterceptorResult> chain) throws IOException {
        HttpRequest request = chain.task().getRequest();
        // ip starts empty so that both a lookup exception and a null address end in the status -22
        // branch.
        String msg, host = request.getHost(), ip = "";
        InterceptorResult result;
        if (request.isEnabled()) {
            boolean isHasLocal = request.hasFlag(2);
            if (!isHasLocal) {
                if (chain.lastResult() != null) {

                    if (HttpDnsLog.enableDebugLog) {
                        String logInfo = StringDecoder.decode(new byte[]{}, 221)
                                + chain.lastResult().getMessage() + StringDecoder.decode(new byte[]{}, 175);
                        HttpDnsLog.warn(StringDecryptor.decrypt2(new byte[]{}, 162), logInfo);
                        // warn的log
                    }

                    return chain.proceed();
                }
                String logInfo = StringDecryptor.decrypt2(new byte[]{}, 54);
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.error(StringDecryptor.decrypt2(new byte[]{}, 189), logInfo);
                    // error的log
                }
                return new InterceptorResult.DnsResultBuilder(chain, this).status(-44).message(logInfo).build();
            }
            request.addFlag(2);
        }
        String localExpStr = "";

        try {
            // getByName yields a single address, so the record built below holds exactly one IP
            // even when the host has several.
            InetAddress address = InetAddress.getByName(host);
            if (address != null) {
                ip = address.getHostAddress();
            }
        } catch (Exception e) {
            localExpStr = e.toString();
            if(HttpDnsLog.enableDebugLog) {
                msg = e.toString();
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 238), msg);
                // error的log
            }
        }

        String message;
        if (!TextUtils.isEmpty(ip)) {
            InterceptorResult.DnsResultBuilder builder = new InterceptorResult.DnsResultBuilder(chain, this)
                    .response(ip, new IpResolver() {
                        @Override
                        public DnsRecord parse(InterceptorResult dnsResult, HttpRequest request, Config config, String ip) {

                            return DnsRecord.create(request.getHost(), new String[]{ip});
                        }
                    });
            // A rejected address still goes through the builder and so still gets a record, but it
            // is marked status -21 and is not marked successful.
            boolean isAllowed = NetUtils.isAllowed(ip, chain.task().getConfig().getErrorIpsOrRegexs());
            if (isAllowed) {
                String logInfo = StringDecoder.decode(new byte[]{}, 120) + ip;
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 228), logInfo);
                    // info的log
                }
                // An accepted address returns at once with status 20 and source 2, bypassing the
                // fallback block below.
                return builder.status(20).success(true).source(2).message(logInfo).build();
            } else {
                message = StringDecoder.decode(new byte[]{}, 173) + ip;
                result = builder.status(-21).message(message).build();
            }
        } else {
            message = StringDecoder.decode(new byte[]{}, 237) + localExpStr;
            result = new InterceptorResult.DnsResultBuilder(chain, this).status(-22).message(message).build();
        }

        boolean debug = HttpDnsLog.enableDebugLog;
        if (debug) {
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 184), message);
            // error的log
        }

        // If an earlier interceptor produced a result, this step's failure is dropped and the
        // result of the rest of the chain is returned instead.
        if (chain.lastResult() != null) {
            if (debug) {
                String logInfo = StringDecryptor.decrypt2(new byte[]{}, 248)
                        + chain.lastResult().getMessage() + StringDecryptor.decrypt2(new byte[]{}, 150);
                HttpDnsLog.warn(StringDecryptor.decrypt2(new byte[]{}, 255), logInfo);
                // warn的log
            }

            result = chain.proceed();
        }
        return result;
    }
}
