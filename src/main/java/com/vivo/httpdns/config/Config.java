/*
 * Holds the resolver's settings in one mutable object. Fluent setters fill it, and readers derive
 * server lists, expiry and host lists from it. Server choice first uses the pushed http or https
 * list, picked by scheme; when that is missing it falls back to the addresses in the system
 * property. The loaded flag is the only volatile field, and once success sets it nothing here
 * clears it. Until then the config counts as expired and server shifting stays on.
 */
package com.vivo.httpdns.config;

import android.text.TextUtils;

import com.vivo.httpdns.util.NetUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 解析配置：服务器下发的各项开关与名单，以及配置服务器的地址。
 * 配置服务器地址取自设置 {@link #SERVER_SETTING}（系统属性，host:port，可用逗号分隔多个）。
 */
public class Config {

    public static final String SERVER_SETTING = "httpdns.server";

    private volatile boolean loaded;
    private String dataVersion = "";
    private String backDomains = "";
    private String whiteList = "";
    private String preParseDomains = "";
    private String guaranteedDomainIps = "";
    private int delayTime;
    private int expireTime;
    private int provider;
    private int strategy;
    private int cacheTime;
    /**
     * 1 selects https wherever isHttps is read; any other value means http.
     */
    private int scheme;
    private int forbiden;
    private String errorIpsStr = "";
    private boolean monitorSwitch;
    private boolean preParseSwitch;
    private boolean ipGuaranteedEnable;
    private boolean allowHttpOnly;
    private String sampleRatio = "";
    /**
     * Empty by default, so getServerIps uses the configured servers until a list is set.
     */
    private String[] httpServerIps = new String[0];
    private String[] httpsServerIps = new String[0];
    private String accountId = "";
    private String secret = "";
    private String token = "";
    /**
     * Milliseconds, compared against System.currentTimeMillis in isExpired.
     */
    private long updateTime;

    /** 配置服务器地址，来自设置 */
    public List<String> getConfigServers() {
        String value = System.getProperty(SERVER_SETTING, "");
        List<String> servers = new ArrayList<>();
        // Example: " a:80, ,b:443" gives [a:80, b:443], because blank entries and surrounding
        // spaces are dropped.
        for (String server : value.split(",")) {
            if (!TextUtils.isEmpty(server.trim())) {
                servers.add(server.trim());
            }
        }
        return servers;
    }

    /** 解析服务器地址：配置下发的 http(s) 服务器，没有下发时用配置服务器 */
    public List<String> getServerIps() {
        // The list is picked by the current scheme on each call, so a scheme change switches lists
        // at once.
        String[] ips = isHttps() ? httpsServerIps : httpServerIps;
        if (ips != null && ips.length > 0) {
            // Arrays.asList is a fixed-size view over the stored array, so callers cannot add or
            // remove servers.
            return Arrays.asList(ips);
        }
        // A null or empty pushed list falls back to the property, which is read afresh on every
        // call.
        return getConfigServers();
    }

    /** 配置是否已成功拉取 */
    public void success() {
        loaded = true;
    }

    /** 未拿到配置时继续切换配置服务器 */
    public boolean shouldShiftServer() {
        // True until the first success call, then false for good.
        return !loaded;
    }

    /** 配置过期（expireTime 秒）或尚未拉取成功 */
    public boolean isExpired() {
        // The 1000L keeps the product in long, so large expireTime values don't overflow int.
        // Example: expireTime 600 with updateTime T counts as expired once more than 600000 ms
        // have passed since T.
        return !loaded || System.currentTimeMillis() - updateTime > expireTime * 1000L;
    }

    public boolean isHttps() {
        return scheme == 1;
    }

    public List<String> getWhiteList() {
        return toList(whiteList);
    }

    public String[] getErrorIpsOrRegexs() {
        // Null or empty text returns a fresh empty array without calling the parser.
        if (TextUtils.isEmpty(errorIpsStr)) {
            return new String[0];
        }
        return NetUtils.parseIpList(errorIpsStr);
    }

    /** 保底 ip：名单的每项是以域名为键、ip 串为值的对象 */
    public String getGuaranteedIps(String host) {
        try {
            // The text is parsed anew on every call; text that is not a JSON array makes the
            // lookup return null.
            JSONArray array = new JSONArray(guaranteedDomainIps);
            for (int i = 0; i < array.length(); i++) {
                // Items that are not objects are skipped, and the first object holding the host as
                // a key wins.
                JSONObject item = array.optJSONObject(i);
                if (item != null && item.has(host)) {
                    return item.optString(host);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static List<String> toList(String json) {
        if (TextUtils.isEmpty(json)) {
            // Null or empty text gives an immutable empty list.
            return Collections.emptyList();
        }
        return Arrays.asList(NetUtils.parseIpList(json));
    }

    public String getDataVersion() {
        return dataVersion;
    }

    /**
     * Setters return this so several values can be applied in one chain.
     */
    public Config setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }


    public Config setBackDomains(String backDomains) {
        this.backDomains = backDomains;
        return this;
    }

    public Config setWhiteList(String whiteList) {
        this.whiteList = whiteList;
        return this;
    }


    public Config setPreParseDomains(String preParseDomains) {
        this.preParseDomains = preParseDomains;
        return this;
    }

    public Config setGuaranteedDomainIps(String guaranteedDomainIps) {
        this.guaranteedDomainIps = guaranteedDomainIps;
        return this;
    }


    public Config setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }


    public Config setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public int getProvider() {
        return provider;
    }

    public Config setProvider(int provider) {
        this.provider = provider;
        return this;
    }


    public Config setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public Config setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public Config setScheme(int scheme) {
        this.scheme = scheme;
        return this;
    }

    public boolean isForbiden() {
        // Only the value 1 counts as forbidden.
        return forbiden == 1;
    }

    public Config setForbiden(int forbiden) {
        this.forbiden = forbiden;
        return this;
    }

    public Config setErrorIpsStr(String errorIpsStr) {
        this.errorIpsStr = errorIpsStr;
        return this;
    }


    public Config setMonitorSwitch(boolean monitorSwitch) {
        this.monitorSwitch = monitorSwitch;
        return this;
    }


    public Config setPreParseSwitch(boolean preParseSwitch) {
        this.preParseSwitch = preParseSwitch;
        return this;
    }

    public boolean isIpGuaranteedEnable() {
        return ipGuaranteedEnable;
    }

    public Config setIpGuaranteedEnable(boolean ipGuaranteedEnable) {
        this.ipGuaranteedEnable = ipGuaranteedEnable;
        return this;
    }

    public boolean isAllowHttpOnly() {
        return allowHttpOnly;
    }

    public Config setAllowHttpOnly(boolean allowHttpOnly) {
        this.allowHttpOnly = allowHttpOnly;
        return this;
    }


    public Config setSampleRatio(String sampleRatio) {
        this.sampleRatio = sampleRatio;
        return this;
    }

    public Config setHttpServerIps(String[] httpServerIps) {
        // A null array is accepted; getServerIps then falls back to the configured servers.
        this.httpServerIps = httpServerIps;
        return this;
    }

    public Config setHttpsServerIps(String[] httpsServerIps) {
        this.httpsServerIps = httpsServerIps;
        return this;
    }

    public String getAccountId() {
        return accountId;
    }

    public Config setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public String getSecret() {
        return secret;
    }

    public Config setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public String getToken() {
        return token;
    }

    public Config setToken(String token) {
        this.token = token;
        return this;
    }


    public Config setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }
}
