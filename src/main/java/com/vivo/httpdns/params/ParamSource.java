/*
 * Supplies device identity, common parameters and per-request parameters for outgoing requests.
 * putParam writes a key into a map the caller owns, so implementations decide how each value is
 * added.
 */
package com.vivo.httpdns.params;

import com.vivo.httpdns.http.HttpRequest;

import java.util.Map;

/**
 * 请求参数来源：设备参数、公共参数与按 provider 签名的请求参数
 */
public interface ParamSource {

    String getDeviceId();

    Map<String, String> getCommonParams();

    String getGuid();

    String getAppId();

    Map<String, String> getDeviceParams();

    String getSdkVersion();

    Map<String, String> getRequestParams(HttpRequest httpRequest);

    void putParam(Map<String, String> map, String key, String value);
}
