/*
 * Parses one ad configuration JSON object into typed fields in a single constructor pass. Each
 * absent key gets a fallback, and nested objects and arrays become child objects such as
 * AdAppInfo3, AdText, AdViewSpec, AdStyle, AdAppInfo and AdTag. The constructor's int and boolean
 * arguments affect only the fallback for maxDuration. Construction also writes to shared
 * singletons: it stores a timestamp in AdSettings and passes the landing and deep-link URLs to
 * FileCacheUtil with AdSdkManager's context, so every new instance overwrites that timestamp.
 * Afterwards the object is read through getters and flag tests, and applyPlaybackConfig pushes one
 * of two stored values into AdSettings.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdSettings;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.FileCacheUtil;
import com.vivo.mobilead.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reward-screen fields at the end are read with literal key names; every other key is built by
 * the string helper calls inside the constructor.
 */
public class AdConfig implements Serializable {
    private int closeEnabled;
    private int displayType;
    private int intervalType;
    private int maxRetryCount;
    private int requestTimeout;
    private int sourceType;
    private int templateId;
    private int cacheLimit;
    private int startDelay;
    private int endDelay;
    private int adStyle;
    private int refreshInterval;
    private int adSlotType;
    private int frequency;
    private int bufferSize;
    private int pauseLength;
    private int interval;
    private int cacheTimeout;
    private int splashMode;
    private int clickArea;
    private int jumpMode;
    private int pvType;
    private int pollInterval;
    private int closeType;
    /**
     * Never null after construction. It holds one fallback entry when the server sends no list,
     * but it can end up empty when every sent element fails to parse.
     */
    private List<AdAppInfo3> itemList;
    /**
     * Its fallback comes from the constructor's int and boolean arguments, not from the JSON.
     */
    private int maxDuration;
    private int switchMode;
    /**
     * adCountLimit and minCount use different fallbacks depending on switchMode, which is why
     * switchMode is read first.
     */
    private int adCountLimit;
    private int minCount;
    private int priority;
    private String adTitle;
    /**
     * The only long among the scalar settings, read with getLong.
     */
    private long loadTimeout;
    private int expireTime;
    private int preloadCount;
    private int protectTime;
    private int resumeDelay;
    private int showCount;
    private int videoMute;
    private int deeplinkType;
    private int landingType;
    private int dislikeMode;
    private int pingInterval;
    private int maxPlayTimes;
    private AdTag nativeConfig;
    /**
     * Null when the server array is absent or empty; otherwise it holds the elements that parsed,
     * and may be empty.
     */
    private List<AdText> itemTypeList;
    /**
     * Filled from the nested object that also builds nativeConfig, not from the top-level JSON.
     */
    private int autoPlayEnabled = 0;
    private int extraType;
    private int rebootMode;
    private AdViewSpec subAdConfig;
    /**
     * Null unless the server sends a non-empty array. Keys are an int read from each element, and
     * a later element with the same key replaces an earlier one.
     */
    private HashMap<Integer, AdViewSpec> subAdMap;
    private int dataMode;
    /**
     * May stay null; getTag allows for that.
     */
    private Map<String, Object> tagMap;
    /**
     * Never null after construction, even when no extra data is sent.
     */
    private Map<String, Object> extraMap;
    private int adPosition;
    private int cacheMode;
    private int sceneType;
    private int interactionType = 0;
    private AdAppInfo rewardConfig;
    private int logoMode;
    /**
     * Always non-null and keyed by AdStyle.getType(); for duplicate types the last one parsed is
     * kept.
     */
    private HashMap<Integer, AdStyle> bidConfigMap;
    private String landingUrl;
    private String deepLinkUrl;
    private int sortMode;
    private String channelId;
    private int reportLevel = 0;
    // the reward screen's settings; the ad server's keys for them are not in this tree, so they go by plain names
    private int switchFlags;
    private int exposureDelay;
    private int retainType;
    private int retainSwitch;
    private int retainCountdown;

    /**
     * Reads every field in one pass and ends with side effects on AdSettings and FileCacheUtil.
     * Malformed elements in the array fields are skipped, not fatal. Two steps depend on order:
     * switchMode must be read before the adCountLimit and minCount branch, and the object fetched
     * for nativeConfig is reused at the end for autoPlayEnabled.
     */
    public AdConfig(JSONObject jsonObject, int i, boolean z) {
        this.closeEnabled = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 201), jsonObject, 0);
        this.displayType = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 197), jsonObject, 0);
        this.intervalType = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 132), jsonObject, 2);
        // The fallback is Integer.MAX_VALUE rather than 0, so a missing key yields the largest int
        // instead of a zero limit.
        this.maxRetryCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 225), jsonObject, Integer.MAX_VALUE);
        this.requestTimeout = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 188), jsonObject, 0);
        this.sourceType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 78), jsonObject, 0);
        this.templateId = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 91), jsonObject, 0);
        this.cacheLimit = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 110), jsonObject, 0);
        this.startDelay = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 252), jsonObject, 15);
        this.endDelay = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 144), jsonObject, 15);
        // These values are read but not kept
        JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 51), jsonObject, 0);
        JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 165), jsonObject, 0);
        this.adStyle = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 242), jsonObject, 0);
        // A large fallback of 300000 is used when the key is absent.
        this.refreshInterval = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 48), jsonObject, 300000);
        JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 65), jsonObject, 0);
        JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 204), jsonObject, 0);
        JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 204), jsonObject, 0);
        this.adSlotType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 164), jsonObject, 1);
        this.frequency = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 61), jsonObject, 80);
        this.bufferSize = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 173), jsonObject, 5);
        this.pauseLength = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 235), jsonObject, 0);
        this.interval = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 15), jsonObject, 180);
        this.cacheTimeout = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 178), jsonObject, 60);
        this.splashMode = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 10), jsonObject, 0);
        this.clickArea = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 244), jsonObject, 0);
        this.jumpMode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 27), jsonObject, 0);
        this.pvType = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 121), jsonObject, 0);
        this.pollInterval = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 33), jsonObject, 0);
        this.closeType = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 57), jsonObject, 0);
        JSONArray jSONArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 154), jsonObject);
        // Created before the branch, so the list exists whichever path runs.
        this.itemList = new ArrayList();
        if (jSONArray != null && jSONArray.length() > 0) {
            // An element that is not a JSON object makes getJSONObject throw. The catch below
            // skips just that element, so the list can be shorter than the array.
            for (int i7 = 0; i7 < jSONArray.length(); i7++) {
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(i7);
                    // org.json's optInt and optString return the given fallback when a key is
                    // missing or cannot be coerced. A sparse element therefore still becomes an
                    // entry, with 10 and 6 as its int fields.
                    this.itemList.add(new AdAppInfo3(jSONObject.optInt(StringDecryptor.decrypt2(new byte[]{90, 66, 90, 47, 71, 72, 56, 97, 97, 65, 70, 118, 67, 69, 111, 118, 82, 121, 90, 81, 79, 86, 89, 107, 10}, 16), 10), jSONObject.optString(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{-106, 20, -83, 72, -49, 116, -110, 30, -105, 126, -20, 66, -83, 17, -99, 122, -47, 90, -65, 55, -116, 100, -22, 93, -72, 6, -111, 116, -47, 71, -94, 40, -103}, 113)), jSONObject.optInt(StringDecryptor.decrypt2(new byte[]{118, 77, 105, 110, 49, 98, 68, 122, 107, 118, 54, 83, 56, 74, 72, 121, 109, 100, 43, 43, 49, 55, 118, 111, 106, 101, 54, 118, 50, 76, 110, 76, 114, 119, 61, 61, 10}, 207), 6)));
                } catch (JSONException unused) {
                }
            }
        } else {
            // A missing or empty array gives one fallback entry with the same 10 and 6 that sparse
            // elements get.
            this.itemList.add(new AdAppInfo3(10, StringDecoder.decode(new byte[]{}, 218), 6));
        }
        // Default for maxDuration depends on the ad type
        int i8 = 511;
        // Example: i=2 gives 383; i=4 with z=true, or i=9 with any z, gives 447; i=4 with z=false
        // matches neither test and keeps 511. A value present in the JSON overrides all of these.
        if (i == 2) {
            i8 = 383;
        } else if ((i == 4 && z) || i == 9) {
            i8 = 447;
        }
        // Must run before the branch below, which picks its fallbacks from this value.
        this.switchMode = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 11), jsonObject, 0);
        this.maxDuration = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 212), jsonObject, i8);
        // Example: with switchMode 1 and neither count key present, adCountLimit is 15 and
        // minCount is 10. Any other switchMode, including the fallback 0, gives 30 and 12.
        if (this.switchMode == 1) {
            this.adCountLimit = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 58), jsonObject, 15);
            this.minCount = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 15), jsonObject, 10);
        } else {
            this.adCountLimit = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 105), jsonObject, 30);
            this.minCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 79), jsonObject, 12);
        }
        this.priority = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 167), jsonObject, 3);
        this.adTitle = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 162), jsonObject);
        // The fallback is the long 1800.
        this.loadTimeout = JsonParserUtil.getLong(StringDecryptor.decrypt2(new byte[]{}, 31), jsonObject, 1800L);
        this.expireTime = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 15), jsonObject, 0);
        this.preloadCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 109), jsonObject, 0);
        this.protectTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 237), jsonObject, 0);
        JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 159), jsonObject, 200);
        this.resumeDelay = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 249), jsonObject, 0);
        this.showCount = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 176), jsonObject, 1);
        this.videoMute = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 15), jsonObject, 0);
        this.deeplinkType = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 2), jsonObject, 0);
        this.landingType = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 140), jsonObject, 1);
        this.dislikeMode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 12), jsonObject, 0);
        this.pingInterval = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 219), jsonObject, 0);
        this.maxPlayTimes = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 121), jsonObject, 5);
        // This object is kept in a local because the last part of the constructor reads
        // autoPlayEnabled from it.
        JSONObject object = JsonParserUtil.getObject(StringDecryptor.decrypt2(new byte[]{}, 184), jsonObject);
        if (object != null) {
            // nativeConfig stays null when the key is absent, so getNativeConfig can return null.
            this.nativeConfig = new AdTag(object);
        }
        JSONArray jSONArray2 = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 32), jsonObject);
        // A null or empty array leaves itemTypeList null rather than empty, so callers of
        // getItemTypeList must handle null.
        if (jSONArray2 != null && jSONArray2.length() > 0) {
            this.itemTypeList = new ArrayList(jSONArray2.length());
            for (int i10 = 0; i10 < jSONArray2.length(); i10++) {
                try {
                    JSONObject jSONObject2 = jSONArray2.getJSONObject(i10);
                    if (jSONObject2 != null) {
                        this.itemTypeList.add(new AdText(jSONObject2));
                    }
                } catch (JSONException e) {
                    // A failed element is logged and skipped; the loop goes on to the rest.
                    DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 51), "", e);
                }
            }
        }
        this.extraType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 121), jsonObject, 0);
        this.rebootMode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 238), jsonObject, 0);
        JSONObject object2 = JsonParserUtil.getObject(StringDecryptor.decrypt2(new byte[]{}, 5), jsonObject);
        if (object2 != null) {
            // subAdConfig stays null when the key is absent.
            this.subAdConfig = new AdViewSpec(object2);
        }
        JSONArray jSONArray3 = JsonParserUtil.getJSONArray(StringDecryptor.decrypt2(new byte[]{}, 227), jsonObject);
        if (jSONArray3 != null && jSONArray3.length() > 0) {
            this.subAdMap = new HashMap<>();
            for (int i11 = 0; i11 < jSONArray3.length(); i11++) {
                // org.json's optJSONObject returns null for an element that is not an object, and
                // such elements are skipped without logging.
                JSONObject optJSONObject = jSONArray3.optJSONObject(i11);
                if (optJSONObject != null) {
                    int i12 = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 88), optJSONObject);
                    JSONObject object3 = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 79), optJSONObject);
                    if (object3 != null) {
                        // HashMap.put replaces any earlier entry with the same key, so the last
                        // element for a key wins. Elements whose inner object is missing add
                        // nothing.
                        this.subAdMap.put(Integer.valueOf(i12), new AdViewSpec(object3));
                    }
                }
            }
        }
        this.dataMode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 129), jsonObject, 0);
        String string = JsonParserUtil.getString(StringDecryptor.decrypt2(new byte[]{}, 57), jsonObject);
        // Only a non-empty string is parsed; otherwise tagMap stays null, and getTag treats that
        // as having no tag.
        if (!TextUtils.isEmpty(string)) {
            this.tagMap = JsonUtil.parseJsonToMap(string, 10);
        }
        String string2 = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 98), jsonObject);
        if (!TextUtils.isEmpty(string2)) {
            this.extraMap = JsonUtil.parseJsonToMap(string2, 10);
        }
        // Runs after the parse, so extraMap is non-null even if parseJsonToMap hands back null or
        // the string was empty.
        if (this.extraMap == null) {
            this.extraMap = new HashMap();
        }
        // A side effect on the shared AdSettings singleton: every construction overwrites the
        // stored timestamp and writes -1 when the key is absent.
        AdSettings.getInstance().setConfigTimestamp(JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 13), jsonObject, -1L));
        this.adPosition = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 18), jsonObject, 0);
        this.cacheMode = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 101), jsonObject, 1);
        this.sceneType = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 248), jsonObject, 0);
        this.interactionType = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 53), jsonObject, 0);
        JSONObject object4 = JsonParserUtil.getObject(StringDecryptor.decrypt2(new byte[]{}, 237), jsonObject);
        if (object4 != null) {
            // rewardConfig stays null when the key is absent.
            this.rewardConfig = new AdAppInfo(object4);
        }
        this.logoMode = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 102), jsonObject, 1);
        JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 5), jsonObject, -1);
        // Of the two reads into logoMode, this later one decides what isLogoEnabled reports.
        this.logoMode = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 111), jsonObject, 1);
        // Created before the array check, so getBidConfigMap never returns null even when the
        // array is absent.
        this.bidConfigMap = new HashMap<>();
        JSONArray jSONArray4 = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 228), jsonObject);
        if (jSONArray4 != null) {
            int length = jSONArray4.length();
            for (int i13 = 0; i13 < length; i13++) {
                try {
                    JSONObject jSONObject4 = jSONArray4.getJSONObject(i13);
                    if (jSONObject4 != null) {
                        AdStyle adStyle = new AdStyle(jSONObject4);
                        // Keyed by the type each AdStyle reports, so two entries with the same
                        // type leave only the later one.
                        this.bidConfigMap.put(Integer.valueOf(adStyle.getType()), adStyle);
                    }
                } catch (JSONException unused2) {
                }
            }
        }
        this.landingUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 154), jsonObject);
        this.deepLinkUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 227), jsonObject);
        this.sortMode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 71), jsonObject, 0);
        this.channelId = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 174), jsonObject);
        this.reportLevel = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 133), jsonObject, 0);
        // Must come after landingUrl and deepLinkUrl are assigned, since it passes them. It takes
        // the context from the AdSdkManager singleton at the moment the constructor runs.
        FileCacheUtil.preloadFile(AdSdkManager.getInstance().getContext(), this.landingUrl, this.deepLinkUrl, null);
        // Reads from the nested object fetched for nativeConfig, not from jsonObject.
        this.autoPlayEnabled = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 170), object, 0);
        // The five reward-screen settings use literal key names and fall back to 0.
        this.switchFlags = JsonParserUtil.getInt("switchFlags", jsonObject, 0);
        this.exposureDelay = JsonParserUtil.getInt("exposureDelay", jsonObject, 0);
        this.retainType = JsonParserUtil.getInt("retainType", jsonObject, 0);
        this.retainSwitch = JsonParserUtil.getInt("retainSwitch", jsonObject, 0);
        this.retainCountdown = JsonParserUtil.getInt("retainCountdown", jsonObject, 0);
    }

    /**
     * Like the four getters after it, returns 0 when the server omitted the key.
     */
    public int getSwitchFlags() {
        return switchFlags;
    }

    public int getExposureDelay() {
        return exposureDelay;
    }

    public int getRetainType() {
        return retainType;
    }

    public int getRetainSwitch() {
        return retainSwitch;
    }

    public int getRetainCountdown() {
        return retainCountdown;
    }

    /**
     * Returns the raw value behind isDisplayTypeOne and isDisplayTypeTwo.
     */
    public int getRenderType() {
        return displayType;
    }

    /**
     * The fallback was 15 or 30, chosen by switchMode.
     */
    public int getAdCountLimit() {
        return this.adCountLimit;
    }

    public String getTag() {
        Object obj;
        Map<String, Object> map = this.tagMap;
        // Returns the value only when tagMap exists, holds the key and the value is a String. A
        // missing map, a missing key or a non-String value such as a number all give the empty
        // string, never null.
        return (map == null || (obj = map.get(StringDecoder.decode(new byte[]{}, 128))) == null || !(obj instanceof String)) ? "" : (String) obj;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public String getLandingUrl() {
        return this.landingUrl;
    }

    public String getDeepLinkUrl() {
        return this.deepLinkUrl;
    }

    public int getProtectTime() {
        return this.protectTime;
    }

    public int getAdSlotType() {
        return this.adSlotType;
    }

    public int getExtraType() {
        return this.extraType;
    }

    public int getReportLevel() {
        return this.reportLevel;
    }

    public int getPingInterval() {
        return this.pingInterval;
    }

    public int getIntervalType() {
        return this.intervalType;
    }

    public int getFrequency() {
        return this.frequency;
    }

    public int getPreloadCount() {
        return this.preloadCount;
    }

    public int getAdPosition() {
        return this.adPosition;
    }

    public int getInteractionType() {
        return this.interactionType;
    }

    public int getAdStyle() {
        return this.adStyle;
    }

    public int getClickArea() {
        return this.clickArea;
    }

    /**
     * The fallback was 10 or 12, chosen by switchMode.
     */
    public int getMinCount() {
        return this.minCount;
    }

    public int getCloseType() {
        return this.closeType;
    }

    public int getSortMode() {
        return this.sortMode;
    }

    public int getMaxRetryCount() {
        return this.maxRetryCount;
    }

    public int getSplashMode() {
        return this.splashMode;
    }

    public int getJumpMode() {
        return this.jumpMode;
    }

    public int getResumeDelay() {
        return this.resumeDelay;
    }

    /**
     * Never null, because the constructor replaces a missing map with an empty HashMap.
     */
    public Map<String, Object> getExtraMap() {
        return this.extraMap;
    }

    public int getRebootMode() {
        return this.rebootMode;
    }

    public int getRefreshInterval() {
        return this.refreshInterval;
    }

    public int getCacheLimit() {
        return this.cacheLimit;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getBufferSize() {
        return this.bufferSize;
    }

    public long getLoadTimeout() {
        return this.loadTimeout;
    }

    /**
     * True only for exactly 1. With the nested object lacking the key, the fallback 0 makes it
     * false.
     */
    public boolean isAutoPlayEnabled() {
        return this.autoPlayEnabled == 1;
    }

    /**
     * May return null when the server sent no list.
     */
    public List<AdText> getItemTypeList() {
        return this.itemTypeList;
    }

    /**
     * With the fallback 0, both this and isDisplayTypeTwo are false.
     */
    public boolean isDisplayTypeOne() {
        return this.displayType == 1;
    }

    public int getDeeplinkType() {
        return this.deeplinkType;
    }

    /**
     * The fallback of 1 makes this true when the server omits the key.
     */
    public boolean isLogoEnabled() {
        return this.logoMode == 1;
    }

    public int getLandingType() {
        return this.landingType;
    }

    public boolean isDisplayTypeTwo() {
        return this.displayType == 2;
    }

    public int getTemplateId() {
        return this.templateId;
    }

    /**
     * True only for exactly 1; the fallback 0 leaves video unmuted.
     */
    public boolean isVideoMuted() {
        return this.videoMute == 1;
    }

    public String getAdTitle() {
        return this.adTitle;
    }

    /**
     * True only for exactly 1, so a value of 2 reads as false, as does the fallback 0.
     */
    public boolean isCloseEnabled() {
        return this.closeEnabled == 1;
    }

    public AdTag getNativeConfig() {
        return this.nativeConfig;
    }

    /**
     * The fallback of 1 makes this true by default; any other number reads as false.
     */
    public boolean isShowEnabled() {
        return this.showCount == 1;
    }

    public int getPollInterval() {
        return this.pollInterval;
    }

    /**
     * Compares dataMode, whose fallback 0 makes this false by default.
     */
    public boolean isResolveModeOne() {
        return this.dataMode == 1;
    }

    /**
     * Never null, but it may be empty if every sent element failed to parse.
     */
    public List<AdAppInfo3> getItemList() {
        return this.itemList;
    }

    /**
     * The fallback of 1 makes this true by default.
     */
    public boolean isCacheModeOne() {
        return this.cacheMode == 1;
    }

    public int getPvType() {
        return this.pvType;
    }

    /**
     * The fallback is 0, so this is true when the server omits the key.
     */
    public boolean isCloseTypeZero() {
        return this.closeType == 0;
    }

    /**
     * When the key is absent, the value depends on the constructor's int and boolean arguments,
     * not on the JSON.
     */
    public int getMaxDuration() {
        return this.maxDuration;
    }

    public AdViewSpec getSubAdConfig() {
        return this.subAdConfig;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public int getMaxPlayTimes() {
        return this.maxPlayTimes;
    }

    public int getRequestTimeout() {
        return this.requestTimeout;
    }

    /**
     * Null when no non-empty array was sent, unlike getBidConfigMap.
     */
    public HashMap<Integer, AdViewSpec> getSubAdMap() {
        return this.subAdMap;
    }

    public HashMap<Integer, AdStyle> getBidConfigMap() {
        return this.bidConfigMap;
    }

    public int getSceneType() {
        return this.sceneType;
    }

    public int getExpireTime() {
        return this.expireTime;
    }

    public int getCacheTimeout() {
        return this.cacheTimeout;
    }

    public int getEndDelay() {
        return this.endDelay;
    }

    public int getStartDelay() {
        return this.startDelay;
    }

    public int getDislikeMode() {
        return this.dislikeMode;
    }

    public AdAppInfo getRewardConfig() {
        return this.rewardConfig;
    }

    /**
     * Pushes one stored value into the shared AdSettings according to the caller's code: 9 sends
     * pauseLength and 5 sends interval, while any other code changes nothing. Example: with no
     * interval key in the JSON, applyPlaybackConfig(5) stores 180.
     */
    public void applyPlaybackConfig(int i) {
        if (i == 9) {
            AdSettings.getInstance().setPauseLength(this.pauseLength);
        } else if (i == 5) {
            AdSettings.getInstance().setInterval(this.interval);
        }
    }

    // The names the jump router reads the download and app-store switches under.
    public boolean isMaterialImage() {
        // Gives the same result as getJumpMode() == 1, because both read jumpMode.
        return jumpMode == 1;
    }

    public int getBrandName() {
        // Returns the same field as getDeeplinkType, so the two always agree.
        return deeplinkType;
    }

    public int getEndTime() {
        // Returns the same field as getLandingType, so with the key absent both give the fallback
        // 1.
        return landingType;
    }
}
