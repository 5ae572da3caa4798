/*
 * Minimal request contract: a request is identified by the host it concerns.
 */
package com.vivo.httpdns.request;

/**
 * 所有请求的公共类型
 */
public interface BaseRequest {

    String getHost();
}
