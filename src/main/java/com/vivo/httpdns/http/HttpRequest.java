/*
 * Base of the requests sent to httpdns servers. A subclass supplies the server list, path and
 * request type. The base tracks which server is in use, its retries, the allowed and already tried
 * resolve flags, and a few markers. hasNextServer and hasNextRetry both clear the tried flags, and
 * getUrl rebuilds the URL from the current server, scheme and parameters each time.
 */
package com.vivo.httpdns.http;

import android.net.Uri;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamSource;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.resolve.IpType;
import com.vivo.httpdns.util.NetUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发往 httpdns 服务器的请求：目标域名、服务器列表与当前服务器、请求参数、重试次数和解析标记
 */
public abstract class HttpRequest implements BaseRequest {

    /** 每个服务器上的重试次数 */
    public static final int MAX_RETRY = 1;

    protected final String host;
    protected final Config config;
    protected final ParamSource paramSource;
    /**
     * Mutable and returned as is, so headers set here are what HttpClient sends.
     */
    private final Map<String, String> headers = new HashMap<>();
    /**
     * Index into getServers(); it starts at 0 and hasNextServer only moves it forward.
     */
    protected int serverIndex;
    private int retryCount;
    /** 允许的解析方式（setFlags 之后生效） */
    private int flags;
    private boolean enabled;
    /** 本轮已经尝试过的解析方式，重试或换服务器时清空 */
    private int triedFlags;
    private boolean notWhiteListed;
    private boolean parsed;
    private boolean timeout;
    private int recordType;

    protected HttpRequest(String host, Config config, ParamSource paramSource) {
        this.host = host;
        this.config = config;
        this.paramSource = paramSource;
    }

    /** 可用的服务器地址（host:port） */
    protected abstract List<String> getServers();

    /** 服务器上的路径 */
    protected abstract String getPath();

    /** 0 解析请求，1 配置请求 */
    public abstract int getRequestType();

    @Override
    public String getHost() {
        return host;
    }

    public String getServer() {
        List<String> servers = getServers();
        // An index past the end gives null, which makes getUrl return null.
        return serverIndex < servers.size() ? servers.get(serverIndex) : null;
    }

    /** 还有下一台服务器时切换过去 */
    public boolean hasNextServer() {
        // Example with servers [a, b]: the first call moves to b and returns true; the second
        // returns false and stays on b.
        if (serverIndex + 1 < getServers().size()) {
            serverIndex++;
            retryCount = 0;
            triedFlags = 0;
            return true;
        }
        return false;
    }

    /** 还能重试时记一次重试 */
    public boolean hasNextRetry() {
        // With MAX_RETRY 1, the first call on a server returns true and the next returns false,
        // until hasNextServer resets the count.
        if (retryCount < MAX_RETRY) {
            retryCount++;
            triedFlags = 0;
            return true;
        }
        return false;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getUrl() {
        String server = getServer();
        if (server == null) {
            return null;
        }
        // The scheme is read from the config on each call, so a scheme change applies to the next
        // attempt.
        Uri.Builder builder = Uri.parse((config.isHttps() ? "https://" : "http://") + server + getPath()).buildUpon();
        Map<String, String> params = new HashMap<>();
        if (paramSource != null) {
            params.putAll(paramSource.getCommonParams());
            // Request-specific values are added last, so they replace common ones with the same
            // key.
            params.putAll(paramSource.getRequestParams(this));
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null keys or values are dropped, and HashMap iteration leaves the query order
            // unfixed.
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public String getCacheKey() {
        return NetUtils.buildHostKey(host, getIpType());
    }

    public IpType getIpType() {
        return IpType.V4;
    }

    /** 可以接受的缓存记录来源（与记录的 status 相与） */
    public int getStatusMask() {
        // Before setFlags is called, the fixed mask 0xe is used instead of flags.
        return enabled ? flags : 0xe;
    }

    public void setFlags(int flags) {
        this.flags = flags;
        this.enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasFlag(int flag) {
        // Example: flags 3 with flag 1 already tried gives hasFlag(1) false, hasFlag(2) true and
        // hasFlag(4) false.
        return (flags & flag) != 0 && (triedFlags & flag) == 0;
    }

    public void addFlag(int flag) {
        triedFlags |= flag;
    }

    public void markNotWhiteListed(boolean notWhiteListed) {
        this.notWhiteListed = notWhiteListed;
    }


    public void markParsed() {
        parsed = true;
    }

    /** 还没有解析出应答时可以继续解析 */
    public boolean isResolveEnabled() {
        // parsed is never cleared here, so after markParsed this request allows no further
        // resolving.
        return !parsed;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getRecordType() {
        return recordType;
    }

    /** 请求自带的 ip（候选 ip） */
    public String[] getIps() {
        return new String[0];
    }

    public boolean needsExtraParam() {
        return notWhiteListed;
    }

    public boolean isTimeout() {
        return timeout;
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

    public String getRequestName() {
        // Example: a FallbackRequest for host h is named FallbackRequest:h, and getDescription
        // appends @ and the server, or @null once past the end.
        return getClass().getSimpleName() + ':' + host;
    }

    public String getDescription() {
        return getRequestName() + '@' + getServer();
    }
}
