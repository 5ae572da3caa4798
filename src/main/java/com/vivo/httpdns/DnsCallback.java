/*
 * Result callback with a failure path that carries a code and message, and a success path that
 * carries T.
 */
package com.vivo.httpdns;

public interface DnsCallback<T> {

    void failed(int errCode, String errMsg);

    void succeed(T result);
}
