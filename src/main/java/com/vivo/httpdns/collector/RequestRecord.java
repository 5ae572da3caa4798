/*
 * Holds what was measured for one traced resolve step: host, IP, cache and server flags, URL,
 * resolved path, retry count, status, timing and outcome. Callers fill it through chained setters,
 * and toJson and toString read it back for reporting and logs. The creation time is fixed at
 * construction, so any elapsed time computed from getCreatedAt counts from the moment the object
 * was built. The reported flag decides whether toJson also writes the network type, error message
 * and status code.
 */
package com.vivo.httpdns.collector;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestRecord {
    public static final String KEY_HOST = null;
    public static final String KEY_CACHE_HIT = null;
    public static final String KEY_FROM_SERVER = null;
    public static final String KEY_IP = null;
    public static final String KEY_START_TIME = null;
    public static final String KEY_INDEX = null;
    public static final String KEY_PATH = null;
    public static final String KEY_URL = null;
    public static final String KEY_RETRY_COUNT = null;
    public static final String KEY_NET_TYPE = null;
    public static final String KEY_ERROR_MESSAGE = null;
    public static final String KEY_STATUS_CODE = null;
    public static final String KEY_TIMEOUT = null;
    public static final String KEY_FALLBACK = null;
    private boolean cacheHit;
    private boolean fromServer;
    private String host;
    private String ip;
    private int statusCode;
    private int retryCount;
    private boolean timeout;
    private boolean fallback;
    /**
     * RequestTracer stores the step's own elapsed milliseconds here, not a clock time, after
     * subtracting the previous finished record's total.
     */
    private long startTime;
    /**
     * RequestTracer stores the milliseconds between createdAt and the end of the step here, not a
     * clock time.
     */
    private long endTime;
    /**
     * Set only by the constructor; no setter exists, so the type a record is created with is the
     * one it keeps.
     */
    private String type;
    private String netType;
    private int index;
    private String url;
    /**
     * Captured once per instance; RequestTracer.onEnd measures durations from this value.
     */
    private final long createdAt = System.currentTimeMillis();
    private String path;
    private String errorMessage;
    /**
     * Stays false unless setReported is called; RequestTracer sets it only for
     * HttpResolveInterceptor results.
     */
    private boolean reported;

    /**
     * The index given here can later be replaced by setIndex, as RequestTracer.onStart does right
     * after construction.
     */
    public RequestRecord(int index, String type) {
        this.type = type;
        this.index = index;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();

        try {
            // The JSON keys come from decode calls at each put, not from the KEY_ constants, which
            // are all null.
            obj.put(StringDecryptor.decode(new byte[]{}, 79), this.host);
            obj.put(StringDecryptor.decode(new byte[]{}, 117), this.cacheHit);
            obj.put(StringDecoder.decode(new byte[]{}, 90), this.fromServer);
            obj.put(StringDecryptor.decode(new byte[]{}, 163), this.ip);
            obj.put(StringDecryptor.decode(new byte[]{}, 220), this.startTime);
            obj.put(StringDecryptor.decode(new byte[]{}, 183), this.index);
            obj.put(StringDecryptor.decode(new byte[]{}, 52), this.path);
            obj.put(StringDecryptor.decode(new byte[]{}, 73), this.url);
            obj.put(StringDecoder.decode(new byte[]{}, 203), this.retryCount);
            // Network type, error message and status code are written only for reported records,
            // so other records omit these keys entirely.
            if (this.reported) {
                obj.put(StringDecryptor.decode(new byte[]{}, 189), this.netType);
                obj.put(StringDecoder.decode(new byte[]{}, 28), this.errorMessage);
                obj.put(StringDecryptor.decode(new byte[]{}, 2), this.statusCode);
            }

            // The timeout and fallback keys are added only when true, so a missing key means
            // false.
            if (this.timeout) {
                obj.put(StringDecoder.decode(new byte[]{}, 164), true);
            }

            if (this.fallback) {
                obj.put(StringDecoder.decode(new byte[]{}, 249), true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Unlike toJson, this always includes every field, whatever the reported, timeout or
        // fallback flags are.
        sb.append(StringDecoder.decode(new byte[]{}, 8)).append(this.host).append("'").append(StringDecoder.decode(new byte[]{}, 199)).append(this.cacheHit).append(StringDecryptor.decode(new byte[]{}, 81)).append(this.fromServer).append(StringDecoder.decode(new byte[]{}, 10))
                .append(this.ip).append("'").append(StringDecryptor.decode(new byte[]{}, 200)).append(this.startTime).append(StringDecoder.decode(new byte[]{}, 47)).append(this.netType).append("'").append(StringDecoder.decode(new byte[]{}, 222)).append(this.url).append("'")
                .append(StringDecryptor.decode(new byte[]{}, 208)).append(this.index).append(StringDecryptor.decode(new byte[]{}, 154)).append(this.path).append("'").append(StringDecoder.decode(new byte[]{}, 26)).append(this.errorMessage).append("'")
                .append(StringDecryptor.decode(new byte[]{}, 95)).append(this.statusCode).append(StringDecoder.decode(new byte[]{}, 194)).append(this.retryCount).append(StringDecoder.decode(new byte[]{}, 188)).append(this.timeout)
                .append(StringDecryptor.decode(new byte[]{}, 250)).append(this.fallback);
        sb.append("}");
        return sb.toString();
    }

    public RequestRecord setCacheHit(boolean cacheHit) {
        this.cacheHit = cacheHit;
        return this;
    }

    public RequestRecord setHost(String host) {
        this.host = host;
        return this;
    }

    public RequestRecord setIndex(int index) {
        this.index = index;
        return this;
    }

    public RequestRecord setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
        return this;
    }

    public RequestRecord setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public RequestRecord setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestRecord setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public RequestRecord setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public RequestRecord setPath(String path) {
        this.path = path;
        return this;
    }

    public RequestRecord setNetType(String netType) {
        this.netType = netType;
        return this;
    }

    public RequestRecord setFallback(boolean fallback) {
        this.fallback = fallback;
        return this;
    }

    public String getNetType() {
        return this.netType;
    }

    public RequestRecord setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public RequestRecord setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public RequestRecord setTimeout(boolean timeout) {
        this.timeout = timeout;
        return this;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public boolean isCacheHit() {
        return this.cacheHit;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getUrl() {
        return this.url;
    }

    public String getPath() {
        return this.path;
    }

    public String getType() {
        return this.type;
    }

    public RequestRecord setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public int getIndex() {
        return this.index;
    }

    public String getIp() {
        return this.ip;
    }

    public String getHost() {
        return this.host;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public boolean isTimeout() {
        return this.timeout;
    }

    public boolean isFromServer() {
        return this.fromServer;
    }

    public boolean isFallback() {
        return this.fallback;
    }

    /**
     * Returns void, so unlike the other setters it cannot be chained.
     */
    public void setReported(boolean reported) {
        this.reported = reported;
    }
}
