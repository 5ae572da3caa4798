/*
 * Builds the key/value maps an HTTP DNS client attaches to its requests, from device facts and
 * from the Config it is given. A DeviceInfo is filled once in the constructor, and its ParamEntry
 * objects feed getDeviceParams, getCommonParams and the getters. getRequestParams uses the
 * config's provider number to pick one of four builders; three of them add a digest of host,
 * secret and an expiry time. Every map write goes through JsonParamWriter, which drops empty keys
 * and values, so an unset field simply leaves its key out of the map.
 */
package com.vivo.httpdns.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.util.NetUtils;
import com.vivo.httpdns.util.PackageHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method builds a fresh HashMap per call, so callers may change the returned map
 * without affecting later calls.
 */
public class ParamsBuilder implements ParamSource {
    /**
     * This is null, so every DeviceInfo entry starts with no value until its setter runs, and
     * entries left unset are skipped when maps are built.
     */
    private static final String blankValue = null;

    /**
     * Filled once by the constructor; the shown code sets its values only in the DeviceInfo
     * constructor, so later results reflect the device state at construction time.
     */
    private final DeviceInfo deviceInfo;
    private final Config config;

    public ParamsBuilder(Context context, String packageName, Config config) {
        this.deviceInfo = new DeviceInfo(context, packageName);
        this.config = config;
    }

    @Override
    public String getDeviceId() {
        // Per the DeviceInfo constructor, this entry holds the string from
        // PackageHelper.getVersionCode, not an identifier read from any other source.
        return DeviceInfo.getDeviceId(this.deviceInfo).value;
    }

    @Override
    public Map<String, String> getCommonParams() {
        // Starts from the device map and adds four more pairs on top, so a key that matches a
        // device key replaces the device value, since HashMap.put overwrites.
        Map<String, String> params = getDeviceParams();
        JsonParamWriter writer = new JsonParamWriter().addParam(params, StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 40));
        Config currentConfig = this.config;
        // If getDataVersion returns null or empty, addParam drops the pair and the key is simply
        // absent from the result.
        JsonParamWriter chained = writer.addParam(params, StringDecoder.decode(new byte[]{}, 78), currentConfig.getDataVersion());
        String guid = getGuid();
        // The guid comes from DeviceInfo, which reads it from SharedPreferences or generates it
        // once, so repeated calls on one builder return the same value.
        chained.addParam(params, StringDecoder.decode(new byte[]{}, 114), guid).addParam(params, StringDecryptor.decrypt2(new byte[]{}, 101), StringDecryptor.decrypt2(new byte[]{}, 19));
        return params;
    }

    @Override
    public String getGuid() {
        return DeviceInfo.getGuid(this.deviceInfo).value;
    }

    @Override
    public String getAppId() {
        // Read straight from the field because DeviceInfo exposes appId publicly rather than
        // through a static getter.
        return this.deviceInfo.appId.value;
    }

    @Override
    public Map<String, String> getDeviceParams() {
        Map<String, String> params = new HashMap<>();
        // Eight entries are offered, but each is added only when its value is non-empty; for
        // example, when getBrandName returned empty, the carrier entry stays null and its key is
        // left out.
        new JsonParamWriter().addEntry(params, DeviceInfo.getOsVersion(this.deviceInfo)).addEntry(params, DeviceInfo.getDeviceId(this.deviceInfo)).addEntry(params, DeviceInfo.getClientType(this.deviceInfo)).addEntry(params, DeviceInfo.getCarrier(this.deviceInfo)).addEntry(params, DeviceInfo.getNetType(this.deviceInfo)).addEntry(params, this.deviceInfo.appId).addEntry(params, DeviceInfo.getSdkVersion(this.deviceInfo)).addEntry(params, DeviceInfo.getRegion(this.deviceInfo));
        return params;
    }

    @Override
    public String getSdkVersion() {
        return DeviceInfo.getSdkVersion(this.deviceInfo).value;
    }

    /**
     * Provider 4 builder: account id, host and expiry go in unconditionally, and the signature
     * only when a secret is configured.
     */
    private Map<String, String> buildAccountSignParams(HttpRequest httpRequest) {
        Map<String, String> hashMap = new HashMap<>();
        JsonParamWriter jsonParamWriter = new JsonParamWriter();
        Config currentConfig = this.config;
        jsonParamWriter.addEntry(hashMap, new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 230), currentConfig.getAccountId()));
        jsonParamWriter.addEntry(hashMap, new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 112), httpRequest.getHost()));
        // Expiry: two hours from now, in epoch seconds
        String expiresAt = String.valueOf((System.currentTimeMillis() / 1000) + TimeUnit.HOURS.toSeconds(2));
        // Integer division drops the milliseconds before two hours are added; for example,
        // 5,000,999 ms gives 5000 + 7200 = 12200.
        jsonParamWriter.addEntry(hashMap, new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 249), expiresAt));
        String secret = this.config.getSecret();
        // Without a secret no signature pair is added; the map still holds the account id, host
        // and expiry, and an error is logged when debug logging is on.
        if (!TextUtils.isEmpty(secret)) {
            // The console flag is read once, so all three log calls below agree even if the flag
            // changes while the method runs.
            boolean verbose = HttpDnsLog.enableConsoleLog;
            if (verbose) {
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 61) + httpRequest.getHost());
            }
            if (verbose) {
                HttpDnsLog.info(StringDecryptor.decrypt2(new byte[]{}, 255), StringDecryptor.decrypt2(new byte[]{}, 156));
            }
            // The digest input is host, separator, secret, separator, expiry, in that order; the
            // expiry string must be the same one put in the map above, or the signature would not
            // match the sent expiry.
            String lowerCase = NetUtils.digestHex(httpRequest.getHost() + StringDecryptor.decrypt2(new byte[]{}, 45) + this.config.getSecret() + StringDecryptor.decrypt2(new byte[]{}, 187) + expiresAt).toLowerCase();
            ParamEntry paramEntry = new ParamEntry(StringDecoder.decode(new byte[]{}, 4), lowerCase);
            if (verbose) {
                HttpDnsLog.info(StringDecryptor.decrypt2(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 118) + lowerCase);
            }
            // The entry is added after logging; addEntry drops it only if the lowercased digest
            // were empty.
            jsonParamWriter.addEntry(hashMap, paramEntry);
        } else if (HttpDnsLog.enableDebugLog) {
            HttpDnsLog.error(StringDecryptor.decrypt2(new byte[]{}, 56), StringDecryptor.decrypt2(new byte[]{}, 143));
        }
        return hashMap;
    }

    /**
     * Provider 3 builder; the throws clause lets getRequestParams turn any exception into an empty
     * map.
     */
    private Map<String, String> buildTokenParams(HttpRequest httpRequest) throws Exception {
        Map<String, String> hashMap = new HashMap<>();
        JsonParamWriter jsonParamWriter = new JsonParamWriter();
        // Host and token are sent only when the config reports HTTPS; over plain HTTP the map
        // holds just the two constant pairs below.
        if (this.config.isHttps()) {
            jsonParamWriter.addEntry(hashMap, new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 88), httpRequest.getHost()));
            jsonParamWriter.addEntry(hashMap, new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 69), this.config.getToken()));
        }
        // Both pairs use constant keys and values, so they appear on every call whatever the
        // config holds.
        jsonParamWriter.addEntry(hashMap, new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 22), StringDecryptor.decrypt2(new byte[]{}, 212)));
        jsonParamWriter.addEntry(hashMap, new ParamEntry(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 1)));
        return hashMap;
    }

    /**
     * Chooses the builder by provider number: 1 full signature, 2 host signature, 3 token, 4
     * account signature; any other number yields an empty map, so no extra request parameters are
     * sent.
     */
    @Override
    public Map<String, String> getRequestParams(HttpRequest httpRequest) {
        switch (this.config.getProvider()) {
            case 1:
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 96));
                }
                return buildFullSignParams(httpRequest);
            case 2:
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.info(StringDecryptor.decrypt2(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 220));
                }
                return buildSignParams(httpRequest);
            case 3:
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 150));
                }
                // A failure in the token builder is logged when debug is on and replaced by an
                // empty map, so callers never see the exception.
                try {
                    return buildTokenParams(httpRequest);
                } catch (Exception e) {
                    if (HttpDnsLog.enableDebugLog) {
                        HttpDnsLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 19), StringDecryptor.decrypt2(new byte[]{}, 177), e);
                    }
                    return new HashMap<>();
                }
            case 4:
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.info(StringDecryptor.decrypt2(new byte[]{}, 35), StringDecryptor.decrypt2(new byte[]{}, 184));
                }
                return buildAccountSignParams(httpRequest);
            default:
                return new HashMap<>();
        }
    }

    /**
     * Provider 2 builder: same shape as the account builder but without the account id, so only
     * host, expiry and, with a secret, the signature.
     */
    private Map<String, String> buildSignParams(HttpRequest httpRequest) {
        Map<String, String> hashMap = new HashMap<>();
        JsonParamWriter jsonParamWriter = new JsonParamWriter();
        jsonParamWriter.addEntry(hashMap, new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 44), httpRequest.getHost()));
        // Expiry: two hours from now, in epoch seconds
        String expiresAt = String.valueOf((System.currentTimeMillis() / 1000) + TimeUnit.HOURS.toSeconds(2));
        jsonParamWriter.addEntry(hashMap, new ParamEntry(StringDecoder.decode(new byte[]{}, 254), expiresAt));
        String secret = this.config.getSecret();
        if (!TextUtils.isEmpty(secret)) {
            boolean verbose = HttpDnsLog.enableConsoleLog;
            if (verbose) {
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 158) + httpRequest.getHost());
            }
            if (verbose) {
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 71));
            }
            // Uses digestHex like the account builder, while the full builder below uses
            // digestHexOther over the same kind of input.
            String lowerCase = NetUtils.digestHex(httpRequest.getHost() + StringDecoder.decode(new byte[]{}, 27) + this.config.getSecret() + StringDecoder.decode(new byte[]{}, 189) + expiresAt).toLowerCase();
            ParamEntry paramEntry = new ParamEntry(StringDecoder.decode(new byte[]{}, 46), lowerCase);
            if (verbose) {
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 235), StringDecryptor.decrypt2(new byte[]{}, 123) + lowerCase);
            }
            jsonParamWriter.addEntry(hashMap, paramEntry);
        } else if (HttpDnsLog.enableDebugLog) {
            HttpDnsLog.error(StringDecryptor.decrypt2(new byte[]{}, 10), StringDecryptor.decrypt2(new byte[]{}, 241));
        }
        return hashMap;
    }

    /**
     * Provider 1 builder; which pairs appear depends on the request type, the secret and
     * needsExtraParam, and the app id is always offered last.
     */
    private Map<String, String> buildFullSignParams(HttpRequest httpRequest) {
        Map<String, String> hashMap = new HashMap<>();
        JsonParamWriter jsonParamWriter = new JsonParamWriter();
        // Type 0 adds the account id and type 1 adds a constant pair; any other type adds neither,
        // since the two checks are separate ifs on distinct values.
        if (httpRequest.getRequestType() == 0) {
            jsonParamWriter.addEntry(hashMap, new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 10), this.config.getAccountId()));
        }
        if (httpRequest.getRequestType() == 1) {
            jsonParamWriter.addEntry(hashMap, new ParamEntry(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 154)));
        }
        // Expiry: two hours from now, in epoch seconds
        String expiresAt = String.valueOf((System.currentTimeMillis() / 1000) + TimeUnit.HOURS.toSeconds(2));
        jsonParamWriter.addEntry(hashMap, new ParamEntry(StringDecoder.decode(new byte[]{}, 89), httpRequest.getHost())).addEntry(hashMap, new ParamEntry(StringDecoder.decode(new byte[]{}, 140), expiresAt));
        String secret = this.config.getSecret();
        if (!TextUtils.isEmpty(secret)) {
            boolean verbose = HttpDnsLog.enableConsoleLog;
            if (verbose) {
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 39), StringDecryptor.decrypt2(new byte[]{}, 38) + httpRequest.getHost());
            }
            if (verbose) {
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 132));
            }
            // Same concatenation order as the other signers (host, separator, secret, separator,
            // expiry), hashed with digestHexOther and lowercased.
            String lowerCase = NetUtils.digestHexOther(httpRequest.getHost() + StringDecoder.decode(new byte[]{}, 243) + this.config.getSecret() + StringDecoder.decode(new byte[]{}, 39) + expiresAt).toLowerCase();
            ParamEntry paramEntry = new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 21), lowerCase);
            if (verbose) {
                HttpDnsLog.info(StringDecryptor.decrypt2(new byte[]{}, 81), StringDecryptor.decrypt2(new byte[]{}, 152) + lowerCase);
            }
            jsonParamWriter.addEntry(hashMap, paramEntry);
        } else if (HttpDnsLog.enableDebugLog) {
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 235));
        }
        // The extra constant pair is added only when the request asks for it.
        if (httpRequest.needsExtraParam()) {
            jsonParamWriter.addEntry(hashMap, new ParamEntry(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 2)));
        }
        // Dropped when the app id resolved to an empty string, as addEntry skips empty values.
        jsonParamWriter.addEntry(hashMap, new ParamEntry(StringDecoder.decode(new byte[]{}, 247), this.deviceInfo.appId.value));
        return hashMap;
    }

    /**
     * A null map is ignored and an empty key or value is dropped, so putParam never throws for
     * these inputs.
     */
    @Override
    public void putParam(Map<String, String> map, String key, String value) {
        if (map != null) {
            new JsonParamWriter().addEntry(map, new ParamEntry(key, value));
        }
    }

    /**
     * Every method returns this so calls chain; map methods skip empty keys or values, and JSON
     * methods skip null values and empty keys.
     */
    public static class JsonParamWriter {
        private JsonParamWriter() {
        }

        /**
         * A null map leaves the JSON unchanged; each entry goes through putEntry, so empty string
         * values are not written.
         */
        public JsonParamWriter putAll(JSONObject json, Map<String, String> map) {
            if (map != null) {
                for (Entry<String, String> entry : map.entrySet()) {
                    putEntry(json, entry);
                }
            }
            return this;
        }

        public JsonParamWriter putEntry(JSONObject json, Entry<String, String> entry) {
            // Null entries are ignored rather than causing an exception.
            return entry != null ? putString2(json, entry.getKey(), entry.getValue()) : this;
        }

        /**
         * Empty or null strings are skipped here, before putValue, so JSON never gets empty string
         * values from this path.
         */
        public JsonParamWriter putString2(JSONObject json, String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                putValue(json, key, (Object) value);
            }
            return this;
        }

        /**
         * Boxed values are never null, so the pair is written whenever the key is non-empty.
         */
        public JsonParamWriter putInt(JSONObject json, String key, int value) {
            return putValue(json, key, Integer.valueOf(value));
        }

        public JsonParamWriter putLong(JSONObject json, String key, long value) {
            return putValue(json, key, Long.valueOf(value));
        }

        public JsonParamWriter putObject(JSONObject json, String key, JSONObject value) {
            return putValue(json, key, value);
        }

        /**
         * A JSONException from put is logged when debug is on and otherwise swallowed, so a bad
         * value leaves the key unset instead of failing the chain.
         */
        private JsonParamWriter putValue(JSONObject json, String key, Object value) {
            if (!TextUtils.isEmpty(key) && value != null) {
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                    if (HttpDnsLog.enableDebugLog) {
                        HttpDnsLog.debugWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 148), StringDecryptor.decrypt2(new byte[]{}, 110), e);
                    }
                }
            }
            return this;
        }

        /**
         * Uses an empty prefix, so the key is stored unchanged.
         */
        public JsonParamWriter addParam(Map<String, String> map, String key, String value) {
            return addParamWithPrefix(map, key, value, "");
        }

        public JsonParamWriter addEntry(Map<String, String> map, Entry<String, String> entry) {
            return addEntryWithPrefix(map, entry, "");
        }

        /**
         * Copies through addParam, so entries of source with empty keys or values are not copied;
         * a null source is a no-op.
         */
        public JsonParamWriter addAll(Map<String, String> map, Map<String, String> source) {
            if (source != null) {
                for (Entry<String, String> entry : source.entrySet()) {
                    addParam(map, entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /**
         * Unlike addParamWithPrefix, this checks the map for null, so entries may be passed with a
         * null map safely.
         */
        public JsonParamWriter addEntryWithPrefix(Map<String, String> map, Entry<String, String> entry, String prefix) {
            if (!(map == null || entry == null)) {
                addParamWithPrefix(map, entry.getKey(), entry.getValue(), prefix);
            }
            return this;
        }

        /**
         * The map is not checked here, so callers pass a non-null map; for example, prefix "x_"
         * and key "k" store the value under "x_k".
         */
        public JsonParamWriter addParamWithPrefix(Map<String, String> map, String key, String value, String prefix) {
            if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                map.put(prefix + key, value);
            }
            return this;
        }

        /**
         * Returns null for a null map; unlike the put methods, null values are not skipped but
         * replaced by a fixed string before writing.
         */
        public JSONObject toJson(Map<String, String> map) {
            if (map == null) {
                return null;
            }
            JSONObject json = new JSONObject();
            for (Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                try {
                    // Replacing null keeps every map key present in the JSON output.
                    if (value == null) {
                        value = StringDecryptor.decrypt2(new byte[]{}, 209);
                    }
                    json.put(key, value);
                } catch (JSONException e) {
                    if (HttpDnsLog.enableDebugLog) {
                        HttpDnsLog.infoWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 207), StringDecryptor.decrypt2(new byte[]{}, 11) + key, e);
                    }
                }
            }
            return json;
        }
    }

    /**
     * A mutable Map.Entry used both as a fixed-key holder inside DeviceInfo and as a throwaway
     * pair passed to addEntry.
     */
    public static class ParamEntry implements Entry<String, String> {
        private final String key;
        /**
         * Public and changed through setValue by DeviceInfo, so the holder keeps its key while its
         * value is set later.
         */
        public String value;

        public ParamEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String getKey() {
            return this.key;
        }

        @Override
        public String getValue() {
            return this.value;
        }

        /**
         * Equal to any Map.Entry with the same key and value, comparing with null-aware equality,
         * so two null values match.
         */
        @Override
        public final boolean equals(Object obj) {
            boolean result = true;
            if (obj == this) {
                return true;
            }
            if (obj instanceof Entry) {
                Entry entry = (Entry) obj;
                if (objectsEqual(this.key, entry.getKey()) && objectsEqual(this.value, entry.getValue())) {
                    return result;
                }
            }
            result = false;
            return result;
        }

        /**
         * Returns the previous value, as Map.Entry requires; on a fresh DeviceInfo entry that is
         * null.
         */
        @Override
        public String setValue(String newValue) {
            String oldValue = this.value;
            this.value = newValue;
            return oldValue;
        }

        /**
         * True when both are null, are the same reference, or the first equals the second.
         */
        private static boolean objectsEqual(Object first, Object second) {
            if (first == second || (first != null && first.equals(second))) {
                return true;
            }
            return false;
        }
    }

    /**
     * Holds one ParamEntry per device field, with keys fixed at creation and values filled in by
     * the private constructor.
     */
    public static final class DeviceInfo {
        /**
         * The only public field; getAppId and buildFullSignParams read it directly.
         */
        public final ParamEntry appId = new ParamEntry(StringDecoder.decode(new byte[]{}, 161), blankValue);
        private final ParamEntry carrier = new ParamEntry(StringDecoder.decode(new byte[]{}, 43), blankValue);
        private final ParamEntry clientType = new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 180), blankValue);
        private final ParamEntry deviceId = new ParamEntry(StringDecoder.decode(new byte[]{}, 64), blankValue);
        private final ParamEntry guid = new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 127), blankValue);
        private final ParamEntry netType = new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 3), blankValue);
        private final ParamEntry osVersion = new ParamEntry(StringDecoder.decode(new byte[]{}, 84), blankValue);
        private final ParamEntry region = new ParamEntry(StringDecoder.decode(new byte[]{}, 5), blankValue);
        private final ParamEntry sdkVersion = new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 46), blankValue);

        public static ParamEntry getDeviceId(DeviceInfo deviceInfo) {
            return deviceInfo.deviceId;
        }

        public static ParamEntry getSdkVersion(DeviceInfo deviceInfo) {
            return deviceInfo.sdkVersion;
        }

        public static ParamEntry getGuid(DeviceInfo deviceInfo) {
            return deviceInfo.guid;
        }

        public static ParamEntry getOsVersion(DeviceInfo deviceInfo) {
            return deviceInfo.osVersion;
        }

        public static ParamEntry getClientType(DeviceInfo deviceInfo) {
            return deviceInfo.clientType;
        }

        public static ParamEntry getCarrier(DeviceInfo deviceInfo) {
            return deviceInfo.carrier;
        }

        public static ParamEntry getNetType(DeviceInfo deviceInfo) {
            return deviceInfo.netType;
        }

        public static ParamEntry getRegion(DeviceInfo deviceInfo) {
            return deviceInfo.region;
        }

        /**
         * Private, so only the outer ParamsBuilder creates instances; every value below is
         * computed once here.
         */
        private DeviceInfo(Context context, String packageName) {
            // PackageHelper supplies the value from the context and the package name passed in.
            this.appId.setValue(PackageHelper.getPackageOrDefault(context, packageName));
            this.deviceId.setValue(PackageHelper.getVersionCode(context));
            // A fixed number, so sdkVersion is always the string "1800".
            this.sdkVersion.setValue(String.valueOf(1800));
            this.clientType.setValue(com.vivo.httpdns.util.DeviceInfo.getRomVersion());
            // Appending "" turns a null RELEASE into the text "null", so this entry is never null
            // and is never dropped for being null.
            this.osVersion.setValue(Build.VERSION.RELEASE + "");
            // Same concatenation as above, so a null model becomes "null" rather than leaving the
            // entry unset.
            this.netType.setValue(com.vivo.httpdns.util.DeviceInfo.getDeviceModel() + "");
            // Brand and serial are set only when non-empty, so carrier and region can stay null
            // and be left out of the device map.
            String brandName = com.vivo.httpdns.util.DeviceInfo.getBrandName();
            if (!TextUtils.isEmpty(brandName)) {
                this.carrier.setValue(brandName);
            }
            String serialNumber = com.vivo.httpdns.util.DeviceInfo.getSerialNumber();
            if (!TextUtils.isEmpty(serialNumber)) {
                this.region.setValue(serialNumber);
            }
            // Mode 0 is Context.MODE_PRIVATE, so the preferences file is readable only by this
            // app.
            SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 157), 0);
            // An empty default means a missing entry and a stored empty string are treated the
            // same and both lead to generation below.
            String string = sharedPreferences.getString(StringDecoder.decode(new byte[]{}, 120), "");
            if (TextUtils.isEmpty(string)) {
                // Generate a persistent guid once and store it
                StringBuilder sb = new StringBuilder();
                // A random UUID and nanoTime are mixed into the input, so each generation yields a
                // different result even on the same device.
                sb.append(UUID.randomUUID());
                sb.append(StringDecryptor.decrypt2(new byte[]{}, 162));
                sb.append(System.nanoTime());
                sb.append(StringDecryptor.decrypt2(new byte[]{}, 51));
                sb.append(this.appId.value);
                sb.append(StringDecoder.decode(new byte[]{}, 137));
                sb.append(this.region.value);
                sb.append(StringDecryptor.decrypt2(new byte[]{}, 22));
                sb.append(this.netType.value);
                sb.append(StringDecryptor.decrypt2(new byte[]{}, 244));
                sb.append(this.deviceId.value);
                // nameUUIDFromBytes gives a name-based (MD5, version 3) UUID of the bytes in the
                // platform default charset, so the stored form is a standard 36-character UUID
                // string.
                string = UUID.nameUUIDFromBytes(sb.toString().getBytes()).toString();
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 231) + string);
                }
                // apply writes asynchronously, so the constructor does not wait for the disk write
                // to finish.
                sharedPreferences.edit().putString(StringDecryptor.decrypt2(new byte[]{}, 227), string).apply();
            }
            // Set from either the stored string or the freshly generated one, so the guid entry is
            // non-empty after construction.
            this.guid.setValue(string);
        }
    }
}
