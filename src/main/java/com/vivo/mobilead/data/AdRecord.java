/*
 * Holds one ad tracking record: a url and tag, the time it was made, a level, a send count, an
 * expiry, and ad fields such as title, token and type, all read and written through plain
 * accessors. A fresh record comes from the two-argument constructor, while the six-argument one
 * rebuilds a record from values stored earlier. parseSegment cuts a short piece out of the url and
 * caches it in segment, which toString then prints. The static applyParams fills named parameters
 * of a url template from a map.
 */
package com.vivo.mobilead.data;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.event.AdEvent;
import com.vivo.mobilead.util.DebugLog;

import java.util.Map;

import app.asset.loader.Logger;
import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class AdRecord {
    private String appId;
    private int count;
    private long createTime;
    /**
     * Stays -1 on a fresh record until setExpireTime or the restoring constructor sets a real
     * value.
     */
    private long expireTime;
    private String tag;
    private String token;
    private String url;
    private int adType;
    private AdEvent model;
    /**
     * Starts at 0 and changes only through setErrorCode.
     */
    private int errorCode = 0;
    private String title;
    /**
     * A record counts as valid until setValid(false) is called.
     */
    private boolean valid = true;
    private String desc;
    private int position;

	private String pageUrl;
	private String segment;

	private String imageUrl;

    /**
     * Stamps createTime with the current clock and starts the record at level 1 with count 0 and
     * expireTime -1.
     */
    public AdRecord(String str, String str2) {
        this.url = str;
        this.tag = str2;
        this.createTime = System.currentTimeMillis();
        this.level = 1;
        this.count = 0;
        this.expireTime = -1;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * Copies all six stored values as given, with no range checks, so a restored record keeps its
     * original createTime rather than the current time.
     */
    public AdRecord(String str, String str2, long j, int i, int i2, long j2) {
        this.url = str;
        this.tag = str2;
        this.createTime = j;
        this.level = i;
        this.count = i2;
        this.expireTime = j2;
    }

    // Takes up to three characters of the url, starting six past the marker.
    public String parseSegment() {
		if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[]{}, 39))) {
			// Start is six characters past where the marker string begins; for a marker at index
			// 10 that gives start 16 and end 19.
			int indexOf = url.indexOf(StringDecryptor.decrypt(new byte[]{}, 20)) + 6;
			int i = indexOf + 3;
			// This branch runs when end reaches the url length. With length 19 and end 19 it takes
			// substring(16), the last three characters, so substring is never asked for an end
			// beyond the string.
			if (i > url.length() - 1) {
				segment = url.substring(indexOf);
			} else {
				segment = url.substring(indexOf, i);
			}
			DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 6) + segment);
		}

		// If the url is empty or has no marker, segment is not touched, so this returns the last
		// cached value or null if none was ever parsed.
		return segment;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setPageUrl(String str) {
        this.pageUrl = str;
    }

	private int level;

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getToken() {
        return this.token;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getLevel() {
        return this.level;
    }

    public AdEvent getModel() {
        return this.model;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getTitle() {
        return this.title;
    }

    public int getCount() {
        return this.count;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public String getPageUrl() {
        // Returns an empty string instead of null, so callers can concatenate or compare without a
        // null check.
        return TextUtils.isEmpty(this.pageUrl) ? "" : this.pageUrl;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isValid() {
        return this.valid;
    }

    @Override
    public String toString() {
        // Prints segment as last cached by parseSegment; it is not recomputed here, so it may be
        // null.
        return StringDecoder.decode(new byte[]{}, 221) + this.expireTime + StringDecryptor.decrypt(new byte[]{}, 17) + this.url + StringDecryptor.decrypt(new byte[]{}, 151) + this.createTime + StringDecryptor.decrypt(new byte[]{}, 131) + this.level + StringDecoder.decode(new byte[]{}, 245) + this.count + StringDecoder.decode(new byte[]{}, 212) + this.tag + StringDecoder.decode(new byte[]{}, 180) + this.appId + StringDecoder.decode(new byte[]{}, 204) + this.token + StringDecryptor.decrypt(new byte[]{}, 72) + this.title + StringDecoder.decode(new byte[]{}, 80) + this.adType + StringDecryptor.decrypt(new byte[]{}, 20) + this.errorCode + StringDecoder.decode(new byte[]{}, 101) + this.segment + StringDecryptor.decrypt(new byte[]{}, 38) + this.pageUrl + StringDecryptor.decrypt(new byte[]{}, 92);
    }

    public void setImageUrl(String str) {
        this.imageUrl = str;
    }

    public void setToken(String str) {
        this.token = str;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public int getAdType() {
        return this.adType;
    }

    public void setModel(AdEvent adEvent) {
        this.model = adEvent;
    }

    public void setErrorCode(int i) {
        this.errorCode = i;
    }

    public void setAppId(String str) {
        this.appId = str;
    }

    public void setExpireTime(long j) {
        this.expireTime = j;
    }

    public String getTag() {
        return this.tag;
    }

    public void setValid(boolean z) {
        this.valid = z;
    }

    /**
     * A null map returns the template unchanged. Otherwise each key whose value is non-empty is
     * replaced through ReportManager.replaceParam in keySet order, and each step works on the
     * result of the one before. With map {a:"1", b:""} only a is filled, and b's placeholder stays
     * in the string.
     */
    public static String applyParams(String str, Map<String, String> map) {
        if (map == null) {
            return str;
        }
        for (String str2 : map.keySet()) {
            String str3 = map.get(str2);
            if (!TextUtils.isEmpty(str3)) {
                str = ReportManager.replaceParam(str, str2, str3);
            }
        }
        // Logs the final string after all replacements.
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 34), StringDecryptor.decrypt(new byte[]{}, 246) + str);
        return str;
    }

    public void setAdType(int i) {
        this.adType = i;
    }

    public void setDesc(String str) {
        this.desc = str;
    }

    // What the report helpers tell about a record besides its url; a record with retry off is not resent.
    private String positionId;
    private String source;
    private String requestId;
    private String extra;
    private boolean retry = true;
    private String type;
    private String traceId;
    private String adId;
    private String slotId;
    private String startTime;
    private String openId;

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
