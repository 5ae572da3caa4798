/*
 * Holds one ad's data parsed from a JSON object and exposes it to display, caching and reporting
 * code through getters. The JSON constructor reads plain fields first. It then builds each nested
 * config only when its JSON object is present, so those fields stay null when it is absent and
 * callers must null-check them. Some getters delegate to the exposure config or app info and fall
 * back to 0, null or false when that config is missing. Setters record runtime state after
 * parsing, and the final block returns the same fields under other names.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdSettings;
import com.vivo.mobilead.util.AdDisplayHelper;
import com.vivo.mobilead.util.DebugLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because the class is Serializable, every non-transient object field that is non-null when an
 * instance is written must also be serializable, or writing fails. This covers the nested configs,
 * lists and pattern map.
 */
public class AdInfo implements Serializable {
	private String requestId;

	private String adId;
	private int rank;
	private String source;
	private String pkgName;
	private int sdkType;
	private int type;
	private int slotType;
	private int adStyle;
	private String landingUrl;
	private String deepLink;
	private String iconUrl;
	private int maxCount;
	private int bidType;
	private String sourceUrl;
	private int category;
	private String description;

	private int sortOrder;
	private int interval;
	private AdResource feedbackConfig;

	private String bannerUrl;
	private String brandName;
	private String buttonText;
	private String url;
	private String appName;
	private long cacheTtl;
	private long createTime;
	private ArrayList<String> playLinks;
	private ActionLink recommendConfig;
	private AdLevelStat videoInfo;

	private AppAdInfo cacheConfig;

	private AdItem reportConfig;
	private AdPlayConfig playConfig;
	/**
	 * The default of 3 matters only for the no-arg constructor. The JSON constructor overwrites it
	 * with a read whose fallback is also 3.
	 */
	private int retryCount = 3;
	private AdReward styleConfig;
	private AdAppInfo2 appInfo;
	private MaterialInfo templateConfig;

	private AdInsertConfig insertConfig;
	private List<ItemOrder> materials;
	private EventTracking bidConfig;
	private AdConfig exposureConfig;
	/**
	 * Starts at 0 and changes only through setShowDuration; parsing never sets it.
	 */
	private long showDuration = 0;
	private long endTime;
	private int playMode;

	private AdSpec jumpConfig;

	private int[] frameIds;
	private ArrayList<AdNode> images;
	private int fullScreen;
	private boolean muted = false;
	private long exposureTime;
	/**
	 * Created eagerly and never replaced here, so getTextConfig returns an object even for an
	 * instance built with the no-arg constructor.
	 */
	private AdTextConfig textConfig = new AdTextConfig();
	/**
	 * Maps each pattern's integer key to its items in JSON order. Stays null unless the pattern
	 * array has at least one entry.
	 */
	private LinkedHashMap<Integer, LinkedList<AdSplashInfo>> patternMap;
	private boolean preloaded = false;
	private long reportTime = 0;
	private boolean ready = false;
	private String coverUrl;
	private int alignment;


	public AdReward getStyleConfig(){
		return this.styleConfig;
	}

	public AdSpec getJumpConfig(){
		return this.jumpConfig;
	}

	public LinkedHashMap<Integer, LinkedList<AdSplashInfo>> getPatternMap(){
		return this.patternMap;

	}
	/**
	 * Reads the global settings singleton, so the answer is the same for every ad and does not
	 * depend on this ad's JSON.
	 */
	public boolean isCacheEnabled(){
		return AdSettings.getInstance().isCacheEnabled();
	}

	/**
	 * Returns the exposure config's protect time, or 0 when no exposure config was parsed.
	 */
	public int getAdSource() {
		return getExposureConfig() != null ? getExposureConfig().getProtectTime() : 0;
	}

	public String getDeepLink() {
		return this.deepLink;
	}

	public long getShowDuration(){
		return showDuration;
	}

	public void setShowDuration(long time){
		showDuration = time;
	}

	public long getEndTime(){
		return this.endTime;
	}

	public int getSlotType() {
		return slotType;
	}

	public AppAdInfo getCacheConfig() {
		return this.cacheConfig;
	}

	public AdAppInfo2 getAppInfo(){
		return appInfo;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	/**
	 * Returns the exposure config's render type, or 0 when there is no exposure config.
	 */
	public int getRenderType() {
		return getExposureConfig() != null ? getExposureConfig().getRenderType() : 0;
	}

	public String getAdId() {
		return adId;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getCategory() {
		return category;
	}

	/**
	 * Delegates to the text config and returns an empty string only if that config is null.
	 */
	public String getText() {
		AdTextConfig config = this.textConfig;
		if (config != null) {
			return config.getText();
		}
		return "";
	}

	/**
	 * Reads keys from the JSON in a fixed order. sdkType must be read before the cache and
	 * exposure configs, because both constructors receive it. The template config must be parsed
	 * before the exposure config, because its presence is passed in as a flag. The three-argument
	 * getInt calls give explicit fallbacks of 0, 1 or 3 for missing keys.
	 */
	public AdInfo(JSONObject jsonObject) {
		requestId = JsonParserUtil.getString("requestId", jsonObject);
		adId = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 2), jsonObject);
		rank = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 12), jsonObject);
		pkgName = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 46), jsonObject);
		sdkType = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 160), jsonObject);

		type = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 211), jsonObject);
		slotType = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 96), jsonObject);
		adStyle = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 86), jsonObject);
		landingUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 31), jsonObject);

		deepLink = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 195), jsonObject);
		iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 178), jsonObject);
		maxCount = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 39), jsonObject);
		bidType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 28), jsonObject, 0);
		sourceUrl = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 93), jsonObject);
		category = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 205), jsonObject, 0);

		description = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 250), jsonObject);

		sortOrder = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 52), jsonObject, 0);
		interval = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 138), jsonObject, 0);

		bannerUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 195), jsonObject);
		brandName = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 25), jsonObject);
		// TextUtils.isEmpty is true for both null and "", so a missing or blank brand name is
		// replaced by a fixed default string.
		if (TextUtils.isEmpty(brandName)) {
			brandName = StringDecoder.decode(new byte[]{}, 115);
		}
		buttonText = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 162), jsonObject);

		url = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 92), jsonObject);

		retryCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 69), jsonObject,3);
		cacheTtl = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 24), jsonObject);
		// Builds a debug message from a fixed prefix plus the parsed retry count; with the
		// default, the message ends in "3".
		String log = StringDecryptor.decrypt(new byte[]{}, 124) + retryCount;
		DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 138), log);

		// Unlike most int reads here, a missing play mode falls back to 1 rather than 0.
		playMode = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 220), jsonObject, 1);
		fullScreen = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 26),jsonObject);

		// Each nested object below follows one rule: it is wrapped only when present, and
		// otherwise the field keeps its null default.
		JSONObject rewardObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 202),jsonObject);
		if(rewardObject!=null){
			styleConfig = new AdReward(rewardObject);
		}

		JSONObject appInfoObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 175),jsonObject);
		if(appInfoObject!=null){
			appInfo = new AdAppInfo2(appInfoObject);
		}

		JSONObject insertObject = JsonParserUtil.getObject(StringDecryptor.decrypt(new byte[]{}, 9),jsonObject);
		if(insertObject!=null){
			this.insertConfig = new AdInsertConfig(insertObject);
		}

		JSONObject bidObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 13),jsonObject);
		if(bidObject!=null){
			bidConfig = new EventTracking(bidObject);
		}

		JSONObject cacheObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 130),jsonObject);
		if(cacheObject!=null){
			cacheConfig = new AppAdInfo(cacheObject,sdkType);
		}


		JSONObject playObject = JsonParserUtil.getObject(StringDecryptor.decrypt(new byte[]{}, 147),jsonObject);
		if(playObject!=null){
			this.playConfig = new AdPlayConfig(playObject);
		}

		// The materials list is always non-null after this constructor. Each element is parsed in
		// its own try block, so a bad entry is printed and skipped rather than aborting the loop.
		// For example, three entries with a bad middle one give a list of two.
		materials = new ArrayList<ItemOrder>();
		JSONArray materialArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 184),jsonObject);
		if(materialArray!=null){
			for(int i = 0;i < materialArray.length();i++){
				try {
					materials.add(new ItemOrder(materialArray.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		}

		// images stays null when the array is absent. optJSONObject returns null for entries that
		// are not objects, and those entries are skipped.
		JSONArray imageArray = JsonParserUtil.getJSONArray(StringDecryptor.decrypt(new byte[]{}, 14),jsonObject);
		if(imageArray!=null){
			images = new ArrayList<>();
			for(int i = 0; i < imageArray.length();i++){
				JSONObject obj = imageArray.optJSONObject(i);
				if(obj!=null){
					images.add(new AdNode(obj));
				}
			}
		}

		JSONObject templateObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 101),jsonObject);
		if(templateObject!=null){
			this.templateConfig = new MaterialInfo(templateObject);
		}

		JSONObject exposureObject = JsonParserUtil.getObject(StringDecryptor.decrypt(new byte[]{}, 253),jsonObject);
		if(exposureObject!=null){
			// The exposure config receives sdkType and whether a template config was parsed.
			// applyPlaybackConfig then runs on the new instance with the same sdkType, so both
			// calls must stay after the template parsing above.
			this.exposureConfig = new AdConfig(exposureObject,sdkType,(templateConfig !=null));
			this.exposureConfig.applyPlaybackConfig(this.sdkType);
		}

		System.currentTimeMillis();
		// fall back to a fixed cache time when none is given
		if (cacheTtl <= 0) {
			// A parsed value of 0 or -5 becomes 10800, while a value such as 600 is kept.
			cacheTtl = 10800;
		}

		// frameIds is allocated only for a non-empty array. optInt yields 0 for entries that are
		// not numbers, so [4, "x", 7] becomes {4, 0, 7}.
		JSONArray frames = JsonParserUtil.getJSONArray(StringDecryptor.decrypt(new byte[]{}, 9),jsonObject);
		if(frames!=null){
			if (frames != null && frames.length() > 0) {
				frameIds = new int[frames.length()];
				for (int i = 0; i < frames.length(); i++) {
					frameIds[i] = frames.optInt(i);
				}
			}
		}

		JSONObject videoObject = JsonParserUtil.getObject(StringDecryptor.decrypt(new byte[]{}, 127),jsonObject);
		if(videoObject!=null){
			videoInfo = new AdLevelStat(videoObject);
		}

		JSONObject reportObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 228),jsonObject);
		if(reportObject!=null){
			reportConfig = new AdItem(reportObject);
		}

		JSONObject jumpObject = JsonParserUtil.getObject(StringDecryptor.decrypt(new byte[]{}, 73),jsonObject);
		if(jumpObject!=null){
			jumpConfig = new AdSpec(jumpObject);
		}

		JSONObject feedbackObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 159),jsonObject);
		if(feedbackObject!=null){
			this.feedbackConfig = new AdResource(feedbackObject);
		}

		JSONObject recommendObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 88),jsonObject);
		if(recommendObject!=null){
			recommendConfig = new ActionLink(recommendObject);
		}

		// patternMap and playLinks are created together, and only for a non-empty array. Otherwise
		// both getters return null.
		JSONArray patternArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 59),jsonObject);
		if(patternArray!=null && patternArray.length() > 0){
			patternMap = new LinkedHashMap<>();
			playLinks = new ArrayList<>();
			int length = patternArray.length();
			for(int i = 0;i < length;i++){
				JSONObject patternObject = patternArray.optJSONObject(i);

				// Each entry's integer becomes its map key. If two entries share a key, the later
				// list replaces the earlier one, but LinkedHashMap keeps the position of the first
				// insertion.
				int cycleSeconds = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 116),patternObject);

				JSONArray items = JsonParserUtil.getJSONArray(StringDecryptor.decrypt(new byte[]{}, 209),patternObject);

				LinkedList<AdSplashInfo> list = new LinkedList<>();
				// An entry without an items array adds nothing to the map, so the map can end up
				// with fewer keys than the array has entries.
				if(items!=null){
					int itemCount = items.length();
					for(int index = 0;index < itemCount;index++){
						JSONObject spObj = items.optJSONObject(index);
						AdSplashInfo info = new AdSplashInfo(spObj);

						String hotArea = info.getHotArea();
						// Every item goes into its pattern's list, but only items with the hot
						// area enabled add their hot-area string to playLinks. That list therefore
						// keeps JSON order across all patterns.
						if(info.isHotAreaEnabled()){
							playLinks.add(hotArea);
						}
						list.add(info);
					}
					patternMap.put(cycleSeconds,list);
				}
			}
		}

		// source label derived from the sdk type
		if (sdkType == 3) {
			// Any sdkType not matched below, such as 1 or 7, leaves source null, so getSource can
			// return null.
			this.source = StringDecoder.decode(new byte[]{}, 125);
		}else if(sdkType == 4){
			this.source = StringDecoder.decode(new byte[]{}, 46);
		} else if (sdkType == 5) {
			this.source = StringDecoder.decode(new byte[]{}, 57);
		}else if(sdkType ==9){
			this.source = StringDecryptor.decrypt(new byte[]{}, 205);
		}else if(sdkType == 2){
			this.source = StringDecoder.decode(new byte[]{}, 29);
		}
	}

	public AdPlayConfig getPlayConfig(){
		return this.playConfig;
	}

	public AdInsertConfig getInsertConfig() {
		return insertConfig;
	}

	public int[] getFrameIds() {
		return frameIds;
	}

	public int getRetryCount(){
		return this.retryCount;
	}

	public String getSourceUrl() {
		return this.sourceUrl;
	}

	public AdResource getFeedbackConfig(){
		return feedbackConfig;
	}

	public int getRank() {
		return rank;
	}

	public String getBrandName() {
		return brandName;
	}

	public AdTextConfig getTextConfig() {
		return this.textConfig;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getLandingUrl() {
		return landingUrl;
	}

	// the reward screen's end page (the ad config's preloaded page) and whether a click opens the ad's page at once
	public String getEndPageUrl() {
		return exposureConfig == null ? null : exposureConfig.getLandingUrl();
	}

	/**
	 * True only when an exposure config exists and its jump mode is exactly 1. Any other mode, or
	 * no exposure config, gives false.
	 */
	public boolean isDirectJump() {
		return exposureConfig != null && exposureConfig.getJumpMode() == 1;
	}

	public AdItem getReportConfig(){
		return reportConfig;
	}

	public void setSlotType(int slotType) {
		this.slotType = slotType;
	}

	public MaterialInfo getTemplateConfig() {
		return templateConfig;
	}

	public AdConfig getExposureConfig(){
		return exposureConfig;
	}

	public int getMaxCount(){
		return maxCount;
	}

	public String getAppName() {
		return appName;
	}

	public String getPkgName() {
		return pkgName;
	}

	/**
	 * Types 5 and 6 also count as material images. Type 11 is both a reward type and a full-screen
	 * type, so these predicates are not exclusive.
	 */
	public boolean isNativeStyle() {
		return type == 2 || type == 5 || type == 6 ||
				type == 12;
	}

	public String getButtonText() {
		return buttonText;
	}

	public boolean isBannerType() {
		return type == 9;
	}

	public EventTracking getBidConfig(){
		return bidConfig;
	}

	public boolean isReady(){
		return ready;
	}

	public ActionLink getRecommendConfig(){
		return recommendConfig;
	}

	/**
	 * False when no app info was parsed; otherwise true only for status 1.
	 */
	public boolean isAppDownload(){
		return appInfo != null?appInfo.getStatus() == 1:false;
	}

	public List<ItemOrder> getMaterials(){
		return materials;
	}

	public boolean isMuted() {
		return muted;
	}

	public long getExposureTime() {
		return exposureTime;
	}

	public boolean isMaterialImage(){
		return type == 5 || type == 6 ;
	}

	public String getSource() {
		return source;
	}

	/**
	 * Checks the bid config's first click URL only, short-circuiting at the first failing test.
	 * For example, [""] gives false, ["a"] gives true, and ["", "a"] gives false.
	 */
	public boolean hasFirstMaterial(){
		return  getBidConfig() != null && getBidConfig().getClickUrls() != null
				&& getBidConfig().getClickUrls().size() > 0 && !TextUtils.isEmpty(getBidConfig().getClickUrls().get(0));
	}

	public int getType(){
		return type;
	}

	/**
	 * Only the value 1 counts as full screen; 0, 2 or a missing key give false.
	 */
	public boolean isFullScreen(){
		return fullScreen == 1;
	}

	public String getUrl(){
		return url;
	}

	public boolean isPreloaded() {
		return preloaded;
	}

	public int getSdkType(){
		return sdkType;
	}

	/**
	 * Compares the current slot type, which setSlotType can change after parsing, against 20.
	 */
	public boolean isSpecialSlot(){
		return slotType == 20;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public boolean isPicture(){
		return type == 8;
	}

	public int getPlayMode(){
		return playMode;
	}

	public boolean isRewardType(){
		return type ==11;
	}

	public int getInterval() {
		return interval;
	}

	public boolean isFullScreenType(){
		return type == 1 || type == 10 || type == 11;
	}

	public int getAlignment() {
		return alignment;
	}

	public String getDescription() {
		return this.description;
	}

	/**
	 * Passes this ad and the exposure config's sub-ad map to AdDisplayHelper, passing null for the
	 * map when there is no exposure config. The chosen spec is logged only when it is non-null,
	 * and it is returned either way.
	 */
	public AdViewSpec getRenderResult(){
		AdViewSpec config = AdDisplayHelper.getMaterialByType(this, exposureConfig != null ? exposureConfig.getSubAdMap() : null);
		if (config != null){
			String log = config.toString();
			DebugLog.logVerbose(StringDecryptor.decrypt(new byte[]{}, 170), log );
		}
		return config;
	}

	@Override
	public String toString() {
		return StringDecoder.decode(new byte[]{}, 13) + adId + '\'' +
				StringDecryptor.decrypt(new byte[]{}, 151) + rank +
				StringDecoder.decode(new byte[]{}, 36) + pkgName + '\'' +
				StringDecoder.decode(new byte[]{}, 65) + sdkType +
				StringDecryptor.decrypt(new byte[]{}, 222) + type +
				StringDecoder.decode(new byte[]{}, 18) + slotType +
				StringDecryptor.decrypt(new byte[]{}, 226) + adStyle +
				StringDecryptor.decrypt(new byte[]{}, 150) + landingUrl + '\'' +
				StringDecryptor.decrypt(new byte[]{}, 81) + deepLink + '\'' +
				StringDecryptor.decrypt(new byte[]{}, 192) + iconUrl + '\'' +
				StringDecoder.decode(new byte[]{}, 144) + templateConfig +
				StringDecryptor.decrypt(new byte[]{}, 81) + maxCount +
				StringDecoder.decode(new byte[]{}, 60) + appInfo +
				StringDecryptor.decrypt(new byte[]{}, 126) + cacheConfig +
				StringDecryptor.decrypt(new byte[]{}, 69) + showDuration +
				StringDecryptor.decrypt(new byte[]{}, 69) + textConfig +
				StringDecoder.decode(new byte[]{}, 181) + retryCount +
				StringDecoder.decode(new byte[]{}, 48) + bidType +
				StringDecoder.decode(new byte[]{}, 69) + cacheTtl +
				StringDecryptor.decrypt(new byte[]{}, 237) + frameIds +
				StringDecoder.decode(new byte[]{}, 246) + sortOrder +
				StringDecoder.decode(new byte[]{}, 101) + interval +
				StringDecoder.decode(new byte[]{}, 159) + feedbackConfig +
				'}';
	}

	public AdViewSpec getSubAdConfig(){
		// Returns null when no exposure config was parsed.
		return exposureConfig != null?exposureConfig.getSubAdConfig():null;
	}

	public AdLevelStat getVideoInfo(){
		return videoInfo;
	}

	public int getBiddingType(){
		return bidType;
	}

	public long getReportTime(){
		return reportTime;
	}

	public ArrayList<AdNode> getImages(){
		return images;
	}

	public ArrayList<String> getPlayLinks(){
		return playLinks;
	}

	/**
	 * These setters record runtime state that parsing never fills in, such as timestamps, flags,
	 * alignment, images and names.
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setPreloaded(boolean preloaded) {
		this.preloaded = preloaded;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public void setReportTime(long reportTime) {
		this.reportTime = reportTime;
	}

	public void setImages(ArrayList<AdNode> images) {
		this.images = images;
	}

	public void setExposureTime(long exposureTime) {
		this.exposureTime = exposureTime;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * Leaves every field at its declared default: retryCount 3, a fresh text config, cacheTtl 0
	 * without the fallback, and materials null instead of an empty list.
	 */
	public AdInfo() {
	}

	// The names the report helpers read these fields under: the request id (whose first part is the request's
	// start time), the ad id, the loaded time, the configs and the parsed blocks.
	public String getAppId() {
		return requestId;
	}

	public String getPositionId() {
		return requestId;
	}

	public String getStartTime() {
		return requestId;
	}

	public String getReportToken() {
		return requestId;
	}

	public String getToken() {
		return adId;
	}

	public String getReportKey() {
		return adId;
	}

	public int getAdType() {
		return sdkType;
	}

	public int getAdStyle() {
		return adStyle;
	}

	public int getBidType() {
		return bidType;
	}

	public String getPackageName() {
		return pkgName;
	}

	public String getClickUrl() {
		return landingUrl;
	}

	public String getDownloadUrl() {
		return url;
	}

	public MaterialInfo getMaterialInfo() {
		return templateConfig;
	}

	public MaterialInfo getTemplateInfo() {
		return templateConfig;
	}

	public MaterialInfo getPositionInfo() {
		return templateConfig;
	}

	public String getMaterialId() {
		// Returns "" rather than null when no template config was parsed.
		return templateConfig != null ? templateConfig.getId() : "";
	}

	public int getMaterialType() {
		// Returns -1 when no template config was parsed, so callers can tell it apart from a
		// parsed type.
		return templateConfig != null ? templateConfig.getType() : -1;
	}

	public EventTracking getEventTracking() {
		return bidConfig;
	}

	public EventTracking getStrategyInfo() {
		return bidConfig;
	}

	public EventTracking getBidInfo() {
		return bidConfig;
	}

	public EventTracking getAdSourceInfo() {
		return bidConfig;
	}

	public AdConfig getAdConfig() {
		return exposureConfig;
	}

	public AdConfig getDownloadInfo() {
		return exposureConfig;
	}

	public AdConfig getMaterial() {
		return exposureConfig;
	}

	public AdConfig getExtra() {
		return exposureConfig;
	}

	public AppAdInfo getAdInfo2() {
		return cacheConfig;
	}

	public AppAdInfo getExtraInfo() {
		return cacheConfig;
	}

	public AppAdInfo getSellInfo() {
		return cacheConfig;
	}

	public AdLevelStat getVideo() {
		return videoInfo;
	}

	public AdResource getResource() {
		return feedbackConfig;
	}

	public AdItem getAdItem() {
		return reportConfig;
	}

	public AdItem getPrimary() {
		return reportConfig;
	}

	/**
	 * Returns the flag written by setPreloaded, not a value taken from the JSON.
	 */
	public boolean isThirdParty() {
		return preloaded;
	}

	public long getLoadTime() {
		return reportTime;
	}

	public long getReceiveTime() {
		return reportTime;
	}

	public long getPreloadTime() {
		return reportTime;
	}

	/**
	 * Writes the same field as setExposureTime, so getExposureTime reflects whichever of the two
	 * setters ran last.
	 */
	public void setShowTime(long showTime) {
		this.exposureTime = showTime;
	}

	/**
	 * Returns the parsed rank value.
	 */
	public int getPrice() {
		return rank;
	}

	public String getOpenId() {
		return adId;
	}

	public String getTrackId() {
		return requestId;
	}
}
