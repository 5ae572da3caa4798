/*
 * Holds SDK settings as static fields. A delayed task fills them from the server's raw JSON
 * config, and a ready listener fills three flags from property reads; other code reads them back
 * through static getters. loadRemoteConfig parses the top-level JSON into ints, flags and strings.
 * It then treats four of the stored strings (cachedConfigJson, overrideJson, proxyHost,
 * fallbackHost) as nested JSON objects and reads more values from each. All state is static and
 * shared, so until those callbacks run, callers see the field defaults: zero, false, empty text,
 * null or -1.
 */
package app.sdk.ad.config;

import android.text.TextUtils;

import com.property.PropertyReader;

import app.asset.loader.Logger;
import app.asset.loader.MainHandler;

import app.net.request.SdkEvent;
import app.net.request.SdkStatus;
import app.net.request.SdkCore;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONObject;

public class RemoteConfig {
    /**
     * Tag passed to every Logger.logTrace call in this class, so all of its trace output can be
     * filtered under one name.
     */
    public static String logTag = "DemoConfig";
    public static String serverHost = "";
    public static String accessToken = "";
    public static String localeTag = "";
    public static String apiEndpoint = "";
    public static String deviceModel = "";
    public static String region = "";
    public static int timeoutMs;
    public static int cacheExpiry;
    public static int maxCacheSize;
    public static int flushIntervalMs;
    /**
     * These four start at -1 and are set to -1 again when the nested cachedConfigJson object lacks
     * their key. A caller sees -1 both before loading and when the key is absent.
     */
    public static int priority = -1;
    public static int statusCode = -1;
    public static int networkType = -1;
    public static int variant = -1;
    /**
     * Ints without an initializer start at 0, which is also what optInt returns for a missing
     * top-level key. A value of 0 here cannot tell "never loaded" from "absent in config".
     */
    public static int pollInterval;
    public static int readTimeout;
    public static int heartbeatInterval;
    public static int maxRetries;
    public static int networkTimeout;
    public static int queueLimit;
    public static int pageSize;
    public static int batchSize;
    public static int refreshInterval;
    public static int maxConnections;
    public static int minVersion;
    public static int retryDelay;
    public static int backoffMs;
    public static int retryLimit;
    public static boolean compressionEnabled;
    public static boolean autoSync;
    public static boolean loggingEnabled;
    public static boolean offlineMode;
    public static boolean strictMode;
    public static boolean premiumEnabled;
    public static boolean prefetchEnabled;
    public static String deviceGroup = "";
    /**
     * Although named like a host, the loader parses this string as a JSON object holding pageSize,
     * batchSize, refreshInterval and maxConnections.
     */
    public static String proxyHost = "";
    /**
     * Parsed by the loader as a JSON object holding timeoutMs, cacheExpiry, maxCacheSize and
     * flushIntervalMs.
     */
    public static String fallbackHost = "";
    /**
     * Has no initializer, so it is null until the loader runs. TextUtils.isEmpty treats null as
     * empty, so the nested parse is skipped while it is null.
     */
    public static String cachedConfigJson;
    /**
     * Parsed by the loader as a JSON object holding localeTag, accessToken, region and
     * deviceModel.
     */
    public static String overrideJson = "";
    public static int syncVersion;

    // Returns the value without storing it.
    public static boolean echoFlag(boolean value) {
        return value;
    }

    /**
     * Like every setter below, this stores the argument in its static field and returns the same
     * value, so a call can also be used inline as an expression.
     */
    public static int setTimeoutMs(int value) {
        timeoutMs = value;
        return value;
    }

    public static int setCacheExpiry(int value) {
        cacheExpiry = value;
        return value;
    }

    public static int setMaxCacheSize(int value) {
        maxCacheSize = value;
        return value;
    }

    public static int setFlushIntervalMs(int value) {
        flushIntervalMs = value;
        return value;
    }


    public static String setApiEndpoint(String value) {
        apiEndpoint = value;
        return value;
    }

    public static int setVariant(int value) {
        variant = value;
        return value;
    }

    public static int setRetryDelay(int value) {
        retryDelay = value;
        return value;
    }

    public static int setBackoffMs(int value) {
        backoffMs = value;
        return value;
    }

    public static int setRetryLimit(int value) {
        retryLimit = value;
        return value;
    }

    public static int setMinVersion(int value) {
        minVersion = value;
        return value;
    }

    // Returns the value without storing it.
    public static String echoString(String value) {
        return value;
    }

    // Returns the value without storing it.
    public static boolean echoBoolean(boolean value) {
        return value;
    }

    public static int setQueueLimit(int value) {
        queueLimit = value;
        return value;
    }

    public static int setRefreshInterval(int value) {
        refreshInterval = value;
        return value;
    }

    public static int setMaxConnections(int value) {
        maxConnections = value;
        return value;
    }

    public static boolean setLoggingEnabled(boolean value) {
        loggingEnabled = value;
        return value;
    }

    public static boolean setOfflineMode(boolean value) {
        offlineMode = value;
        return value;
    }

    public static boolean setPrefetchEnabled(boolean value) {
        prefetchEnabled = value;
        return value;
    }

    public static boolean setStrictMode(boolean value) {
        strictMode = value;
        return value;
    }


    public static int setPageSize(int value) {
        pageSize = value;
        return value;
    }

    public static int setBatchSize(int value) {
        batchSize = value;
        return value;
    }

    public static int setNetworkTimeout(int value) {
        networkTimeout = value;
        return value;
    }

    public static String setLocaleTag(String value) {
        localeTag = value;
        return value;
    }

    public static int setStatusCode(int value) {
        statusCode = value;
        return value;
    }

    public static int setPriority(int value) {
        priority = value;
        return value;
    }

    public static int setNetworkType(int value) {
        networkType = value;
        return value;
    }

    public static String setAccessToken(String value) {
        accessToken = value;
        return value;
    }

    public static String setRegion(String value) {
        region = value;
        return value;
    }

    public static String setDeviceModel(String value) {
        deviceModel = value;
        return value;
    }

    public static String setServerHost(String value) {
        serverHost = value;
        return value;
    }

    public static String setDeviceGroup(String value) {
        deviceGroup = value;
        return value;
    }

    public static String setProxyHost(String value) {
        proxyHost = value;
        return value;
    }

    public static String setFallbackHost(String value) {
        fallbackHost = value;
        return value;
    }

    public static String setCachedConfigJson(String value) {
        cachedConfigJson = value;
        return value;
    }

    public static String setOverrideJson(String value) {
        overrideJson = value;
        return value;
    }

    public static int setReadTimeout(int value) {
        readTimeout = value;
        return value;
    }

    public static int setHeartbeatInterval(int value) {
        heartbeatInterval = value;
        return value;
    }

    public static boolean setCompressionEnabled(boolean value) {
        compressionEnabled = value;
        return value;
    }

    public static int setSyncVersion(int value) {
        syncVersion = value;
        return value;
    }

    public static int setMaxRetries(int value) {
        maxRetries = value;
        return value;
    }

    public static boolean setAutoSync(boolean value) {
        autoSync = value;
        return value;
    }

    public static boolean setPremiumEnabled(boolean value) {
        premiumEnabled = value;
        return value;
    }

    public static int setPollInterval(int value) {
        pollInterval = value;
        return value;
    }

    // Reads the server config after a delay and stores its values.
    public static void loadRemoteConfig() {
        // Schedules the body to run once, 7000 ms after this call. Calling this method twice
        // schedules two runs, each overwriting the same static fields.
        MainHandler.postDelayed3(
                new Runnable() {
                    @Override
                    public void run() {
                        // Fully qualified because this class's own simple name shadows it. A null
                        // result means no config is available yet, and then no field changes.
                        app.config.remote.RemoteConfig remoteConfig = SdkCore.getInstance().getRemoteConfig();
                        if (remoteConfig != null){

                            // The raw config text is logged in full before any parsing.
                            String config = remoteConfig.getRawConfig();
                            Logger.logTrace(logTag, StringDecoder.decode(new byte[]{}, 216) + config);
                            // An empty or null raw string skips all parsing and leaves every field
                            // at its previous value.
                            if (!TextUtils.isEmpty(config)) {
                                try {
                                    // Malformed text throws here and jumps to the catch below with
                                    // nothing changed. A failure further down leaves fields set
                                    // before it updated and those after it untouched.
                                    JSONObject json = new JSONObject(config);
                                    // The org.json optInt returns 0 for a missing key or a value
                                    // it cannot convert to int. For example, a config without this
                                    // key sets pollInterval to 0.
                                    setPollInterval(json.optInt(StringDecoder.decode(new byte[]{}, 201)));
                                    setReadTimeout(json.optInt(StringDecoder.decode(new byte[]{}, 238)));
                                    setHeartbeatInterval(json.optInt(StringDecoder.decode(new byte[]{}, 76)));
                                    setMaxRetries(json.optInt(StringDecoder.decode(new byte[]{}, 130)));
                                    setNetworkTimeout(json.optInt(StringDecoder.decode(new byte[]{}, 167)));
                                    // Each flag is true for any nonzero int. A value of 2 gives
                                    // true; 0, a missing key or a non-numeric value gives false.
                                    setStrictMode(json.optInt(StringDecryptor.decrypt2(new byte[]{}, 206), 0) != 0);
                                    setPremiumEnabled(json.optInt(StringDecoder.decode(new byte[]{}, 103), 0) != 0);
                                    setPrefetchEnabled(json.optInt(StringDecryptor.decrypt2(new byte[]{}, 133), 0) != 0);
                                    setOfflineMode(json.optInt(StringDecoder.decode(new byte[]{}, 25), 0) != 0);
                                    Logger.logTrace(logTag,
                                            (StringDecryptor.decrypt2(new byte[]{}, 70) + getStrictMode()) +
                                                    StringDecryptor.decrypt2(new byte[]{}, 137) + getPremiumEnabled() +
                                                    (StringDecryptor.decrypt2(new byte[]{}, 77) + getPrefetchEnabled()) +
                                                    StringDecryptor.decrypt2(new byte[]{}, 161) + getOfflineMode());

                                    // Defaults to an empty string, which makes the nested
                                    // cachedConfigJson parse further down skip. Any non-empty
                                    // value must be JSON object text, or that parse throws.
                                    setCachedConfigJson(json.optString(StringDecryptor.decrypt2(new byte[]{}, 24), ""));
                                    echoString(json.optString(StringDecoder.decode(new byte[]{}, 169)));
                                    setDeviceGroup(json.optString(StringDecoder.decode(new byte[]{}, 108), ""));
                                    // An explicit "" default keeps serverHost non-null when the
                                    // key is missing.
                                    setServerHost(json.optString(StringDecoder.decode(new byte[]{}, 86), ""));
                                    setQueueLimit(json.optInt(StringDecryptor.decrypt2(new byte[]{}, 131)));
                                    // optString without a default also yields an empty string for
                                    // a missing key. proxyHost then becomes empty, and its nested
                                    // parse is skipped.
                                    setProxyHost(json.optString(StringDecoder.decode(new byte[]{}, 55)));
                                    setFallbackHost(json.optString(StringDecryptor.decrypt2(new byte[]{}, 58)));
                                    setOverrideJson(json.optString(StringDecryptor.decrypt2(new byte[]{}, 9)));
                                    // The value read here picks between two trace messages just
                                    // below: exactly 1 logs one message, and any other value logs
                                    // the other.
                                    setSyncVersion(json.optInt(StringDecryptor.decrypt2(new byte[]{}, 194)));
                                    Logger.logTrace(logTag, StringDecryptor.decrypt2(new byte[]{}, 33) + getQueueLimit());
                                    Logger.logTrace(logTag, getSyncVersion() == 1 ? StringDecryptor.decrypt2(new byte[]{}, 9) : StringDecryptor.decrypt2(new byte[]{}, 221));
                                    // Same pattern for maxRetries: only a value of exactly 1 takes
                                    // the first message.
                                    Logger.logTrace(logTag, getMaxRetries() == 1 ? StringDecoder.decode(new byte[]{}, 13) : StringDecryptor.decrypt2(new byte[]{}, 234));

                                    Logger.logTrace(logTag, StringDecryptor.decrypt2(new byte[]{}, 19) + getDeviceGroup());
                                    Logger.logTrace(logTag, StringDecoder.decode(new byte[]{}, 143) + getServerHost());
                                    Logger.logTrace(logTag, StringDecoder.decode(new byte[]{}, 147) + getHeartbeatInterval());
                                    Logger.logTrace(logTag, StringDecoder.decode(new byte[]{}, 201) + getNetworkTimeout());

                                    Logger.logTrace(logTag, (StringDecryptor.decrypt2(new byte[]{}, 70) + getStrictMode()));
                                    Logger.logTrace(logTag, (StringDecoder.decode(new byte[]{}, 24) + getPremiumEnabled()));
                                    Logger.logTrace(logTag, (StringDecoder.decode(new byte[]{}, 32) + getPollInterval() + (StringDecryptor.decrypt2(new byte[]{}, 83) + getReadTimeout())));

                                    // Reads the value just stored at 315 through the getter rather
                                    // than the local JSON. Text that is not a JSON object throws,
                                    // skipping the overrideJson, proxyHost and fallbackHost blocks
                                    // and the final top-level reads.
                                    if (!TextUtils.isEmpty(RemoteConfig.getCachedConfigJson())) {
                                        JSONObject jsonConfig = new JSONObject(RemoteConfig.getCachedConfigJson());
                                        // An explicit -1 default separates "key absent" from a
                                        // real 0. Nested text of "{}" sets all four fields to -1.
                                        setPriority(jsonConfig.optInt(StringDecryptor.decrypt2(new byte[]{}, 229), -1));
                                        setStatusCode(jsonConfig.optInt(StringDecoder.decode(new byte[]{}, 29), -1));
                                        setNetworkType(jsonConfig.optInt(StringDecoder.decode(new byte[]{}, 141), -1));
                                        setVariant(jsonConfig.optInt(StringDecoder.decode(new byte[]{}, 238), -1));
                                        Logger.logTrace(logTag, (StringDecryptor.decrypt2(new byte[]{}, 194) + getPriority()));
                                        Logger.logTrace(logTag, (StringDecoder.decode(new byte[]{}, 110) + getStatusCode()));
                                        Logger.logTrace(logTag, (StringDecryptor.decrypt2(new byte[]{}, 231) + getNetworkType()));
                                        Logger.logTrace(logTag, (StringDecoder.decode(new byte[]{}, 140) + getVariant()));
                                    }
                                    // The nested object feeds the four string fields. Each missing
                                    // key stores an empty string, replacing any earlier value.
                                    if (!TextUtils.isEmpty(RemoteConfig.getOverrideJson())) {
                                        JSONObject jsonConfig = new JSONObject(RemoteConfig.getOverrideJson());
                                        setLocaleTag(jsonConfig.optString(StringDecoder.decode(new byte[]{}, 164)));
                                        // The stored access token is written to the trace log a
                                        // few lines below in plain form.
                                        setAccessToken(jsonConfig.optString(StringDecoder.decode(new byte[]{}, 212)));
                                        setRegion(jsonConfig.optString(StringDecryptor.decrypt2(new byte[]{}, 216)));
                                        setDeviceModel(jsonConfig.optString(StringDecoder.decode(new byte[]{}, 163)));
                                        Logger.logTrace(logTag, (StringDecryptor.decrypt2(new byte[]{}, 207) + getLocaleTag()));
                                        Logger.logTrace(logTag, (StringDecryptor.decrypt2(new byte[]{}, 36) + getAccessToken()));
                                        Logger.logTrace(logTag, (StringDecoder.decode(new byte[]{}, 219) + RemoteConfig.getRegion()));
                                        Logger.logTrace(logTag, (StringDecryptor.decrypt2(new byte[]{}, 205) + getDeviceModel()));
                                    }
                                    // proxyHost is parsed as a whole JSON object. A plain host
                                    // string such as "example.org" is not valid JSON and throws,
                                    // aborting everything after this point.
                                    if (!TextUtils.isEmpty(RemoteConfig.getProxyHost())) {
                                        JSONObject jsonConfig = new JSONObject(RemoteConfig.getProxyHost());
                                        // A -1 default again marks a missing key. Nested text of
                                        // {"x":1} leaves all four of these at -1.
                                        setPageSize(jsonConfig.optInt(StringDecryptor.decrypt2(new byte[]{}, 51), -1));
                                        setBatchSize(jsonConfig.optInt(StringDecoder.decode(new byte[]{}, 78), -1));
                                        setRefreshInterval(jsonConfig.optInt(StringDecryptor.decrypt2(new byte[]{}, 146), -1));
                                        setMaxConnections(jsonConfig.optInt(StringDecryptor.decrypt2(new byte[]{}, 40), -1));
                                        Logger.logTrace(logTag, (StringDecoder.decode(new byte[]{}, 1) + getPageSize()));
                                        Logger.logTrace(logTag, (StringDecoder.decode(new byte[]{}, 206) + getBatchSize()));
                                        Logger.logTrace(logTag, (StringDecryptor.decrypt2(new byte[]{}, 40) + getRefreshInterval()));
                                        Logger.logTrace(logTag, (StringDecryptor.decrypt2(new byte[]{}, 8) + getMaxConnections()));
                                    }
                                    // Same nested pattern for fallbackHost. This block runs only
                                    // after the three blocks above parsed without throwing.
                                    if (!TextUtils.isEmpty(RemoteConfig.getFallbackHost())) {
                                        JSONObject jsonConfig = new JSONObject(RemoteConfig.getFallbackHost());
                                        setTimeoutMs(jsonConfig.optInt(StringDecoder.decode(new byte[]{}, 245), -1));
                                        setCacheExpiry(jsonConfig.optInt(StringDecoder.decode(new byte[]{}, 19), -1));
                                        setMaxCacheSize(jsonConfig.optInt(StringDecoder.decode(new byte[]{}, 220), -1));
                                        setFlushIntervalMs(jsonConfig.optInt(StringDecryptor.decrypt2(new byte[]{}, 103), -1));
                                        Logger.logTrace(logTag, (StringDecoder.decode(new byte[]{}, 35) + getTimeoutMs()));
                                        Logger.logTrace(logTag, (StringDecoder.decode(new byte[]{}, 76) + getCacheExpiry()));
                                        Logger.logTrace(logTag, (StringDecryptor.decrypt2(new byte[]{}, 84) + getMaxCacheSize()));
                                        Logger.logTrace(logTag, (StringDecoder.decode(new byte[]{}, 58) + getFlushIntervalMs()));
                                    }
                                    // These top-level reads come last, so they run only when every
                                    // nested JSON above was empty or valid. retryDelay, backoffMs
                                    // and retryLimit default to -1, but minVersion defaults to 0
                                    // because no default is given.
                                    setRetryDelay(json.optInt(StringDecoder.decode(new byte[]{}, 235), -1));
                                    // A missing key stores an empty string in apiEndpoint.
                                    setApiEndpoint(json.optString(StringDecoder.decode(new byte[]{}, 113)));
                                    setBackoffMs(json.optInt(StringDecryptor.decrypt2(new byte[]{}, 13), -1));
                                    setRetryLimit(json.optInt(StringDecryptor.decrypt2(new byte[]{}, 204), -1));
                                    setMinVersion(json.optInt(StringDecryptor.decrypt2(new byte[]{}, 186)));
                                    Logger.logTrace(logTag, (StringDecryptor.decrypt2(new byte[]{}, 76) + getRetryDelay()));
                                    Logger.logTrace(logTag, (StringDecryptor.decrypt2(new byte[]{}, 11) + getApiEndpoint()));
                                    Logger.logTrace(logTag, (StringDecryptor.decrypt2(new byte[]{}, 31) + getBackoffMs()));
                                    Logger.logTrace(logTag, (StringDecoder.decode(new byte[]{}, 141) + getRetryLimit()));
                                    Logger.logTrace(logTag, (StringDecryptor.decrypt2(new byte[]{}, 8) + getMinVersion()));

                                } catch (Exception error) {
                                    error.printStackTrace();
                                }
                            }
                        }
                    }
                }, 7000L);
    }

    public static void registerConfigListener() {
        // A trace line is logged at registration time, before any ready event arrives.
        Logger.logTrace(logTag, StringDecryptor.decrypt2(new byte[]{}, 203));
        // The callback runs whenever SdkCore reports a ready event. Fields set here stay at their
        // false defaults until then.
        SdkCore.getInstance().addReadyListener(
                new SdkCore.ActivityReadyListener() {
                    @Override
                    public void onReady(SdkEvent target, SdkStatus status) {
                        // Only the READY event with OK status sets the flags. Any other event or
                        // status is ignored, and the flags keep their current values.
                        if (target == SdkEvent.READY &&
                                status == SdkStatus.OK) {
                            // Each flag is true only when the property value exactly equals the
                            // expected string under String.equals, which is case-sensitive. Any
                            // other value, including an empty one, sets it false.
                            RemoteConfig.setCompressionEnabled(PropertyReader.read(StringDecoder.decode(new byte[]{}, 171)).equals(StringDecryptor.decrypt2(new byte[]{}, 143)));
                            RemoteConfig.setLoggingEnabled(PropertyReader.read(StringDecoder.decode(new byte[]{}, 102)).equals(StringDecoder.decode(new byte[]{}, 188)));
                            RemoteConfig.setAutoSync(PropertyReader.read(StringDecoder.decode(new byte[]{}, 75)).equals(StringDecoder.decode(new byte[]{}, 72)));
                            RemoteConfig.echoFlag(PropertyReader.read(StringDecoder.decode(new byte[]{}, 133)).equals(StringDecoder.decode(new byte[]{}, 192)));
                            RemoteConfig.echoBoolean(PropertyReader.read(StringDecoder.decode(new byte[]{}, 210)).equals(StringDecryptor.decrypt2(new byte[]{}, 218)));
                            // Each trace line picks one of two messages from the flag that was
                            // just stored.
                            Logger.logTrace(logTag, RemoteConfig.getCompressionEnabled() ? StringDecoder.decode(new byte[]{}, 137) : StringDecoder.decode(new byte[]{}, 188));
                            Logger.logTrace(logTag, RemoteConfig.getAutoSync() ? StringDecoder.decode(new byte[]{}, 179) : StringDecoder.decode(new byte[]{}, 193));
                            Logger.logTrace(logTag, RemoteConfig.getLoggingEnabled() ? StringDecryptor.decrypt2(new byte[]{}, 76) : StringDecoder.decode(new byte[]{}, 159));
                            Logger.logTrace(logTag, RemoteConfig.getLoggingEnabled() ? StringDecryptor.decrypt2(new byte[]{}, 114) : StringDecryptor.decrypt2(new byte[]{}, 225));

                        }
                    }
                });
    }

    /**
     * Stays 0 until loaded, then -1 if the fallbackHost JSON lacks this key.
     */
    public static int getTimeoutMs() {
        return timeoutMs;
    }

    public static int getCacheExpiry() {
        return cacheExpiry;
    }

    public static int getMaxCacheSize() {
        return maxCacheSize;
    }

    public static int getFlushIntervalMs() {
        return flushIntervalMs;
    }

    /**
     * An empty string both before loading and when the top-level key is missing.
     */
    public static String getApiEndpoint() {
        return apiEndpoint;
    }

    /**
     * -1 both before loading and when the nested cachedConfigJson object lacks the key.
     */
    public static int getVariant() {
        return variant;
    }

    public static int getRetryDelay() {
        return retryDelay;
    }

    public static int getBackoffMs() {
        return backoffMs;
    }

    public static int getRetryLimit() {
        return retryLimit;
    }

    public static int getMinVersion() {
        return minVersion;
    }

    /**
     * 0 before loading and when the top-level key is missing or non-numeric.
     */
    public static int getReadTimeout() {
        return readTimeout;
    }

    public static int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public static int getMaxRetries() {
        return maxRetries;
    }

    public static int getNetworkTimeout() {
        return networkTimeout;
    }

    public static int getQueueLimit() {
        return queueLimit;
    }

    /**
     * 0 before loading. After the proxyHost JSON is parsed, -1 if it lacks the key.
     */
    public static int getPageSize() {
        return pageSize;
    }

    public static int getBatchSize() {
        return batchSize;
    }

    public static int getRefreshInterval() {
        return refreshInterval;
    }

    public static int getMaxConnections() {
        return maxConnections;
    }

    /**
     * False until the READY and OK event arrives and the property matches.
     */
    public static boolean getCompressionEnabled() {
        return compressionEnabled;
    }

    public static boolean getAutoSync() {
        return autoSync;
    }

    public static boolean getLoggingEnabled() {
        return loggingEnabled;
    }

    /**
     * True only when the top-level config held a nonzero int for this key.
     */
    public static boolean getOfflineMode() {
        return offlineMode;
    }

    public static boolean getStrictMode() {
        return strictMode;
    }

    public static boolean getPremiumEnabled() {
        return premiumEnabled;
    }

    public static boolean getPrefetchEnabled() {
        return prefetchEnabled;
    }

    /**
     * An empty string both before loading and when overrideJson is missing or lacks the key.
     */
    public static String getLocaleTag() {
        return localeTag;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static String getRegion() {
        return region;
    }

    public static String getDeviceModel() {
        return deviceModel;
    }

    /**
     * Never null: it starts as an empty string, and the loader passes an explicit empty default.
     */
    public static String getServerHost() {
        return serverHost;
    }

    public static String getDeviceGroup() {
        return deviceGroup;
    }

    /**
     * Returns the raw JSON text that the loader parsed, not a host name.
     */
    public static String getProxyHost() {
        return proxyHost;
    }

    public static String getFallbackHost() {
        return fallbackHost;
    }

    /**
     * Can return null before the loader has run, unlike the other string getters here, which start
     * as empty strings.
     */
    public static String getCachedConfigJson() {
        return cachedConfigJson;
    }

    public static String getOverrideJson() {
        return overrideJson;
    }

    /**
     * Only the value 1 gets its own trace message during loading.
     */
    public static int getSyncVersion() {
        return syncVersion;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static int getPollInterval() {
        return pollInterval;
    }

    /**
     * -1 until cachedConfigJson supplies this key.
     */
    public static int getPriority() {
        return priority;
    }

    public static int getStatusCode() {
        return statusCode;
    }

    public static int getNetworkType() {
        return networkType;
    }
}
