/*
 * Same shape as DnsCallback: a failure with code and message, or a success with T.
 */
package com.vivo.httpdns.callback;

public interface DnsListener<T> {

    void failed(int errCode, String errMsg);

    void succeed(T result);
}
