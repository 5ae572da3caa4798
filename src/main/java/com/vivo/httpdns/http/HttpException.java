/*
 * Being an IOException, it is caught by any IOException handler, as in ConfigManager's start.
 */
package com.vivo.httpdns.http;

import java.io.IOException;

/**
 * 请求 httpdns 服务器失败（无服务器、连接或读取出错）
 */
public class HttpException extends IOException {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
