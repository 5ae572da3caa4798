/*
 * Listens to the start, result and end events of an interceptor chain and turns each step whose
 * name is in an allow-list into a RequestRecord. onStart pushes every task onto one stack and, for
 * allowed names, a new record onto a second stack and a flat list. onResult fills the record on
 * top of the record stack, and onEnd pops that record and works out its times. When the task stack
 * empties and delivery is enabled, all collected records are wrapped in one event and passed to
 * the collector.
 */
package com.vivo.httpdns.report.trace;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.FallbackRequest;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.interceptor.RequestListener;
import com.vivo.httpdns.task.RequestTask;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.collector.RequestRecord;
import com.vivo.httpdns.resolve2.CacheResolveInterceptor;
import com.vivo.httpdns.f.cache.HttpResolveInterceptor;
import com.vivo.httpdns.result.InterceptorResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

public class RequestTracer implements RequestListener<InterceptorResult> {
    /**
     * Goes up by one for each allowed start and down by one for each allowed end, so it tracks how
     * deeply tracked steps are nested.
     */
    private int recordIndex = 0;
    private final BaseCollector collector;
    private static final String TAG = null;
    /**
     * Holds every allowed record in start order; report passes this same list, and nothing here
     * clears it.
     */
    private final List<RequestRecord> records = new ArrayList<>();
    /**
     * Holds only the records of allowed steps that are still open; the innermost open step is on
     * top.
     */
    private final Stack<RequestRecord> recordStack = new Stack<>();
    private final Stack<BaseInterceptor<InterceptorResult>> taskStack = new Stack<>();
    /**
     * Filled with four names in the constructor; only tasks whose getName matches one of them get
     * a record.
     */
    private final List<String> allowedTypes;
    /**
     * The most recently ended record; its endTime is subtracted to get the next record's own time.
     */
    private RequestRecord lastRecord;
    /**
     * Turned off when a fallback starts from CacheResolveInterceptor, which keeps report from
     * running when the chain goes idle.
     */
    private boolean deliverOnIdle = true;

    public RequestTracer(BaseCollector collector) {
        this.collector = collector;
        this.allowedTypes = new ArrayList<>();
        this.allowedTypes.add(StringDecoder.decode(new byte[]{}, 47));
        this.allowedTypes.add(StringDecryptor.decode(new byte[]{}, 100));
        this.allowedTypes.add(StringDecoder.decode(new byte[]{}, 156));
        this.allowedTypes.add(StringDecoder.decode(new byte[]{}, 231));
    }

    @Override
    public void onEnd(RequestTask.InterceptorChain<InterceptorResult> chain, BaseInterceptor<InterceptorResult> task) {
        if (HttpDnsLog.enableConsoleLog) {
            HttpDnsLog.info(StringDecryptor.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 7) + task.getName());
        }

        // Removes by equality rather than popping, so a task that ends out of order still leaves
        // the stack.
        this.taskStack.remove(task);
        if (this.allowedTypes.contains(task.getName())) {
            // Needs a matching onStart for an allowed name; pop on an empty Stack throws
            // EmptyStackException.
            RequestRecord record = this.recordStack.pop();
            if (record != null) {
                long endTime = System.currentTimeMillis();
                // Example: created at 1000 and ended at 1250 gives endTime 250; if the previous
                // record's endTime was 100, startTime below becomes 150.
                record.setEndTime(endTime - record.getCreatedAt());
                // Own time: total time minus the total time of the last finished record
                long lastRecordEndTime = this.lastRecord != null ? this.lastRecord.getEndTime() : 0L;
                record.setStartTime(endTime - record.getCreatedAt() - lastRecordEndTime);
                if (HttpDnsLog.enableConsoleLog) {
                    HttpDnsLog.info(StringDecryptor.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 144) + task.getName() + StringDecryptor.decode(new byte[]{}, 229) + record.getStartTime());
                }
            }

            this.lastRecord = record;
            // This happens even when the popped record is null, so the depth counter stays matched
            // with the starts.
            --this.recordIndex;
        }

        // Reports only after the outermost task has ended, because every started task must be
        // removed from taskStack first.
        if (this.taskStack.isEmpty() && this.deliverOnIdle) {
            this.report();
        }

    }

    @Override
    public void onStart(RequestTask.InterceptorChain<InterceptorResult> chain, BaseInterceptor<InterceptorResult> task) {
        if (HttpDnsLog.enableConsoleLog) {
            HttpDnsLog.info(StringDecryptor.decode(new byte[]{}, 249), StringDecryptor.decode(new byte[]{}, 64) + task.getName());
        }

        this.taskStack.add(task);
        if (this.allowedTypes.contains(task.getName())) {
            // Example: with recordIndex 0, the constructor gets 0 and recordIndex becomes 1;
            // setIndex below then stores 1, so the record ends up with the new value.
            RequestRecord record = new RequestRecord(this.recordIndex++, task.getName());
            FallbackRequest request = (FallbackRequest) chain.getContext().getRequest();
            Config config = chain.getContext().getConfig();
            // The later setNetType(request.getNetType()) replaces the protocol-based value, so the
            // request's own network type is what the record keeps.
            record.setIp(request.getIp()).setHost(task.getName()).setNetType(config
                            .isHttps() ? StringDecoder.decode(new byte[]{}, 244) : StringDecoder.decode(new byte[]{}, 207)).setNetType(request.getNetType()).setFallback(request.isFallback())
                    .setIndex(this.recordIndex);
            if (request.isTimeout()) {
                record.setTimeout(true);
            }

            // Fallback steps also choose delivery: a fallback started by CacheResolveInterceptor
            // holds reporting, and any other allowed fallback step turns it back on.
            if (request.shouldFallback()) {
                record.setFallback(true);
                if (task instanceof CacheResolveInterceptor) {
                    this.deliverOnIdle = false;
                } else {
                    this.deliverOnIdle = true;
                }
            }

            // The record goes both onto the stack, for pairing with onEnd, and into the list that
            // report sends.
            this.recordStack.add(record);
            this.records.add(record);
        }

    }

    @Override
    public void onResult(RequestTask.InterceptorChain<InterceptorResult> chain, BaseInterceptor<InterceptorResult> task, InterceptorResult result) {
        // A result that arrives with no open tracked step is only logged as a warning and is not
        // recorded.
        if (this.recordStack.isEmpty()) {
            HttpDnsLog.warn(StringDecoder.decode(new byte[]{}, 45), StringDecryptor.decode(new byte[]{}, 250));
        } else {
            // Peeks instead of popping, so the record stays open for onEnd; results are credited
            // to the innermost open tracked step.
            RequestRecord record = this.recordStack.peek();
            if (result != null && record != null) {
                String paths = "";
                record.setUrl(result.getUrl());
                record.setRetryCount(result.getRetryCount());
                if (task instanceof HttpResolveInterceptor) {
                    // Marks the record so that toJson includes the network type, error message and
                    // status code.
                    record.setReported(true);
                    record.setStatusCode(result.getStatusCode());
                }

                DnsRecord dnsRecord = result.getRecord();
                if (dnsRecord != null) {
                    paths = Arrays.toString(dnsRecord.getIps());
                    // When a DNS record is present, this resolve code replaces the HTTP status
                    // code set above.
                    record.setPath(paths).setStatusCode(result.getResolveCode());
                }

                // Falls back to a decoded default name when no task is given; it is used only for
                // the log line.
                String type = task != null ? task.getName() : StringDecoder.decode(new byte[]{}, 30);
                if (HttpDnsLog.enableConsoleLog) {
                    HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 225) + type + StringDecryptor.decode(new byte[]{}, 103) + result.getResolveCode() + StringDecoder
                            .decode(new byte[]{}, 222) + result.getRetryCount() + StringDecoder.decode(new byte[]{}, 18) + result.getStatusCode() + StringDecryptor.decode(new byte[]{}, 164) + result.getUrl() + StringDecoder
                            .decode(new byte[]{}, 21) + paths);
                }

            }
        }
    }

    private void report() {
        // With no collector, nothing is sent, but the records stay in the list.
        if (this.collector != null) {
            List<RequestRecord> records = this.records;
            // Wraps the whole accumulated list, not just the records since the last report, in a
            // single event.
            com.vivo.httpdns.collector.DnsRecord event = com.vivo.httpdns.collector.DnsRecord.create(StringDecryptor.decode(new byte[]{}, 164), records);
            this.collector.dealEvent(event);
        }
    }
}
