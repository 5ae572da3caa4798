/*
 * Subclasses implement intercept; the chain they receive already points past them, so calling
 * proceed on it runs the next interceptor.
 */
package com.vivo.httpdns.interceptor;

import com.vivo.httpdns.task.RequestTask;

import java.io.IOException;

/**
 * 拦截器链上的一环：处理请求，需要时经 chain.proceed() 交给下一环
 */
public abstract class BaseInterceptor<T> {

    private final String name;

    public BaseInterceptor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract T intercept(RequestTask.InterceptorChain<T> chain) throws IOException;
}
