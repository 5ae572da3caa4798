/*
 * Specialises HttpRequest for configuration fetches: it supplies the config server list read from
 * Config on each call, the fixed "/config" path and request type 1. These three overrides are all
 * that set it apart from the base request.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamSource;

import java.util.List;

/**
 * 配置请求：依次尝试设置中的配置服务器
 */
public class HttpRequestImpl extends HttpRequest {

    public HttpRequestImpl(String appKey, Config config, ParamSource paramSource) {
        super(appKey, config, paramSource);
    }

    @Override
    protected List<String> getServers() {
        return config.getConfigServers();
    }

    @Override
    protected String getPath() {
        return "/config";
    }

    @Override
    public int getRequestType() {
        return 1;
    }
}
