/*
 * Collects the DNS resolution result for one host and serializes it to JSON. Instances come only
 * from create, which stamps the host, the current time and an empty source. When it is given
 * request records, create also takes the expiry time from the first record and keeps the list. The
 * caller then fills server, network, region, ip and ttl through setters before toJson or toString
 * reads all fields. Console and debug logging are gated by HttpDnsLog flags and never change the
 * stored values.
 */
package com.vivo.httpdns.collector;

import java.util.Iterator;
import java.util.List;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import com.vivo.httpdns.log.HttpDnsLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsRecord {
    private static final String TAG = null;
    public static final String KEY_HOST = null;
    public static final String KEY_TIME = null;
    public static final String KEY_EXPIRE = null;
    public static final String KEY_SIGN = null;
    public static final String KEY_IP = null;
    public static final String KEY_TTL = null;
    public static final String KEY_RESULT = null;
    public static final String KEY_ISP = null;
    public static final String KEY_ROUTE = null;
    public static final String KEY_PORT = null;
    public static final String KEY_DATA = null;

    private String host;
    private String timestamp;
    private String source;
    private String ip;
    private int ttl;
    private String network;
    private String server;
    private String region;
    private long expireTime;
    private List<RequestRecord> records;

    public static DnsRecord create(final String host, final List<RequestRecord> records) {
        final DnsRecord dnsRecord = new DnsRecord();
        dnsRecord.host = host;
        // The timestamp is taken once, at creation, as epoch milliseconds stored as a decimal
        // string.
        dnsRecord.timestamp = String.valueOf(System.currentTimeMillis());
        dnsRecord.source = "";
        // With null or empty records, expireTime stays 0 and records stays null, so toJson later
        // writes an empty array.
        if (records != null && !records.isEmpty()) {
            // Only the first record supplies the expiry and the IP. The IP here is a local used
            // for logging and is not stored, so getIp returns null until setIp is called.
            final long expireTime = records.get(0).getEndTime();
            final String ip = records.get(0).getIp();
            // The flag is read once, so both logging blocks below see the same value.
            final boolean consoleLog = HttpDnsLog.enableConsoleLog;
            if (consoleLog) {
                HttpDnsLog.error(StringDecryptor.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 196) + ip + StringDecoder.decode(new byte[]{}, 28) + expireTime + StringDecoder.decode(new byte[]{}, 209));
            }
            dnsRecord.expireTime = expireTime;
            // The caller's list is kept by reference, so later changes to it appear in toJson and
            // toString.
            dnsRecord.records = records;
            if (consoleLog) {
                for (final RequestRecord requestRecord : records) {
                    // Logs only the first record whose type matches the decoded constant. The
                    // elapsed value is expireTime minus that record's start, so an end of 5000 and
                    // a start of 3200 log 1800.
                    if (StringDecryptor.decode(new byte[]{}, 88).equals(requestRecord.getType())) {
                        HttpDnsLog.error(StringDecryptor.decode(new byte[]{}, 31), StringDecryptor.decode(new byte[]{}, 39) + ip + StringDecoder.decode(new byte[]{}, 42) + requestRecord.getStartTime() + StringDecryptor.decode(new byte[]{}, 103));
                        HttpDnsLog.error(StringDecryptor.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 135) + ip + StringDecoder.decode(new byte[]{}, 216) + (expireTime - requestRecord.getStartTime()) + StringDecryptor.decode(new byte[]{}, 101));
                        break;
                    }
                }
            }
        }
        return dnsRecord;
    }

    /**
     * Private, so every instance goes through create.
     */
    private DnsRecord() {
    }

    public void setServer(final String server) {
        this.server = server;
    }

    public void setNetwork(final String network) {
        this.network = network;
    }

    public void setHost(final String host) {
        this.host = host;
    }

    public void setRegion(final String region) {
        this.region = region;
    }

    public void setIp(final String ip) {
        this.ip = ip;
    }

    public void setTtl(final int ttl) {
        this.ttl = ttl;
    }

    public String getRegion() {
        return this.region;
    }

    public int getTtl() {
        return this.ttl;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public String getIp() {
        return this.ip;
    }

    /**
     * Fields that are null, such as an unset ip, network, server or region, are left out, because
     * org.json's put with a null value removes the key instead of storing it.
     */
    public String toJson() {
        final JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder.decode(new byte[]{}, 62), this.host);
            jSONObject.put(StringDecryptor.decode(new byte[]{}, 174), this.timestamp);
            jSONObject.put(StringDecryptor.decode(new byte[]{}, 62), this.source);
            jSONObject.put(StringDecryptor.decode(new byte[]{}, 207), this.ip);
            jSONObject.put(StringDecoder.decode(new byte[]{}, 117), this.ttl);
            jSONObject.put(StringDecryptor.decode(new byte[]{}, 237), this.network);
            jSONObject.put(StringDecryptor.decode(new byte[]{}, 249), this.server);
            jSONObject.put(StringDecryptor.decode(new byte[]{}, 33), this.region);
            jSONObject.put(StringDecryptor.decode(new byte[]{}, 76), this.expireTime);
            final JSONArray jSONArray = new JSONArray();
            final List<RequestRecord> records = this.records;
            if (records != null) {
                final Iterator<RequestRecord> iterator = records.iterator();
                while (iterator.hasNext()) {
                    // Each element is whatever RequestRecord.toJson returns, added in list order.
                    jSONArray.put(iterator.next().toJson());
                }
            }
            jSONObject.put(StringDecryptor.decode(new byte[]{}, 154), jSONArray);
        } catch (final JSONException ex) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 105), ex);
            }
        }
        return jSONObject.toString();
    }

    @Override
    public String toString() {
        // The records list is rendered with its own toString, so each element's toString shows up
        // here.
        return StringDecryptor.decode(new byte[]{}, 80) + this.host + "'" + StringDecryptor.decode(new byte[]{}, 20) + this.timestamp + "'" + StringDecryptor.decode(new byte[]{}, 107) + this.source + "'" + StringDecryptor.decode(new byte[]{}, 139) + this.ip + "'" + StringDecryptor.decode(new byte[]{}, 147) + this.ttl + StringDecryptor.decode(new byte[]{}, 119) + this.network + "'" + StringDecoder.decode(new byte[]{}, 46) + this.server + "'" + StringDecoder.decode(new byte[]{}, 74) + this.region + "'" + StringDecryptor.decode(new byte[]{}, 112) + this.expireTime + StringDecryptor.decode(new byte[]{}, 113) + this.records + "}";
    }

    public String getServer() {
        return this.server;
    }

    public String getSource() {
        return this.source;
    }

    public String getHost() {
        return this.host;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getNetwork() {
        return this.network;
    }
}
