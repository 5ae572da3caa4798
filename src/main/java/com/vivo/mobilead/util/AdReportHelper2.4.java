package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdResource;
import com.vivo.ad.model.AdStat;
import com.vivo.ad.model.TouchArea;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.cache.AdIdManager;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.parser.config.AdConstants;
import com.vivo.mobilead.unified.base.AdParams;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class AdReportHelper2 {

    /**
     * 组装参数并分发上报记录
     */
    public static void reportCustomEvent(final AdInfo adInfo, final String category, final String advertiser,
                                         final int source, final int stayDuration,
                                         final int bottomRightBarHide, final int startAdTime,
                                         final long hitAreaJson) {
        Map<String, String> args = new HashMap<String, String>();
        args.put(StringDecoder.decrypt(new byte[]{}, 251),
                StringDecryptor.decrypt(new byte[]{}, 105));
        args.put(StringDecryptor.decrypt(new byte[]{}, 57), advertiser);
        args.put(StringDecoder.decrypt(new byte[]{}, 119), String.valueOf(source));
        args.put(StringDecoder.decrypt(new byte[]{}, 0), String.valueOf(stayDuration));
        args.put(StringDecoder.decrypt(new byte[]{}, 34), String.valueOf(bottomRightBarHide));
        args.put(StringDecryptor.decrypt(new byte[]{}, 15), String.valueOf(startAdTime));
        args.put(StringDecoder.decrypt(new byte[]{}, 232), category);
        args.put(StringDecoder.decrypt(new byte[]{}, 133), String.valueOf(hitAreaJson));

        AdRecord adRecord = new AdRecord(
                AdRecord.buildUrl(StringDecryptor.decrypt(new byte[]{}, 58), args),
                StringDecoder.decrypt(new byte[]{}, 181));
        dispatchReport(adRecord);
    }

    /**
     * 异步上报广告事件
     */
    public static void reportAdAsync(final AdInfo adInfo, final int reportLevel,
                                     final int year, final String adTag, final String adTitle,
                                     final int level, final int count, final String slotId) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (adInfo == null) {
                    return;
                }
                Map<String, String> args = new HashMap<String, String>();
                args.put(StringDecoder.decrypt(new byte[]{}, 62),
                        StringDecoder.decrypt(new byte[]{}, 110));
                args.put(StringDecoder.decrypt(new byte[]{}, 53), slotId);
                args.put(StringDecryptor.decrypt(new byte[]{}, 167), adInfo.getPkgName());
                args.put(StringDecryptor.decrypt(new byte[]{}, 66), adInfo.getLandingUrl());
                args.put(StringDecoder.decrypt(new byte[]{}, 228), String.valueOf(
                        adInfo.getSellInfo() == null ? -1 : adInfo.getSellInfo().getSellType()));
                if (adInfo.getTemplateConfig() != null) {
                    args.put(StringDecoder.decrypt(new byte[]{}, 237),
                            adInfo.getTemplateConfig().getTemplateId());
                    args.put(StringDecryptor.decrypt(new byte[]{}, 252),
                            String.valueOf(level));
                    args.put(StringDecoder.decrypt(new byte[]{}, 183),
                            String.valueOf(count));
                } else if (adInfo.getBidConfig() != null) {
                    args.put(StringDecoder.decrypt(new byte[]{}, 162),
                            adInfo.getBidConfig().getBidId());
                }
                if (!SystemUtils.isVivoPhone() && adInfo.getCacheConfig() != null && !TextUtils.isEmpty(adInfo.getCacheConfig().getPackageName())) {
                    args.put(StringDecoder.decrypt(new byte[]{}, 204),
                            String.valueOf(PackageUtils.
                                    isPackageInstalled(SdkManager.getInstance().getContext(),
                                            adInfo.getCacheConfig().getPackageName())));
                }
                args.put(StringDecryptor.decrypt(new byte[]{}, 156), String.valueOf(reportLevel));
                args.put(StringDecoder.decrypt(new byte[]{}, 75), String.valueOf(adInfo.getBiddingType()));
                AdStat appInfo = adInfo.getAppInfo();
                if (1 == reportLevel) {
                    args.put(StringDecoder.decrypt(new byte[]{}, 209), appInfo != null ? appInfo.getLabel() : "");
                    args.put(StringDecoder.decrypt(new byte[]{}, 255), adTag);
                    args.put(StringDecoder.decrypt(new byte[]{}, 108), String.valueOf(year));
                }
                AdReportHelper2.report(adInfo.getReportTime(), adInfo.getAdId(), adTitle, null, args);
            }
        });
    }

    /**
     * 上报简单事件，其余参数取默认值 -999
     */
    public static void reportSimpleEvent(final AdInfo adInfo, String type, String adTag,
                                         String adTitle, int methodName, String pos, int duration) {
       reportEvent(adInfo, type, adTag, adTitle, methodName, pos, duration, -999, -999, -999, -999);
    }

    /**
     * 上报广告显示
     */
    public static void reportAdShow(AdInfo adInfo, int type, String adTag,
                                    String adTitle, String methodName, int versionId, int count, int hitBottomTime, int showTime) {
        if (adInfo == null) {
            return;
        }
        adInfo.setShowTime(System.currentTimeMillis());//保存广告展示时间
        Map<String, String> args = new HashMap<String, String>();
        args.put(StringDecryptor.decrypt(new byte[]{}, 234),
                StringDecoder.decrypt(new byte[]{}, 68));
        args.put(StringDecryptor.decrypt(new byte[]{}, 160), adTitle);
        args.put(StringDecryptor.decrypt(new byte[]{}, 38), adInfo.getPkgName());
        args.put(StringDecryptor.decrypt(new byte[]{}, 156), adInfo.getLandingUrl());
        if (hitBottomTime >= 0 && hitBottomTime != Integer.MAX_VALUE){
            args.put(StringDecryptor.decrypt(new byte[]{}, 187),
                    StringDecryptor.decrypt(new byte[]{}, 23));
        }
        args.put(StringDecoder.decrypt(new byte[]{}, 119), String.valueOf(versionId));
        if (count != -999){
            args.put(StringDecoder.decrypt(new byte[]{}, 253), String.valueOf(count));
        }
        if (adInfo.getTemplateConfig() != null) {
            args.put(StringDecoder.decrypt(new byte[]{}, 107),
                    adInfo.getTemplateConfig().getTemplateId());
            args.put(StringDecryptor.decrypt(new byte[]{}, 141),
                    String.valueOf(1));
        } else if (adInfo.getBidConfig() != null) {
            args.put(StringDecryptor.decrypt(new byte[]{}, 235),
                    adInfo.getBidConfig().getBidId());
        }
        args.put(StringDecoder.decrypt(new byte[]{}, 75), methodName);
        args.put(StringDecoder.decrypt(new byte[]{}, 99), String.valueOf(
                adInfo.getSellInfo() == null ? -1 : adInfo.getSellInfo().getSellType()));
        args.put(StringDecryptor.decrypt(new byte[]{}, 205), String.valueOf(adInfo.getBiddingType()));
        args.put(StringDecryptor.decrypt(new byte[]{}, 225), String.valueOf(type));

        if (adInfo.getSdkType() == 9) {
            args.put(StringDecoder.decrypt(new byte[]{}, 111), String.valueOf(adInfo.getSlotType()));
        }
        //是否是预加载
        if (adInfo.isPreloaded()){
            AdItem adItem = adInfo.getReportConfig();
            if (adItem != null && adItem.isValid()){
                args.put(StringDecryptor.decrypt(new byte[]{}, 231),
                        Base64.encodeToString(adItem.getName().getBytes(), Base64.NO_WRAP));
            }
        }
        // 标签类型为 1 或 2 时上报其值加一，否则上报 1
        args.put(StringDecryptor.decrypt(new byte[]{}, 196),
                String.valueOf(((adInfo.getExposureConfig() == null || adInfo.getExposureConfig().getLabelInfo() == null) ? 1 :
                        (adInfo.getExposureConfig().getLabelInfo().getLabelType() == 1 || adInfo.getExposureConfig().getLabelInfo().getLabelType() == 2) ? adInfo.getExposureConfig().getLabelInfo().getLabelType() + 1 : 1)));

        if (adInfo.getSdkType() == 9) {
            AdResource feedbackConfig = adInfo.getFeedbackConfig();
            if (feedbackConfig != null && feedbackConfig.isFinished()) {
                args.put(StringDecoder.decrypt(new byte[]{}, 68), feedbackConfig.isAutoPlay() ?
                        String.valueOf(1) :
                        String.valueOf(0));
            }
        }
        args.put(StringDecryptor.decrypt(new byte[]{}, 54), String.valueOf(System.currentTimeMillis() - adInfo.getExposureTime()));
        args.put(StringDecoder.decrypt(new byte[]{}, 255), String.valueOf(System.currentTimeMillis() - getLoadTime(adInfo.getReportTime())));
        CommonParamsHelper.addCommonParams(adInfo, args);
        if (showTime != -1){
            args.put(StringDecryptor.decrypt(new byte[]{}, 28), String.valueOf(showTime));
        }
        sendReport(adInfo.getReportTime(), adInfo.getAdId(), adTag, null, args);
    }

    /**
     * 通用模型上报
     */
    public static void reportModelEvent(AdInfo adInfo, AdRequestParams adModel, boolean isAsync) {
        reportModelEventWithFlags(adInfo, adModel, isAsync, false);
    }

    /**
     * 通用模型上报
     */
    public static void reportModelEventWithFlags(AdInfo adInfo, AdRequestParams adModel,
                                                 boolean badPermissions, boolean fullScreenAd) {
        reportModelDetail(adInfo, adModel, null, badPermissions, fullScreenAd,
                "", -1, null);
    }

    /**
     * 通用模型上报
     */
    public static void reportModelEventSimple(AdInfo adInfo, AdRequestParams adModel,
                                              TouchArea adItem, boolean isAsync) {
        reportModelDetail(adInfo, adModel, null, isAsync, false,
                "", -1, null);
    }

    /**
     * 通用模型上报
     */
    public static void reportModelDetail(AdInfo adInfo, AdRequestParams adModel, TouchArea touchArea,
                                         boolean isinitSuccess, boolean fullScreenAd, String title,
                                         int action, Map<String, String> args) {
        if (adInfo == null || adModel == null) {
            return;
        }
        Map<String, String> arguments = new HashMap<String, String>();
        if (args != null) {
            arguments.putAll(args);
        }
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 128),
                StringDecryptor.decrypt(new byte[]{}, 207));
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 122), adInfo.getPkgName());

        if (adInfo.getTemplateConfig() != null) {
            arguments.put(StringDecoder.decrypt(new byte[]{}, 17), adInfo.getTemplateConfig().getTemplateId());
        } else if (adInfo.getBidConfig() != null) {
            arguments.put(StringDecoder.decrypt(new byte[]{}, 72), adInfo.getBidConfig().getBidId());
        }

        arguments.put(StringDecoder.decrypt(new byte[]{}, 2), adModel.token);
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 150), String.valueOf(adModel.platform));
        arguments.put(StringDecoder.decrypt(new byte[]{}, 39), String.valueOf(adModel.width));
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 59), String.valueOf(adModel.height));
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 71), String.valueOf(adModel.adCount));
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 209), String.valueOf(adModel.number));
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 195), adModel.confirmDownload ? String.valueOf(2) : String.valueOf(1));
        arguments.put(StringDecoder.decrypt(new byte[]{}, 188), String.valueOf(adModel.confirmPolicy));
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 181), String.valueOf(adModel.viewType));
        if (adInfo.getCacheConfig() != null){
            arguments.put(StringDecoder.decrypt(new byte[]{}, 83), adInfo.getCacheConfig().getLogoUrl());
        }
        arguments.put(StringDecoder.decrypt(new byte[]{}, 198), adInfo.getLandingUrl());
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 66), String.valueOf(
                adInfo.getSellInfo() == null ? -1 : adInfo.getSellInfo().getSellType()));
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 7), String.valueOf(adInfo.getBiddingType()));

        if (adInfo.getSdkType() == 5) {
            arguments.put(StringDecoder.decrypt(new byte[]{}, 222), fullScreenAd ? String.valueOf(2) : String.valueOf(1));
        }
        if (adInfo.getCacheConfig() != null) {
            String packageName = adInfo.getCacheConfig().getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                arguments.put(StringDecoder.decrypt(new byte[]{}, 43),
                        String.valueOf(AdIdManager.getInstance().getCacheStatus(packageName)));
            }
        }

        AdResource feedbackConfig = adInfo.getFeedbackConfig();
        if (feedbackConfig != null && feedbackConfig.isFinished() && feedbackConfig.isAutoPlay()) {
            if (!TextUtils.isEmpty(title)) {
                arguments.put(StringDecoder.decrypt(new byte[]{}, 109), title);
            }
            if (action != -1) {
                arguments.put(StringDecryptor.decrypt(new byte[]{}, 243), String.valueOf(action));
            }
            arguments.put(StringDecoder.decrypt(new byte[]{}, 155), feedbackConfig.getTitle());
            arguments.put(StringDecoder.decrypt(new byte[]{}, 132), feedbackConfig.getBrand());
            arguments.put(StringDecoder.decrypt(new byte[]{}, 145), String.valueOf(feedbackConfig.getActionType()));
        } else {
            arguments.put(StringDecryptor.decrypt(new byte[]{}, 145), adModel.confirmDownload ? String.valueOf(2) : String.valueOf(1));
        }

        arguments.put(StringDecryptor.decrypt(new byte[]{}, 69), String.valueOf(AdConstants.version));
        if (adModel.platform == 0 && adInfo.getSdkType() == 2) {
            arguments.put(StringDecryptor.decrypt(new byte[]{}, 50),
                    String.valueOf(getAdStyle(adInfo)));
        }
        //是否是预加载
        if (adInfo.isPreloaded()){
            AdItem adItem = adInfo.getReportConfig();
            if (adItem != null && adItem.isValid()){
                arguments.put(StringDecryptor.decrypt(new byte[]{}, 10),
                        Base64.encodeToString(adItem.getName().getBytes(), Base64.NO_WRAP));
            }
        }
        if (AdCheckUtils.isEligible(adInfo)) {
            arguments.put(StringDecoder.decrypt(new byte[]{}, 131), isinitSuccess ? String.valueOf(1) : String.valueOf(0));
        }
        if (adInfo.getSdkType() == 2) {
            arguments.put(StringDecoder.decrypt(new byte[]{}, 214),
                    adInfo.isPreloaded() ? String.valueOf(2) : String.valueOf(1));
            if (adInfo.isPreloaded()) {
                AdItem adItem = adInfo.getReportConfig();
                if (adItem != null && adItem.isValid()){
                    arguments.put(StringDecoder.decrypt(new byte[]{}, 143),
                            Base64.encodeToString(adItem.getName().getBytes(), Base64.NO_WRAP));
                }
            }
        }
        // 标签类型为 1 或 2 时上报其值加一，否则上报 1
        arguments.put(StringDecoder.decrypt(new byte[]{}, 173),
                String.valueOf(((adInfo.getExposureConfig() == null || adInfo.getExposureConfig().getLabelInfo() == null) ? 1 :
                        (adInfo.getExposureConfig().getLabelInfo().getLabelType() == 1 || adInfo.getExposureConfig().getLabelInfo().getLabelType() == 2) ? adInfo.getExposureConfig().getLabelInfo().getLabelType() + 1 : 1)));
        arguments.put(StringDecryptor.decrypt(new byte[]{}, 156), String.valueOf(System.currentTimeMillis() - getLoadTime(adInfo.getReportTime())));
        CommonParamsHelper.addCommonParams(adInfo, arguments);
        AdDisplayHelper.addStatusParams(adInfo, arguments);
        sendReport(adInfo.getReportTime(), adInfo.getAdId(),
                adModel.tag, null, arguments);
    }

    /**
     * 从 AdParams 中取出来源与开屏方向后上报
     */
    public static void reportAdParams(AdInfo adInfo, AdParams params, int hitBottomTime, int showTime,
                                      String versionIds, long endTime, String interactSDKVersion, int threeShowCount) {
        if (params == null){
            return;
        }

        reportAdParamsDetail(adInfo, hitBottomTime, showTime, params.getSourceAppend(), versionIds,
                params.getSplashOrientation(), endTime, interactSDKVersion, threeShowCount);
    }
}
