package com.vivo.mobilead.util;
import android.text.TextUtils;
import android.util.Base64;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdResource;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.cache.AdIdManager;
import com.vivo.mobilead.storage.AdCacheManager;
import com.vivo.mobilead.entity.AdCacheEntry;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.unified.base.AdParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class AdReportHelper2 {

    public static void reportWithParams(AdInfo info, AdParams params, int position, int errorCode, String errorMsg,
            long retryTimes, String apiName, int sdkVersionCode) {
        if (params == null) {
            return;
        }

        reportAdSlot(info, position, errorCode, params.getSourceAppend(), errorMsg, params.getSplashOrientation(),
                retryTimes, apiName, sdkVersionCode);
    }

    public static void reportAdSlot(final AdInfo info, final int position, final int errorCode, final String sourceAppend,
            final String errorMsg, final int splashOrientation, final long retryTimes, final String apiName,
            final int sdkVersionCode) {
        if (info == null) {
            return;
        }
        final Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 205));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 220), errorMsg);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 158), info.getAdId());
        params.put(StringDecoder.decode(new byte[]{}, 66), info.getTrackId());
        params.put(StringDecoder.decode(new byte[]{}, 196), String.valueOf(retryTimes));
        params.put(StringDecoder.decode(new byte[]{}, 31), String.valueOf(sdkVersionCode));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 255), apiName);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 1), String.valueOf(splashOrientation));
        params.put(StringDecoder.decode(new byte[]{}, 142), String.valueOf(info.getAdSource().getType()));
        
        if (info.getPositionInfo() != null) {
            params.put(StringDecryptor.decrypt2(new byte[]{}, 8), String.valueOf(1));
            params.put(StringDecoder.decode(new byte[]{}, 241), info.getPositionInfo().getPositionId());
        } else if (info.getBidInfo() != null) {
            params.put(StringDecryptor.decrypt2(new byte[]{}, 222), info.getBidInfo().getPositionId());
        }
        
        if (info.getAdStyle() == 2) {
            params.put(StringDecryptor.decrypt2(new byte[]{}, 114), String.valueOf(position));
            if (position == 2) {
                params.put(StringDecoder.decode(new byte[]{}, 155), String.valueOf(errorCode));
            }
            params.put(StringDecoder.decode(new byte[]{}, 90), info.isThirdParty() ? String.valueOf(2) : String.valueOf(1));
        }
        
        if (info.isThirdParty()) {
            AdItem adItem = info.getAdItem();
            if (adItem != null && adItem.isEnabled()) {
                String tpName = adItem.getName();
                tpName = Base64.encodeToString(tpName.getBytes(), Base64.NO_WRAP);
                params.put(StringDecryptor.decrypt2(new byte[]{}, 148), tpName);
            }
        }
        
        params.put(StringDecryptor.decrypt2(new byte[]{}, 230), String.valueOf(info.getBidType()));
        
        params.put(StringDecoder.decode(new byte[]{}, 125), String.valueOf(getAdType(info)));
        long now = System.currentTimeMillis();
        params.put(StringDecoder.decode(new byte[]{}, 188), String.valueOf(now - parseStartTime(info.getRequestId())));
        params.put(StringDecoder.decode(new byte[]{}, 114), String.valueOf(now - info.getReceiveTime()));
        params.put(StringDecoder.decode(new byte[]{}, 37), String.valueOf(info.isPreloaded() ? System.currentTimeMillis() - info.getPreloadTime() : info.getExtra().getCostTime()));
        
        CommonParamsHelper.addCommonParams(info, params);
        AdDisplayHelper.addStatusParams(info, params);

        AdRecord record = new AdRecord(AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 162), params), StringDecryptor.decrypt2(new byte[]{}, 223));
        record.setToken(info.getToken());
        record.setAppId(info.getRequestId());
        record.setPageUrl(sourceAppend);
        record.setDesc(errorMsg);
        dispatchReport(record);
    }

    public static void reportWithoutDurations(AdInfo info, int source, String apiName, String errorMsg) {
        reportWithDurations(info, source, apiName, errorMsg, (List<Long>) null);
    }

    public static void reportWithDurations(AdInfo info, int source, String apiName, String errorMsg,
            List<Long> retryTimes) {
        if (info == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (retryTimes != null && retryTimes.size() > 0) {
            long mockTime = 0;
            for (Long time : retryTimes) {
                mockTime += time;
            }
            params.put(StringDecoder.decode(new byte[]{}, 60), String.valueOf(mockTime));
            params.put(StringDecryptor.decrypt2(new byte[]{}, 153), String.valueOf(retryTimes.size()));
        }

        if (info.getAdStyle() == 9 && info.getPositionInfo() != null && !TextUtils.isEmpty(info.getPositionInfo().getCacheKey())) {
            String cacheId = info.getPositionInfo().getCacheKey();
            AdCacheEntry entry = AdCacheManager.getInstance().getCacheEntry(cacheId);
            if (entry != null) {
                String value = AdManager2.getInstance().isInitialized() ? AdCacheManager.getInstance().getCachedValue(cacheId) : "";
                params.put(StringDecryptor.decrypt2(new byte[]{}, 192), String.valueOf((TextUtils.isEmpty(value) ? 0 : 1)));
                params.put(StringDecoder.decode(new byte[]{}, 222), String.valueOf(entry.hitCount));
                params.put(StringDecryptor.decrypt2(new byte[]{}, 239), String.valueOf(entry.version));
                params.put(StringDecoder.decode(new byte[]{}, 128), entry.token);
            }
        }
        params.put(StringDecoder.decode(new byte[]{}, 44), StringDecryptor.decrypt2(new byte[]{}, 20));

        params.put(StringDecoder.decode(new byte[]{}, 31), info.getTrackId());
        params.put(StringDecryptor.decrypt2(new byte[]{}, 88), errorMsg);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 252), info.getAdId());
        
        if (info.getPositionInfo() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 111), info.getPositionInfo().getPositionId());
        } else if (info.getBidInfo() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 115), info.getBidInfo().getPositionId());
        }
        
        params.put(StringDecoder.decode(new byte[]{}, 223), String.valueOf(info.getAdSource() == null ? -1 : info.getAdSource().getType()));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 178), String.valueOf(info.getBidType()));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 108), String.valueOf(source));
        sendReport(info.getRequestId(), info.getToken(), apiName, null, params);
    }

    public static void reportWithMaterial(AdInfo adInfo, int source, AdRequestParams reqParams,
            String materialPath) {
        reportAdEvent(adInfo, source, reqParams, materialPath, false, "");
    }

    public static void reportMaterialDetail(AdInfo adInfo, AdRequestParams params, String valueType,
            String defaultBg, String version, int aspectRatio, String eventId) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 27));
        mParams.put(StringDecryptor.decrypt2(new byte[]{}, 73), adInfo.getAdId());
        if (adInfo.getPositionInfo() != null) {
            mParams.put(StringDecryptor.decrypt2(new byte[]{}, 97), adInfo.getPositionInfo().getPositionId());
        }

        mParams.put(StringDecoder.decode(new byte[]{}, 208), adInfo.getTrackId());
        mParams.put(StringDecoder.decode(new byte[]{}, 253), String.valueOf(adInfo.getBidType()));
        if (params != null) {
            mParams.put(StringDecoder.decode(new byte[]{}, 112), params.packageName);
            mParams.put(StringDecoder.decode(new byte[]{}, 85), String.valueOf(params.requestType));
            mParams.put(StringDecoder.decode(new byte[]{}, 149), String.valueOf(params.width));
            mParams.put(StringDecryptor.decrypt2(new byte[]{}, 9), String.valueOf(params.height));
            mParams.put(StringDecryptor.decrypt2(new byte[]{}, 10), String.valueOf(params.orientation));
            mParams.put(StringDecoder.decode(new byte[]{}, 184), String.valueOf(params.adCount));
            mParams.put(StringDecoder.decode(new byte[]{}, 95), String.valueOf(params.extraFlag));
            mParams.put(StringDecoder.decode(new byte[]{}, 39), String.valueOf(params.version));
        }

        if (adInfo.getAppInfo() != null) {
            mParams.put(StringDecoder.decode(new byte[]{}, 28), adInfo.getAppInfo().getVersion());
        }

        AdResource resource = adInfo.getResource();
        if (resource != null) {
            if (resource.isEnabled() && resource.isImage()) {
                if (!TextUtils.isEmpty(valueType)) {
                    mParams.put(StringDecryptor.decrypt2(new byte[]{}, 225), valueType);
                }

                if (aspectRatio != -1) {
                    mParams.put(StringDecryptor.decrypt2(new byte[]{}, 113), String.valueOf(aspectRatio));
                }

                mParams.put(StringDecryptor.decrypt2(new byte[]{}, 8), resource.getResourceId());
                mParams.put(StringDecoder.decode(new byte[]{}, 67), resource.getResourceUrl());
                mParams.put(StringDecoder.decode(new byte[]{}, 90), String.valueOf(resource.getResourceType()));
            }

            if (adInfo.getAdStyle() == 9) {
                mParams.put(StringDecoder.decode(new byte[]{}, 84), resource.isImage() ? String.valueOf(1) : String.valueOf(0));
            }

        }

        mParams.put(StringDecryptor.decrypt2(new byte[]{}, 210), defaultBg);
        if (adInfo.getAppInfo() != null) {
            String netId = adInfo.getAppInfo().getPackageName();
            if (!TextUtils.isEmpty(netId)) {
                mParams.put(StringDecoder.decode(new byte[]{}, 196), String.valueOf(AdIdManager.getInstance().getIdValue(netId)));
            }
        }
        mParams.put(StringDecryptor.decrypt2(new byte[]{}, 96), String.valueOf(adInfo.getAdSource() != null ? adInfo.getAdSource().getType() : -1));
        
        if (adInfo.getAdStyle() == 9) {
            mParams.put(StringDecoder.decode(new byte[]{}, 228), String.valueOf(adInfo.getRenderType()));
        }

        if (!TextUtils.isEmpty(version)) {
            mParams.put(StringDecryptor.decrypt2(new byte[]{}, 93), version);
        }

        if (!TextUtils.isEmpty(eventId)) {
            String eventStr = android.util.Base64.encodeToString(eventId.getBytes(), Base64.NO_WRAP);
            mParams.put(StringDecryptor.decrypt2(new byte[]{}, 29), eventStr);
        }


        String resourceLoadTime = String.valueOf((System.currentTimeMillis() - parseStartTime(adInfo.getRequestId())));
        mParams.put(StringDecoder.decode(new byte[]{}, 230), resourceLoadTime);
        CommonParamsHelper.addCommonParams(adInfo, mParams);
        sendReport(adInfo.getRequestId(), adInfo.getToken(), "", null, mParams);
    }

    public static void reportAdEvent(AdInfo adInfo, int source, AdRequestParams reqParams, String materialPath, boolean ignoreVersion,
            String invalidType, int aspectRatio) {
        reportAdWithExtras(adInfo, source, reqParams, materialPath, ignoreVersion, invalidType, aspectRatio, null);
    }

    public static void reportAdWithExtras(AdInfo adInfo, int source, AdRequestParams reqParams, String materialPath, boolean ignoreVersion,
            String invalidType, int aspectRatio, Map<String, String> extras) {
        reportAdWithExtras(adInfo, source, reqParams, materialPath, ignoreVersion, invalidType, aspectRatio, extras, Integer.MAX_VALUE);
    }
}
