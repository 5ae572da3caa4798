/*
 * Callbacks that InterceptorChain.proceed makes around each interceptor; onEnd runs even when
 * intercept throws, and onResult is skipped then.
 */
package com.vivo.httpdns.interceptor;

import com.vivo.httpdns.task.RequestTask;

/**
 * 拦截器链的过程监听：每一环开始、得出结果和结束时各通知一次
 */
public interface RequestListener<T> {

    void onStart(RequestTask.InterceptorChain<T> chain, BaseInterceptor<T> task);

    void onResult(RequestTask.InterceptorChain<T> chain, BaseInterceptor<T> task, T result);

    void onEnd(RequestTask.InterceptorChain<T> chain, BaseInterceptor<T> task);
}
