/*
 * Builds string maps of report parameters for ad events. createBaseParams holds the event type and
 * error code. addLocationParams adds coordinates and an optional Base64 extra to a given or new
 * map. buildReportParams collects fields and timing values from an AdInfo, then merges in the base
 * params. All numbers are stored as their decimal text.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.parser.constants.AdConstants;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class ReportParamsBuilder {

    /**
     * Returns a new map holding the event type and the error code as text, e.g. -1 becomes "-1".
     */
    public static Map<String, String> createBaseParams(String eventType, int errorCode) {
        Map<String, String> baseUrlParams = new HashMap<String, String>();
        baseUrlParams.put(StringDecoder.decode(new byte[]{},
                245), eventType);
        String strError = String.valueOf(errorCode);
        baseUrlParams.put(StringDecryptor.decrypt(new byte[]{}, 191), strError);
        return baseUrlParams;
    }

    public static Map<String, String> addLocationParams(double latitude, double longitude,
                                                        double accuracy, String extra,
                                                        Map<String, String> addMap) {
        // A null map is replaced by a new one; otherwise the caller's map is filled in place and
        // returned.
        Map<String, String> map = addMap;
        if (map == null) {
            map = new HashMap<String, String>();
        }

        // Doubles are joined with an empty string, so they take Java's default form, e.g. 0.0001
        // becomes "1.0E-4".
        String strAccuracy = accuracy + "";
        map.put(StringDecoder.decode(new byte[]{}, 142), strAccuracy);
        String strLatitude = latitude + "";
        map.put(StringDecryptor.decrypt(new byte[]{}, 18), strLatitude);
        String strLongitude = longitude + "";
        map.put(StringDecryptor.decrypt(new byte[]{}, 168), strLongitude);

        if (!TextUtils.isEmpty(extra)) {
            // The extra text is encoded with the platform default charset, then Base64 without
            // line breaks. A null or empty extra adds no entry.
            String param_extra = Base64.encodeToString(extra.getBytes(), Base64.NO_WRAP);
            map.put(StringDecryptor.decrypt(new byte[]{}, 229), param_extra);
        }
        return map;
    }

    /**
     * adItemData must be non-null. Item fields go in first, then the base params are merged with
     * putAll, so their values replace any earlier entry under the same key. The final put comes
     * after that merge.
     */
    public static Map<String, String> buildReportParams(AdInfo adItemData,
                                                        int reportPos, int showCount,
                                                        String type, int code, String details) {
        Map<String, String> map = new HashMap<String, String>();
        String strSource = adItemData.getSource();
        map.put(StringDecoder.decode(new byte[]{}, 213), strSource);
        String strReportPkgName = adItemData.getPkgName();
        map.put(StringDecoder.decode(new byte[]{}, 126), strReportPkgName);
        String urlShowCount = String.valueOf(showCount);
        map.put(StringDecoder.decode(new byte[]{}, 10), urlShowCount);
        String landingUrl = adItemData.getLandingUrl();
        map.put(StringDecryptor.decrypt(new byte[]{}, 250), landingUrl);

        map.put(StringDecryptor.decrypt(new byte[]{}, 161),
                String.valueOf(adItemData.getBiddingType()));

        // Only one of the template duration or the bid config name is added, and the template
        // takes priority.
        if (adItemData.getTemplateConfig() != null) {
            String reeportName = String.valueOf(adItemData.getTemplateConfig().getDuration());
            map.put(StringDecoder.decode(new byte[]{}, 120), reeportName);
        } else if (adItemData.getBidConfig() != null) {
            String advertiserName = adItemData.getBidConfig().getName();
            map.put(StringDecoder.decode(new byte[]{}, 137), advertiserName);
        }

        // -1 is stored when there is no text config.
        int value = -1;
        if (adItemData.getTextConfig() != null) {
            value = adItemData.getTextConfig().getValue();
        }
        map.put(StringDecryptor.decrypt(new byte[]{}, 124), String.valueOf(value));

        map.put(StringDecryptor.decrypt(new byte[]{}, 159), String.valueOf(AdConstants.defaultValue));
        int slotType = 1;
        map.put(StringDecoder.decode(new byte[]{}, 226), String.valueOf(slotType));
        map.put(StringDecoder.decode(new byte[]{}, 90), String.valueOf(reportPos));
        map.put(StringDecryptor.decrypt(new byte[]{}, 228), String.valueOf(adItemData.getSlotType()));
        // 距请求开始的时长
        long nowTime = System.currentTimeMillis();
        // Example: a parsed start time of 1000 ms and a current time of 4500 ms gives "3500".
        String showTime = String.valueOf(nowTime - AdReportHelper2.parseStartTime(adItemData.getStartTime()));
        map.put(StringDecoder.decode(new byte[]{}, 93), showTime);
        // 距曝光的时长
        String showDura = String.valueOf(nowTime - adItemData.getExposureTime());
        map.put(StringDecoder.decode(new byte[]{}, 26), showDura);
        if (!TextUtils.isEmpty(details)) {
            // Details are Base64-encoded without line breaks, in the same way as the location
            // extra.
            String param_details = Base64.encodeToString(details.getBytes(), Base64.NO_WRAP);
            map.put(StringDecoder.decode(new byte[]{}, 126), param_details);
        }

        Map<String, String> params = createBaseParams(type, code);
        map.putAll(params);

        map.put(StringDecryptor.decrypt(new byte[]{}, 238),
                StringDecryptor.decrypt(new byte[]{}, 211));
        return map;
    }
}
