/*
 * Holds one host's resolved addresses together with the time they were fetched in whole seconds, a
 * timeout, a cache key (digest) and a status, and answers freshness and validity checks over them.
 * The four-argument create factory fills host, IPs, timeout and query time and tags every record
 * it builds as IPv4, with a digest from NetUtils.buildHostKey; the shorter overloads delegate to
 * it, defaulting the timeout to 0 and the time to now. isExpired and isCacheExpired subtract
 * queryTime from currentSeconds, so queryTime must be in seconds, not milliseconds. updateStatus
 * overwrites the status and folds error statuses into a separate accumulated mask.
 */
package com.vivo.httpdns.cache;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.resolve.IpType;
import com.vivo.httpdns.util.NetUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class DnsRecord {
    private String origin;
    private String host;
    private String[] ips;
    /**
     * Epoch seconds when the answer was obtained; both expiry checks measure elapsed time from it.
     */
    private long queryTime;
    /**
     * Starts at -1 (not set); it takes part in equals and hashCode but neither expiry check reads
     * it.
     */
    private long ttl;
    /**
     * Freshness window in seconds used by isExpired; the create overloads without a timeout
     * argument set it to 0.
     */
    private int timeout;
    /**
     * Cache key built by NetUtils.buildHostKey; part of equality and hashing.
     */
    private String digest;
    private int defaultTtl;
    /**
     * Holds an IpType ordinal, not the enum itself.
     */
    private int ipType;
    private boolean fromCache;
    private int status;
    /**
     * Bitwise OR of the statuses 2 and 4 seen so far, so it is 0, 2, 4 or 6; nothing in this class
     * clears it.
     */
    private int errorFlags;

    public DnsRecord() {
        this.defaultTtl = 200;
        this.ttl = -1;
        this.fromCache = false;
        this.status = 0;
        this.errorFlags = 0;
    }

    public String getHost() {
        return this.host;
    }

    public String[] getIps() {
        return this.ips;
    }

    public long getTtl() {
        return this.ttl;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public long getQueryTime() {
        return this.queryTime;
    }

    public String getDigest() {
        return this.digest;
    }

    public int getIpType() {
        return this.ipType;
    }

    public boolean isFromCache() {
        return this.fromCache;
    }

    public int getStatus() {
        return this.status;
    }

    public String getOrigin() {
        return this.origin;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setIpType(int ipType) {
        this.ipType = ipType;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * Uses an empty array rather than null, so both isEmpty and isInvalid report true for this
     * record.
     */
    public static DnsRecord create(String host) {
        return create(host, new String[0], 0, currentSeconds());
    }

    public static DnsRecord create(String host, String[] ips) {
        return create(host, ips, 0);
    }

    public static DnsRecord create(String host, String[] ips, int timeout) {
        return create(host, ips, timeout, currentSeconds());
    }

    /**
     * Null-safe comparison: two nulls are equal, a null and a non-null are not.
     */
    private boolean objectsEqual(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }

    public int errorFlags() {
        return this.errorFlags;
    }

    public boolean isEmpty() {
        return this.ips == null || this.ips.length == 0;
    }

    public boolean isInvalid() {
        if (this.ips == null) {
            return true;
        } else if (this.ips.length == 0) {
            return true;
        } else {
            return !NetUtils.isValidIp(this.ips[0]);
        }
    }

    /**
     * Status is replaced, flags accumulate: calling with 2 and then 4 leaves status 4 and
     * errorFlags 6.
     */
    public void updateStatus(int status) {
        this.setStatus(status);
        this.addErrorFlag(status);
    }

    /**
     * Strictly greater: with timeout 60 and queryTime 1000 the record is fresh at 1060 and expired
     * at 1061; with timeout 0 it expires one second after creation.
     */
    public boolean isExpired() {
        long now = currentSeconds();
        return now - this.queryTime > (long)this.timeout;
    }

    public boolean isCacheExpired(Config config) {
        // Multiplying by SECONDS.toSeconds(1), which is 1, keeps the configured cache time in
        // seconds.
        long cacheTimeoutSeconds = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1L);
        // A cache time of zero or less makes every record expired; with 300 and queryTime 1000 it
        // expires at 1301.
        return cacheTimeoutSeconds <= 0L || currentSeconds() - this.queryTime > cacheTimeoutSeconds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && DnsRecord.class == o.getClass()) {
            DnsRecord that = (DnsRecord)o;
            // Compares ttl, ipType, timeout, queryTime, host, IP contents and digest; origin,
            // fromCache, status and errorFlags are left out, so records differing only in status
            // are equal.
            return this.ttl == that.ttl && this.ipType == that.ipType && this.timeout == that.timeout && this.queryTime == that.queryTime && this.objectsEqual(this.host, that.host) && Arrays.equals(this.ips, that.ips) && this.objectsEqual(this.digest, that.digest);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, so equal records get equal hashes; the IP array
        // is hashed by content below.
        int result = Arrays.hashCode(new Object[]{this.ttl, this.host, this.ipType, this.timeout, this.queryTime, this.digest});
        result = 31 * result + Arrays.hashCode(this.ips);
        return result;
    }

    /**
     * Status 8 marks a rejected answer.
     */
    public boolean isRejected() {
        return this.status == 8;
    }

    @Override
    public String toString() {
        // Labels come from decoded strings; origin, status and errorFlags are not printed.
        return StringDecryptor.decrypt2(new byte[]{}, 19) + this.ttl + StringDecoder.decode(new byte[]{}, 66) + this.host + '\'' + StringDecoder.decode(new byte[]{}, 187) + Arrays.toString(this.ips) + StringDecryptor.decrypt2(new byte[]{}, 172) + this.ipType + StringDecryptor.decrypt2(new byte[]{}, 67) + this.timeout + StringDecryptor.decrypt2(new byte[]{}, 11) + this.queryTime + StringDecryptor.decrypt2(new byte[]{}, 178) + this.digest + '\'' + StringDecoder.decode(new byte[]{}, 81) + this.fromCache + '}';
    }

    // Only statuses 2 and 4 are accumulated as error flags.
    public void addErrorFlag(int status) {
        if (status == 2 || status == 4) {
            this.errorFlags |= status;
        }

    }

    /**
     * The IP array is stored as given, not copied, so later changes by the caller show through;
     * requestTime must be epoch seconds.
     */
    public static DnsRecord create(String host, String[] ips, int timeout, long requestTime) {
        DnsRecord record = new DnsRecord();
        record.host = host;
        record.ipType = IpType.V4.ordinal();
        record.ips = ips;
        record.timeout = timeout;
        record.queryTime = requestTime;
        // The key includes the current network name, so it reflects the network at creation time.
        String digest = NetUtils.buildHostKey(host, IpType.V4);
        record.digest = digest;
        return record;
    }

    public static long currentSeconds() {
        // Integer division truncates, e.g. 12345999 ms gives 12345.
        return System.currentTimeMillis() / 1000L;
    }
}
