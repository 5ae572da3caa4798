/*
 * Reports one ad event by turning each matching tracking entry of the ad into a record with its
 * URL macros filled in, storing it, and handing it to the report manager. The short overloads fill
 * missing positions and sizes with -999 and pass through to the full method. The full method drops
 * ads without materials, some type-9 ads and repeated clicks or shows, then works out a status
 * code. shouldSkipReport also sets the ad's clicked and shown flags, so a report call changes
 * state that later calls read.
 */
package com.vivo.mobilead.util;

import java.util.ArrayList;
import java.util.List;

import app.security.strings.StringDecoder;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.AdStat;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.ClickBehavior;
import com.vivo.ad.model.ItemOrder;
import com.vivo.ad.model.TouchArea;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.data.DbManager;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.event.AdEvent;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.net.HttpUtils;

/**
 * 广告事件上报工具类。
 */
public class AdEventReporter {
    public AdEventReporter() {
    }

    /**
     * Passes a null touch area, so no ClickBehavior is built for the URL macros.
     */
    public static void report(AdInfo adInfo, AdEvent adEvent,
        int vo, int vh,
        int pl, int pp,
        int tbw, int th,
        int tw, int dh,
        String pageUrl, AdFieldType fieldType) {
        report(adInfo, adEvent,
            vo, vh,
            pl, pp,
            tbw, th,
            tw, dh,
            null, pageUrl, fieldType);
    }

    /**
     * Every position and size argument is -999 and the field type is null; only the event and the
     * page URL carry data.
     */
    public static void report(AdInfo adInfo, AdEvent adEvent, String pageUrl) {
        report(adInfo, adEvent,
            -999, -999,
            -999, -999,
            -999, -999,
            -999, -999,
            pageUrl, null);
    }

    /**
     * The four given values go into the callee's third and fourth pairs (tbw, th, tw, dh), while
     * its first four slots get -999.
     */
    public static void report(
        AdInfo adInfo, AdEvent adEvent,
        int vo, int vh,
        int pl, int pp,
        String pageUrl
    ) {
        report(adInfo, adEvent,
            -999, -999,
            -999, -999,
            vo, vh,
            pl, pp,
            pageUrl, null);
    }

    public static void report(AdInfo adInfo, AdEvent adEvent,
        int vo, int vh,
        int pl, int pp,
        int tbw, int th,
        int tw, int dh,
        TouchArea touchArea, String pageUrl, AdFieldType fieldType) {
        // Uses source type 1, which is not 2, so a click sent through here sets the clicked flag.
        // The four request and material strings are empty.
        report(adInfo, adEvent,
            vo, vh,
            pl, pp,
            touchArea, tbw, th,
            tw, dh,
            pageUrl, 1, "", "", "", "", fieldType);
    }

    public static void report(AdInfo adInfo, AdEvent adEvent,
        int vo, int vh,
        int pl, int pp,
        TouchArea touchArea, int tbw, int th,
        int tw, int dh,
        String pageUrl, int sourceType,
        String req, String mtrls, String videoCovr, String bmd5, AdFieldType fieldType) {
        if (adInfo == null) {
            return;
        }
        AdConfig adConfig = adInfo.getExposureConfig();
        // When the exposure config has display type two, an ad of SDK type 9 is never reported.
        if (adConfig != null && adConfig.isDisplayTypeTwo()) {
            if (adInfo.getSdkType() == 9) {
                return;
            }
        }
        // With no materials there is no tracking entry to fill, so nothing is reported.
        if (adInfo.getMaterials() == null || adInfo.getMaterials().size() <= 0) {
            return;
        }
        // This check must come before any record is built, because it sets the reported flags that
        // make a second SHOW or CLICK for the same ad return here.
        if (shouldSkipReport(adInfo, adEvent, sourceType)) {
            return;
        }

        // Non-zero only for clicks. It is the same for every record of this call.
        int status = resolveReportCode(adInfo, adEvent);

        // Each material whose order equals the event's value is kept. For example, an event with
        // value 2 reports every entry with order 2, one record each.
        List<ItemOrder> clickOrders = new ArrayList<>();
        for (ItemOrder itemOrder : adInfo.getMaterials()) {
            if (itemOrder.getOrder() == adEvent.getValue()) {
                clickOrders.add(itemOrder);
            }
        }

        // Computed once and shared by all records of this event.
        final String extraValue = AdDisplayHelper.getExtraValue(adInfo, adEvent, fieldType);

        for (ItemOrder itemOrder : clickOrders) {
            // The label is the URL template. The timestamp is read again for each record. A touch
            // area becomes a ClickBehavior that keeps only its validity flag and duration, with
            // the three middle fields set to 0.
            AdRecord adRecord = new AdRecord(
                HttpUtils.fillUrlMacros(
                    itemOrder.getLabel(),
                    System.currentTimeMillis(),
                    status,
                    vo, vh,
                    pl, pp,
                    tbw, th, tw, dh,
                    touchArea == null ? null : new ClickBehavior(touchArea.isValid(), 0, 0, 0, (long) touchArea.getDuration()),
                    sourceType, req, mtrls, videoCovr, bmd5, extraValue),
                StringDecoder.decode(new byte[]{}, 84));

            // The record takes its type from the entry's weight and its position from the ad's
            // alignment. It is stored in the database before it is passed to the report manager.
            adRecord.setAdType(itemOrder.getWeight());
            adRecord.setErrorCode(1);
            adRecord.setModel(adEvent);
            adRecord.setPageUrl(pageUrl);
            adRecord.setPosition(adInfo.getAlignment());
            DbManager.getInstance().insert(adRecord);
            ReportManager.getInstance().report(adRecord);
        }
    }

    /**
     * A CLICK is skipped when the ad position is 0 or 1 and the ad is already marked clicked.
     * Otherwise the click is marked, except for source type 2, which can repeat. A SHOW is skipped
     * when the position is 0 or 2 and the ad is already shown; otherwise it is marked. A missing
     * exposure config counts as position 0, which removes duplicates for both events. Other events
     * are never skipped.
     */
    private static boolean shouldSkipReport(AdInfo adInfo, AdEvent adEvent, int sourceType) {
        if (adEvent == AdEvent.CLICK) {
            AdConfig adConfig = adInfo.getExposureConfig();
            int adPosition = adConfig != null ? adConfig.getAdPosition() : 0;

            if ((adPosition == 0 || adPosition == 1) && adInfo.getTextConfig().isClickReported()) {
                return true;
            }
            if (sourceType != 2) {
                adInfo.getTextConfig().setClickReported(true);
            }
            return false;
        }

        if (adEvent == AdEvent.SHOW) {
            AdConfig adConfig = adInfo.getExposureConfig();
            int adPosition = adConfig != null ? adConfig.getAdPosition() : 0;

            if ((adPosition == 0 || adPosition == 2) && adInfo.getTextConfig().isShowReported()) {
                return true;
            }
            adInfo.getTextConfig().setShowReported(true);
        }
        return false;
    }

    /**
     * Returns 0 for any non-click. Native style: 0 with no cache config, 1 if the package is not
     * installed, then 3 if the app info count is exactly 1, otherwise 2. Banner: 0 with no config,
     * 2 if installed, otherwise 4. Full screen gives 0, and anything else gives 3.
     */
    private static int resolveReportCode(AdInfo adInfo, AdEvent adEvent) {
        if (AdEvent.CLICK != adEvent) {
            return 0;
        }
        if (adInfo.isNativeStyle()) {
            AdInfo2 adInfo2 = adInfo.getCacheConfig();
            if (adInfo2 == null) {
                return 0;
            }
            if (!AdJumpUtils.isPackageInstalled(AdSdkManager.getInstance().getContext(), adInfo2.getIcon())) {
                return 1;
            }
            AdStat adStat = adInfo.getAppInfo();
            return (adStat == null || 1 != adStat.getCount()) ? 2 : 3;
        }

        if (adInfo.isBannerType()) {
            AppAdInfo appAdInfo = adInfo.getCacheConfig();
            if (appAdInfo == null) {
                return 0;
            }
            return AdJumpUtils.isPackageInstalled(AdSdkManager.getInstance().getContext(), appAdInfo.getLabel())
                ? 2
                : 4;
        }

        if (adInfo.isFullScreen()) {
            return 0;
        }
        return 3;
    }

    /**
     * Has no geometry and no touch area; only the source type, the request and material strings,
     * and the field type are passed through.
     */
    public static void report(AdInfo adInfo, AdEvent adEvent, String pageUrl, int sourceType,
        String req, String mtrls, String videoCovr, String bmd5, AdFieldType fieldType) {
        report(adInfo, adEvent,
            -999, -999,
            -999, -999,
            null, -999,
            -999, -999,
            -999,
            pageUrl, sourceType, req, mtrls, videoCovr, bmd5, fieldType);
    }

}
