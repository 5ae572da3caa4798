/*
 * Success means exactly status 200. Each success and error method pairs with an alias, and a reply
 * can carry both a status code and a read error.
 */
package com.vivo.httpdns.http;

import java.net.HttpURLConnection;

/**
 * 服务器应答：状态码与应答正文（message 与 body 是同一正文），读正文出错时 error 不为空
 */
public class DnsResponse {

    public int code;
    public String message;
    public String body;
    public String detail;
    public HttpException error;

    public boolean isError() {
        return error != null;
    }

    public boolean hasError() {
        return isError();
    }

    public boolean isSuccess() {
        return code == HttpURLConnection.HTTP_OK;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }
}
