/*
 * Runs one HttpRequest through an ordered list of interceptors. executeSync builds the chain at
 * position 0. Each proceed calls the interceptor at its position, passes it a chain one step
 * further on and wraps the call in listener notifications. A chain that runs off the end returns
 * the task's latest result. enqueue does the same on the holder's executor and reports to a
 * DnsListener.
 */
package com.vivo.httpdns.task;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.callback.DnsListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.interceptor.RequestListener;
import com.vivo.httpdns.resolve.BaseTask;
import com.vivo.httpdns.resolve.ConfigHolder;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 一次请求：把请求依次交给拦截器链，同步执行或经解析管理器异步执行
 */
public class RequestTask<T> {

    private final ConfigHolder holder;
    private final HttpRequest request;
    private final Config config;
    private final List<BaseInterceptor<T>> interceptors;
    private final RequestListener<T> listener;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    /** 链上最近一次得出的结果 */
    private volatile T lastResult;

    public RequestTask(ConfigHolder holder, HttpRequest request, Config config, List<BaseInterceptor<T>> interceptors,
                       RequestListener<T> listener) {
        this.holder = holder;
        this.request = request;
        this.config = config;
        this.interceptors = interceptors;
        this.listener = listener;
    }

    public HttpRequest getRequest() {
        return request;
    }

    public Config getConfig() {
        return config;
    }

    public DnsCache getCache() {
        return holder.getStorage();
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public void setLastResult(T result) {
        lastResult = result;
    }

    public T executeSync() throws IOException {
        // With an empty interceptor list this returns lastResult directly, which is null if
        // nothing registered a result.
        return new InterceptorChain<>(this, 0).proceed();
    }

    public void enqueue(final DnsListener<T> dnsListener) {
        // The chain runs on the holder's executor under the request's name; the listener gets the
        // chain's value, or on IOException gets code 6 with the exception text.
        holder.submit(new BaseTask(request.getRequestName()) {
            @Override
            public void runTask() {
                try {
                    dnsListener.succeed(executeSync());
                } catch (IOException e) {
                    dnsListener.failed(6, e.toString());
                } finally {
                    // Placed in finally so the holder learns the task ended even when a runtime
                    // exception escapes the chain or the listener.
                    holder.onTaskFinished(this);
                }
            }
        });
    }

    /**
     * 链上的位置：proceed() 执行位置上的拦截器，并把下一个位置交给它
     */
    public static class InterceptorChain<T> {

        private final RequestTask<T> task;
        /**
         * Position in the interceptor list; proceed builds a new chain for index + 1 instead of
         * advancing this one, so calling proceed twice on one chain runs the same interceptor
         * again.
         */
        private final int index;

        InterceptorChain(RequestTask<T> task, int index) {
            this.task = task;
            this.index = index;
        }

        public RequestTask<T> task() {
            return task;
        }

        public RequestTask<T> getTask() {
            return task;
        }

        public RequestTask<T> getContext() {
            return task;
        }

        public T lastResult() {
            return task.lastResult;
        }

        public T getPreviousResult() {
            return task.lastResult;
        }

        public BaseInterceptor<T> nextInterceptor() {
            return index < task.interceptors.size() ? task.interceptors.get(index) : null;
        }

        /** 到链尾时交回最近的结果 */
        public T proceed() throws IOException {
            BaseInterceptor<T> interceptor = nextInterceptor();
            if (interceptor == null) {
                // For example, with six interceptors, the chain at index 6 has none left and
                // returns the result last registered through finish, which may be null.
                return task.lastResult;
            }
            InterceptorChain<T> next = new InterceptorChain<>(task, index + 1);
            RequestListener<T> listener = task.listener;
            if (listener != null) {
                listener.onStart(next, interceptor);
            }
            try {
                T result = interceptor.intercept(next);
                if (listener != null) {
                    listener.onResult(next, interceptor, result);
                }
                return result;
            } finally {
                // onEnd runs even when intercept throws; the exception still reaches the caller.
                if (listener != null) {
                    listener.onEnd(next, interceptor);
                }
            }
        }
    }
}
