package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdResource;
import com.vivo.ad.model.MaterialInfo;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.parser.config.AdConstants;
import com.vivo.mobilead.cache.AdIdManager;
import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class AdReportHelper2 {

	/**
	 * 上报广告事件
	 */
	public static void reportAdEvent(AdInfo adInfo, int eventType, int clickType, int actionType, int clickRank, String adTypeDesc, String errorMessage, int viewSize, Map<String, String> dynamicParams) {
		if (adInfo == null) {
			return;
		}
		adInfo.setCreateTime(System.currentTimeMillis());
		Map<String, String> params = new HashMap<>();
		if(!(dynamicParams == null)){
			params.putAll(dynamicParams);
		}
		params.put(StringDecryptor.decrypt(new byte[]{}, 203), StringDecryptor.decrypt(new byte[]{}, 163));
		params.put(StringDecoder.decode(new byte[]{}, 99), adTypeDesc);
		String pkgName = adInfo.getPkgName();
		params.put(StringDecoder.decode(new byte[]{}, 128), pkgName);
		String dplk = adInfo.getLandingUrl();
		params.put(StringDecryptor.decrypt(new byte[]{}, 236), dplk);
		MaterialInfo tempConfig = adInfo.getTemplateConfig();
		if (tempConfig != null) {
			String coverUrl = adInfo.getTemplateConfig().getCoverUrlOrIcon();
			params.put(StringDecoder.decode(new byte[]{}, 228), coverUrl);
			String materialWidth = String.valueOf(1);
			params.put(StringDecryptor.decrypt(new byte[]{}, 194), materialWidth);
		} else if(adInfo.getBidConfig() != null){
			String coverUrl = adInfo.getBidConfig().getCoverUrl();
			params.put(StringDecoder.decode(new byte[]{}, 166), coverUrl);
		}

		String biddingType = String.valueOf(adInfo.getBiddingType());
		params.put(StringDecoder.decode(new byte[]{}, 178), biddingType);

		String style = String.valueOf(eventType);
		params.put(StringDecoder.decode(new byte[]{}, 133), style);
		String bannerWidth = String.valueOf(clickType);
		params.put(StringDecoder.decode(new byte[]{}, 128), bannerWidth);
		String bannerHeight = String.valueOf(actionType);
		params.put(StringDecryptor.decrypt(new byte[]{}, 147), bannerHeight);
		String operationType = String.valueOf(clickRank);
		params.put(StringDecryptor.decrypt(new byte[]{}, 233), operationType);
		String interactionType = String.valueOf(viewSize);
		params.put(StringDecryptor.decrypt(new byte[]{}, 130), interactionType);
		String activationType = String.valueOf(AdConstants.reportMode);
		params.put(StringDecoder.decode(new byte[]{}, 79), activationType);

		// 预加载的广告上报Base64编码后的名称
		if (adInfo.isPreloaded()) {
			AdItem adItem = adInfo.getReportConfig();
			if (adItem != null && adItem.isValid()) {
				String reportAdName = Base64.encodeToString(
						adItem.getName().getBytes(), Base64.NO_WRAP);
				params.put(StringDecryptor.decrypt(new byte[]{}, 86), reportAdName);
			}
		}

		// usageWay为1或2时，上报值为2或3，否则为1
		int adType = 1;
		if (adInfo.getExposureConfig() != null && adInfo.getExposureConfig().getUsageConfig() != null){
			int usageWay = adInfo.getExposureConfig().getUsageConfig().getUsageWay();
			if (usageWay == 1 || usageWay == 2) {
				adType = 1 + usageWay;
			}

		}
		String adSource = String.valueOf(adType);
		params.put(StringDecoder.decode(new byte[]{}, 175), adSource);

		String adClass = String.valueOf(adInfo.getCategory());
		params.put(StringDecoder.decode(new byte[]{}, 46), adClass);
		int type;
		if (adInfo.getTextConfig() == null){
			type = -1;
		}else {
			type = adInfo.getTextConfig().getType();
		}
		String animType = String.valueOf(type);
		params.put(StringDecoder.decode(new byte[]{}, 217), animType);
		AdResource adResource = adInfo.getFeedbackConfig();
		if (adResource != null && adResource.isEnabled() && adResource.isAvailable()){
			String animTitle = adResource.getTitle();
			params.put(StringDecryptor.decrypt(new byte[]{}, 217), animTitle);
			String animContent = adResource.getBrand();
			params.put(StringDecryptor.decrypt(new byte[]{}, 167), animContent);
			String minDislikeUrl = String.valueOf(adResource.getActionType());
			params.put(StringDecoder.decode(new byte[]{}, 59), minDislikeUrl);
		}
		long time = System.currentTimeMillis();
		String loadTime = String.valueOf(time - parseStartTime(adInfo.getRequestId()));
		params.put(StringDecoder.decode(new byte[]{}, 79), loadTime);
		String clickPosition = String.valueOf(time - adInfo.getExposureTime());
		params.put(StringDecryptor.decrypt(new byte[]{}, 136), clickPosition);
		CommonParamsHelper.addCommonParams(adInfo,params);
		String url = AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 180),params);

		AdRecord ad = new AdRecord(url, StringDecoder.decode(new byte[]{}, 114));
		ad.setToken(adInfo.getAdId());
		ad.setAppId(adInfo.getRequestId());
		ad.setPageUrl(errorMessage);
		ad.setModel(adInfo.getAlignment());
		ad.setDesc(adTypeDesc);

		dispatchReport(ad);
	}

	public static void reportAdWithCode(String appId, String token, String adSource, int adIndex, String adType, String cahceType, String erroMessage, String pageUrl, String md5, boolean isMaterialRequest){
		reportAdWithCode(appId, token, adSource, adIndex + "", adType, cahceType, erroMessage, pageUrl, md5, -999, 1, isMaterialRequest);
	}

	/**
	 * 广告请求及异常上报
	 * gcpCode为-999时不上报
	 */
	public static void reportAdWithCode(String appId, String token, String adSource, String adType, String version, String cacheType, String desc, String errorMessage, String pageUrl, int gcpCode, int gdpCode, boolean isMaterialRequest){
		Map<String, String> postBodyParams = new HashMap<>();
		String package_js = StringDecryptor.decrypt(new byte[]{}, 234);
		String adSource_js = StringDecryptor.decrypt(new byte[]{}, 158);
		postBodyParams.put(package_js, adSource_js);
		postBodyParams.put(StringDecoder.decode(new byte[]{}, 241), appId);
		if(isMaterialRequest){
			postBodyParams.put(StringDecoder.decode(new byte[]{}, 128),
					TextUtils.isEmpty(adType) ? StringDecoder.decode(new byte[]{}, 207) : adType);
		} else {
			postBodyParams.put(StringDecryptor.decrypt(new byte[]{}, 27), adType);
			postBodyParams.put(StringDecoder.decode(new byte[]{}, 141), adSource);
		}
		postBodyParams.put(StringDecoder.decode(new byte[]{}, 173), token);
		postBodyParams.put(StringDecoder.decode(new byte[]{}, 230), cacheType);
		postBodyParams.put(StringDecoder.decode(new byte[]{}, 193), version);
		postBodyParams.put(StringDecoder.decode(new byte[]{}, 92), pageUrl);
		if (-999 != gcpCode) {
			String r_codeSent = String.valueOf(gcpCode);
			postBodyParams.put(StringDecoder.decode(new byte[]{}, 81), r_codeSent);
		}

		String loadTime = String.valueOf(System.currentTimeMillis() - parseStartTime(errorMessage));
		postBodyParams.put(StringDecoder.decode(new byte[]{}, 188), loadTime);
		String md5no = String.valueOf(getCacheDuration(appId));
		postBodyParams.put(StringDecryptor.decrypt(new byte[]{}, 83), md5no);
		String lan = String.valueOf(gdpCode);
		postBodyParams.put(StringDecoder.decode(new byte[]{}, 182), lan);

		sendReport(errorMessage, desc, null, null, postBodyParams);
	}

	/**
	 * 解析字符串中第一段的时间戳，解析失败返回-1
	 */
	public static long parseStartTime(String strTimes) {
		long result = -1;
		if (!TextUtils.isEmpty(strTimes)) {
			String[] times = strTimes.split(StringDecoder.decode(new byte[]{}, 19));
			if (times != null && times.length > 0 && !TextUtils.isEmpty(times[0])) {
				try {
					result = Long.parseLong(times[0]);
				} catch (NumberFormatException e) {
					result = -1;
				}
			}
		}
		return result;
	}

	public static void reportAdStatus2(AdInfo adInfo, int adType){
		if (adInfo == null) {
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put(StringDecryptor.decrypt(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 196));
		String adSource = adInfo.getSource();
		params.put(StringDecryptor.decrypt(new byte[]{}, 190), adSource);
		String pkgName = adInfo.getPkgName();
		params.put(StringDecryptor.decrypt(new byte[]{}, 24), pkgName);
		String dlp2 = adInfo.getLandingUrl();
		params.put(StringDecoder.decode(new byte[]{}, 3), dlp2);

		if (adInfo.getTemplateConfig() != null) {
			String coverUrl = adInfo.getTemplateConfig().getCoverUrlOrIcon();
			params.put(StringDecryptor.decrypt(new byte[]{}, 63), coverUrl);
		}else {
			if(adInfo.getBidConfig() != null){
				String coverUrl  = adInfo.getBidConfig().getCoverUrl();
				params.put(StringDecoder.decode(new byte[]{}, 22), coverUrl);
			}
		}

		String textType = String.valueOf(adInfo.getTextConfig().getType());
		params.put(StringDecoder.decode(new byte[]{}, 1), textType);
		String adTypeDesc = String.valueOf(adInfo.getCategory());
		params.put(StringDecryptor.decrypt(new byte[]{}, 136), adTypeDesc);
		String biddingType = String.valueOf(adInfo.getBiddingType());
		params.put(StringDecoder.decode(new byte[]{}, 220), biddingType);
		String exposureRetryTime = String.valueOf(adType);
		params.put(StringDecoder.decode(new byte[]{}, 182), exposureRetryTime);
		String decode = AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 13), params);

		AdRecord ad = new AdRecord(decode, StringDecoder.decode(new byte[]{}, 44));
		ad.setAppId(adInfo.getRequestId());
		dispatchReport(ad);
	}

	public static void reportAdTrack(AdInfo adInfo, String token, String appId, String adUrl, String mediaId, long showTime, long timeId, long clickTime){
		Map<String, String> params = new HashMap<>();

		params.put(StringDecryptor.decrypt(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 67));
		String pkgName = String.valueOf(adInfo.getBiddingType());
		params.put(StringDecryptor.decrypt(new byte[]{}, 27), pkgName);
		params.put(StringDecoder.decode(new byte[]{}, 61), appId);
		params.put(StringDecryptor.decrypt(new byte[]{}, 27), token);
		String source = adInfo.getPkgName();
		params.put(StringDecoder.decode(new byte[]{}, 108), source);

		String exposureTime = String.valueOf(showTime);
		params.put(StringDecryptor.decrypt(new byte[]{}, 57), exposureTime);
		String exposureRetryTime = String.valueOf(timeId);
		params.put(StringDecryptor.decrypt(new byte[]{}, 115), exposureRetryTime);
		String clickRetryTime = String.valueOf(clickTime);
		params.put(StringDecoder.decode(new byte[]{}, 155), clickRetryTime);

		if (adInfo.getTemplateConfig() != null) {
			String coverUrl = adInfo.getTemplateConfig().getCoverUrlOrIcon();
			params.put(StringDecryptor.decrypt(new byte[]{}, 67), coverUrl);
		}
		sendReport(mediaId, adUrl, null, null, params);
	}

	/**
	 * 广告详情素材上报
	 */
	public static void reportAdDetail(AdInfo adInfo, AdRequestParams requestParams) {
		if (adInfo == null) {
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 8));
		String pkgName = adInfo.getPkgName();
		params.put(StringDecoder.decode(new byte[]{}, 63), pkgName);
		if (adInfo.getTemplateConfig() != null) {
			String coverUrl = adInfo.getTemplateConfig().getCoverUrlOrIcon();
			params.put(StringDecryptor.decrypt(new byte[]{}, 105), coverUrl);
		} else {
			if(adInfo.getBidConfig() != null) {
				String coverUrl = adInfo.getBidConfig().getCoverUrl();
				params.put(StringDecryptor.decrypt(new byte[]{}, 222), coverUrl);
			}
		}
		String mActivationRetryTime = adInfo.getLandingUrl();
		params.put(StringDecoder.decode(new byte[]{}, 99), mActivationRetryTime);
		String renderType = String.valueOf(adInfo.getTextConfig() == null ? -1 : adInfo.getTextConfig().getType());
		params.put(StringDecryptor.decrypt(new byte[]{}, 28), renderType);

		String biddingType = String.valueOf(adInfo.getBiddingType());
		params.put(StringDecryptor.decrypt(new byte[]{}, 207), biddingType);

		String host = "";
		if (requestParams != null) {
			host = requestParams.host;

			String networkType = String.valueOf(requestParams.networkType);
			params.put(StringDecoder.decode(new byte[]{}, 1), networkType);
			String versionId = String.valueOf(requestParams.versionId);
			params.put(StringDecoder.decode(new byte[]{}, 57), versionId);
			String interactionResult = String.valueOf(requestParams.interactionResult);
			params.put(StringDecoder.decode(new byte[]{}, 164), interactionResult);
			String cdkError = String.valueOf(requestParams.cdkError);
			params.put(StringDecryptor.decrypt(new byte[]{}, 197), cdkError);
			String osVersion = String.valueOf(requestParams.osVersion);
			params.put(StringDecryptor.decrypt(new byte[]{}, 144), osVersion);
			String selectorType = requestParams.selected ? String.valueOf(2) : String.valueOf(1);
			params.put(StringDecoder.decode(new byte[]{}, 19), selectorType);
			String referSdk = String.valueOf(requestParams.referSdk);
			params.put(StringDecoder.decode(new byte[]{}, 61), referSdk);
			String source = String.valueOf(requestParams.source);
			params.put(StringDecryptor.decrypt(new byte[]{}, 109), source);
			String token = requestParams.token;
			params.put(StringDecoder.decode(new byte[]{}, 56), token);
		}
		if(adInfo.getExtraInfo() != null){
			String md5no = adInfo.getExtraInfo().getTag();
			params.put(StringDecoder.decode(new byte[]{}, 24), md5no);
		}

		String activationType = String.valueOf(AdConstants.reportMode);
		params.put(StringDecoder.decode(new byte[]{}, 92), activationType);
		String adTypeDesc1 = String.valueOf(adInfo.getCategory());
		params.put(StringDecryptor.decrypt(new byte[]{}, 73), adTypeDesc1);
		if (adInfo.getSdkType() == 2) {
			int extValue = adInfo.isPreloaded() ? 2 : 1;
			params.put(StringDecryptor.decrypt(new byte[]{}, 137), String.valueOf(extValue));

			// 预加载的广告上报Base64编码后的名称
			if (adInfo.isPreloaded()) {
				AdItem adItem = adInfo.getReportConfig();
				if (adItem != null && adItem.isValid()) {
					String reportAdName = Base64.encodeToString(
							adItem.getName().getBytes(), Base64.NO_WRAP);
					params.put(StringDecryptor.decrypt(new byte[]{}, 25), reportAdName);
				}
			}
		}

		if (adInfo.getExtraInfo() != null) {
			String mBackUpUrl = adInfo.getExtraInfo().getKey();
			if(!TextUtils.isEmpty(mBackUpUrl)) {
				String strIsCache = String.valueOf(AdIdManager.getInstance().lookup
						(mBackUpUrl));
				params.put(StringDecryptor.decrypt(new byte[]{}, 179), strIsCache);
			}
		}
		// usageWay为1或2时，上报值为2或3，否则为1
		int adType = 1;
		if (adInfo.getExposureConfig() != null && adInfo.getExposureConfig().getUsageConfig() != null){
			int usageWay = adInfo.getExposureConfig().getUsageConfig().getUsageWay();
			if (usageWay == 1 || usageWay == 2) {
				adType = 1 + usageWay;
			}
		}
		String style = String.valueOf(adType);
		params.put(StringDecoder.decode(new byte[]{}, 123), style);
		String micrArea = String.valueOf(System.currentTimeMillis() - parseStartTime(adInfo.getRequestId()));
		params.put(StringDecryptor.decrypt(new byte[]{}, 47), micrArea);
		CommonParamsHelper.addCommonParams(adInfo,params);
		AdDisplayHelper.addDisplayParams(adInfo, params);
		sendReport(adInfo.getRequestId(), adInfo.getAdId(), host, null, params);
	}
}
