/*
 * Result object passed along the interceptor chain. It is created only through DnsResultBuilder.
 * The build step parses a raw response into a DnsRecord when needed, copies the source onto that
 * record and registers the result as the task's latest one. Setters on the result can change it
 * afterwards, and finish registers it again. The url and retry count come from the request when
 * the result is created.
 */
package com.vivo.httpdns.result;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.parser.IpResolver;
import com.vivo.httpdns.task.RequestTask;

/**
 * 拦截器链内部的解析结果。code 是拦截器的结论码，status 是解析状态，source 是得出记录的解析方式
 * （同时记在记录的 status 上，供缓存按请求的 status mask 取用）。
 */
public class InterceptorResult {

    /**
     * Owning task; finish writes this result back into it, so a chain that reaches its end returns
     * it.
     */
    private final RequestTask<InterceptorResult> task;
    private DnsRecord record;
    private String message;
    private int code;
    private int status;
    private int source;
    private int httpCode;
    private boolean success;
    private String digest;
    private final String url;
    private final int retryCount;

    private InterceptorResult(RequestTask<InterceptorResult> task) {
        this.task = task;
        HttpRequest request = task.getRequest();
        // Read once here, so a result keeps the url and retry count its request had at creation,
        // even if the request's values change later.
        this.url = request.getUrl();
        this.retryCount = request.getRetryCount();
    }

    public DnsRecord getRecord() {
        return record;
    }

    public String getMessage() {
        return message;
    }

    /** 结论码；拦截器只给出解析状态时即为该状态 */
    public int getCode() {
        // For example, code 0 with status 5 reports 5, while code 3 reports 3 whatever the status
        // is; getResolveCode returns the raw code.
        return code != 0 ? code : status;
    }

    public int getResolveCode() {
        return code;
    }

    public int getStatusCode() {
        return status;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getUrl() {
        return url;
    }

    public int getRetryCount() {
        return retryCount;
    }




    public void setDigest(String digest) {
        this.digest = digest;
    }

    public InterceptorResult success(boolean success) {
        this.success = success;
        return this;
    }

    /**
     * Unlike the builder's source, this stamps the record at once when one exists; with no record,
     * only the field is kept.
     */
    public InterceptorResult source(int source) {
        this.source = source;
        if (record != null) {
            record.setStatus(source);
        }
        return this;
    }

    public InterceptorResult status(int status) {
        this.status = status;
        return this;
    }

    public InterceptorResult httpCode(int httpCode) {
        this.httpCode = httpCode;
        return this;
    }

    public InterceptorResult message(String message) {
        this.message = message;
        return this;
    }

    /** 结果改完后重新记为链上最近的结果 */
    public InterceptorResult finish() {
        task.setLastResult(this);
        return this;
    }

    public static class DnsResultBuilder {

        private final RequestTask<InterceptorResult> task;
        private final InterceptorResult result;
        private String response;
        private IpResolver ipResolver;

        public DnsResultBuilder(RequestTask.InterceptorChain<InterceptorResult> chain, BaseInterceptor<InterceptorResult> interceptor) {
            this.task = chain.getTask();
            this.result = new InterceptorResult(task);
        }

        public DnsResultBuilder code(int code) {
            result.code = code;
            return this;
        }

        public DnsResultBuilder record(DnsRecord record) {
            result.record = record;
            return this;
        }

        public DnsResultBuilder success(boolean success) {
            result.success(success);
            return this;
        }

        public DnsResultBuilder status(int status) {
            result.status(status);
            return this;
        }

        public DnsResultBuilder source(int source) {
            // Only stored here; build copies it onto the record after parsing, because the record
            // may not exist yet.
            result.source = source;
            return this;
        }

        public DnsResultBuilder httpCode(int httpCode) {
            result.httpCode(httpCode);
            return this;
        }

        public DnsResultBuilder message(String message) {
            result.message(message);
            return this;
        }

        /**
         * Keeps the raw text and the parser for build; nothing is parsed at this point.
         */
        public DnsResultBuilder response(String response, IpResolver ipResolver) {
            this.response = response;
            this.ipResolver = ipResolver;
            return this;
        }

        /** 有应答时先解析出记录，结果记为链上最近的结果 */
        public InterceptorResult build() {
            // A record that was set explicitly takes priority over the response, so the parser
            // runs only when none was given; the parser receives the result under construction and
            // can see the code and status set so far.
            if (ipResolver != null && result.record == null) {
                result.record = ipResolver.parse(result, task.getRequest(), task.getConfig(), response);
            }
            // Source 0 means no source was set, and it leaves the record's status untouched.
            if (result.record != null && result.source != 0) {
                result.record.setStatus(result.source);
            }
            return result.finish();
        }

        public InterceptorResult parse() {
            return build();
        }
    }
}
