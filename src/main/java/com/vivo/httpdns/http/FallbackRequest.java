/*
 * Resolve request for one host, sent to /resolve/<host>. With hints enabled and non-empty, it
 * walks the hint list instead of the pushed or configured servers. The fallback methods are views
 * over the base server index: hasNextFallback only checks, while nextFallback advances and resets
 * retries and tried flags.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamSource;
import com.vivo.httpdns.util.NetworkState;

import java.util.Arrays;
import java.util.List;

/**
 * 解析请求：服务器取候选 ip（hints）或配置下发的解析服务器，失败时换下一台（fallback）
 */
public class FallbackRequest extends HttpRequest {

    private boolean hintsEnabled;
    private String[] hints = new String[0];
    private boolean httpOnly;

    public FallbackRequest(String host, Config config, ParamSource paramSource) {
        super(host, config, paramSource);
    }

    @Override
    protected List<String> getServers() {
        // The list is picked on every call, so toggling hints mid-request keeps the index but
        // changes which list it points into.
        if (hintsEnabled && hints != null && hints.length > 0) {
            return Arrays.asList(hints);
        }
        return config.getServerIps();
    }

    @Override
    protected String getPath() {
        return "/resolve/" + host;
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    public void setHintsEnabled(boolean hintsEnabled) {
        this.hintsEnabled = hintsEnabled;
    }

    public void setHints(String[] hints) {
        this.hints = hints;
    }

    @Override
    public String[] getIps() {
        // Returns the hints whether or not they are enabled.
        return hints == null ? new String[0] : hints;
    }

    public void setHttpOnly(boolean httpOnly) {
        this.httpOnly = httpOnly;
    }


    public boolean hasNextFallback() {
        return serverIndex + 1 < getServers().size();
    }

    public void nextFallback() {
        // Ignores the result, so at the last server the index simply stays put.
        hasNextServer();
    }

    public boolean isFallback() {
        return serverIndex > 0;
    }

    public boolean shouldFallback() {
        return hasNextFallback();
    }

    public String getIp() {
        return getServer();
    }

    public String getNetType() {
        return NetworkState.getNetworkName();
    }
}
