package com.vivo.mobilead.util;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.data.DbManager;
import com.vivo.mobilead.manager.ReportManager;
import org.json.JSONObject;

// Builds report records and hands them to the local store and the report manager.
public class AdReportHelper {

    public static void reportLoadResult(String detail, String positionId, String source, String token, int extraCode,
            int adType, int renderType, int resultCode, int subCode, int count, int optionalCode, int value,
            boolean primary) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put(StringDecoder.decode(new byte[]{}, 67),
                        StringDecoder.decode(new byte[]{}, 189));
                map.put(StringDecoder.decode(new byte[]{}, 64), detail);
                map.put(StringDecryptor.decrypt(new byte[]{}, 195), String.valueOf(resultCode));
                map.put(StringDecoder.decode(new byte[]{}, 149), String.valueOf(renderType));
                map.put(StringDecoder.decode(new byte[]{}, 121), String.valueOf(adType));
                map.put(StringDecoder.decode(new byte[]{}, 216), String.valueOf(subCode));
                // the key for value depends on the flag
                if (primary) {
                    map.put(StringDecoder.decode(new byte[]{}, 148), String.valueOf(value));
                } else {
                    map.put(StringDecoder.decode(new byte[]{}, 116), String.valueOf(value));
                }
                map.put(StringDecryptor.decrypt(new byte[]{}, 122), String.valueOf(count));
                // -1 means the value is not set
                if (optionalCode != -1) {
                    map.put(StringDecryptor.decrypt(new byte[]{}, 128), String.valueOf(optionalCode));
                }
                if (extraCode != -1) {
                    map.put(StringDecoder.decode(new byte[]{}, 119), String.valueOf(extraCode));
                }
                String elapsed = String.valueOf(System.currentTimeMillis() - AdReportHelper.parseStartTime(positionId));
                map.put(StringDecryptor.decrypt(new byte[]{}, 87), elapsed);
                AdReportHelper.report(positionId, source, token, null, map);
            }
        });
    }

    public static void reportTokenEvent(String token) {
        Map<String, String> map = new HashMap<>();
        map.put(StringDecryptor.decrypt(new byte[]{}, 23), StringDecryptor.decrypt(new byte[]{}, 14));
        map.put(StringDecryptor.decrypt(new byte[]{}, 141),
                StringDecoder.decode(new byte[]{}, 26));
        AdRecord record = new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 77),
                map), StringDecryptor.decrypt(new byte[]{}, 100));
        record.setToken(token);
        record.setRequestId(StringDecoder.decode(new byte[]{}, 32));
        dispatchReport(record);
    }

    public static void reportAdResult(AdInfo adInfo, String requestId, String result, long startTime, long endTime,
            String reason, int type) {
        if (adInfo == null) {
            return;
        }
        // errors while building the record are ignored
        try {
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, 81),
                    StringDecoder.decode(new byte[]{}, 251));
            map.put(StringDecoder.decode(new byte[]{}, 68), requestId);
            map.put(StringDecoder.decode(new byte[]{}, 133), String.valueOf(type));
            // the times are only sent for type 1
            if (1 == type) {
                map.put(StringDecoder.decode(new byte[]{}, 194), String.valueOf(startTime));
                map.put(StringDecryptor.decrypt(new byte[]{}, 239), String.valueOf(endTime));
            }
            map.put(StringDecryptor.decrypt(new byte[]{}, 213), String.valueOf(adInfo.getAdType()));
            map.put(StringDecoder.decode(new byte[]{}, 46), reason);
            map.put(StringDecoder.decode(new byte[]{}, 203), result);
            AdRecord record = new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 179), map),
                    StringDecoder.decode(new byte[]{}, 100));
            record.setSource(adInfo.getSource());
            record.setPositionId(adInfo.getPositionId());
            record.setRequestId(requestId);
            dispatchReport(record);
        } catch (Exception e) {
        }
    }

    private static void saveAndReport(String positionId, String source, String token, JSONObject extra,
            Map<String, String> map) {
        AdRecord record = new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 221), map),
                StringDecoder.decode(new byte[]{}, 249));
        record.setPositionId(positionId);
        record.setToken(token);
        record.setSource(source);
        if (map != null) {
            record.setRequestId(map.get(StringDecoder.decode(new byte[]{}, 206)));
        }
        if (extra != null) {
            record.setExtra(extra.toString());
        }
        DbManager.getInstance().insert(record);
        ReportManager.getInstance().reportRecord(record);
    }

    public static void reportRequestResult(String source, String positionId, String requestId, String detail, int adType,
            int renderType, int resultCode, int subCode, String reason, int value, boolean primary) {
        Map<String, String> map = new HashMap<>();
        map.put(StringDecryptor.decrypt(new byte[]{}, 248),
                StringDecoder.decode(new byte[]{}, 211));
        map.put(StringDecryptor.decrypt(new byte[]{}, 38), requestId);
        map.put(StringDecryptor.decrypt(new byte[]{}, 9), detail);
        map.put(StringDecoder.decode(new byte[]{}, 59), String.valueOf(adType));
        map.put(StringDecryptor.decrypt(new byte[]{}, 228), String.valueOf(renderType));
        map.put(StringDecoder.decode(new byte[]{}, 151), String.valueOf(resultCode));
        map.put(StringDecryptor.decrypt(new byte[]{}, 174), String.valueOf(subCode));
        map.put(StringDecoder.decode(new byte[]{}, 242), reason);
        // the key for value depends on the flag
        if (primary) {
            map.put(StringDecoder.decode(new byte[]{}, 17), String.valueOf(value));
        } else {
            map.put(StringDecoder.decode(new byte[]{}, 178), String.valueOf(value));
        }
        String elapsed = String.valueOf(System.currentTimeMillis() - parseStartTime(positionId));
        map.put(StringDecryptor.decrypt(new byte[]{}, 102), elapsed);
        map.put(StringDecoder.decode(new byte[]{}, 98), String.valueOf(getCacheDuration(requestId)));
        AdRecord record = new AdRecord(AdRecord.applyParams(StringDecryptor.decrypt(new byte[]{}, 111),
                map), StringDecoder.decode(new byte[]{}, 188));
        record.setSource(source);
        record.setPositionId(positionId);
        record.setRequestId(requestId);
        dispatchReport(record);
    }

    public static void reportAdProperty(AdInfo adInfo, String key, String value) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(StringDecryptor.decrypt(new byte[]{}, 8),
                StringDecoder.decode(new byte[]{}, 176));
        map.put(StringDecryptor.decrypt(new byte[]{}, 43), adInfo.getAdId());
        map.put(key, value);
        AdRecord record = new AdRecord(AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 95), map),
                StringDecryptor.decrypt(new byte[]{}, 106));
        record.setSource(adInfo.getSource());
        record.setPositionId(adInfo.getPositionId());
        record.setRequestId(adInfo.getRequestId());
        dispatchReport(record);
    }

    public static void reportAdDetail(AdInfo adInfo, String token) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 155),
                StringDecryptor.decrypt(new byte[]{}, 70));
        map.put(StringDecryptor.decrypt(new byte[]{}, 31), adInfo.getRequestId());
        map.put(StringDecoder.decode(new byte[]{}, 38), adInfo.getMaterialId());
        map.put(StringDecryptor.decrypt(new byte[]{}, 10), adInfo.getAdId());
        map.put(StringDecoder.decode(new byte[]{}, 249), String.valueOf(adInfo.getAdStyle()));
        if (adInfo.getVideo() != null) {
            map.put(StringDecryptor.decrypt(new byte[]{}, 89), adInfo.getVideo().getVideoId());
        } else if (adInfo.getAppInfo() != null) {
            map.put(StringDecoder.decode(new byte[]{},
                    75), adInfo.getAppInfo().getAppPackage());
        }
        map.put(StringDecoder.decode(new byte[]{},
                249), String.valueOf(adInfo.getAdConfig().getType()));
        AdRecord record = new AdRecord(AdRecord.applyParams(StringDecoder.decode(new byte[]{}, 143), map),
                StringDecoder.decode(new byte[]{}, 156));
        record.setPositionId(adInfo.getPositionId());
        record.setToken(token);
        record.setSource(adInfo.getSource());
        DbManager.getInstance().insert(record);
        ReportManager.getInstance().reportRecord(record);
    }
}
