/*
 * Callable whose constructor builds the whole parameter map for an ad-list request and wraps it in
 * an EncryptedRequest with an AdListParser; call() later runs that request through HttpRequestTask
 * and returns the parsed AdInfo list. Because all parameters are gathered in the constructor,
 * device, screen and setting values are the ones read at construction, not at execution. Results
 * reach the caller twice: through the AdRequestListener callback and as the return value of call,
 * which is null when a RequestException occurs.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.config.AdConfigHelper;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.ScreenInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdSettings;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.manager.ScreenInfoManager;
import com.vivo.mobilead.model.AdApiConfig;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.ConfigFetcher;
import com.vivo.mobilead.util.DeviceInfo2;
import com.vivo.mobilead.util.DeviceInfoHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static app.security.strings.StringDecoder.decode;
import static app.security.strings.StringDecryptor.decrypt2;

public class AdRequestTask implements Callable<List<AdInfo>> {

    private EncryptedRequest request;
    private AdRequestListener callback;
    private String sourceId;
    private String requestId;
    private String reportType ;

    public AdRequestTask(String sourceId,
                         String slotId,
                         int adType,
                         int size,
                         int scenes,
                         int reusedWidth,
                         int reusedHeight,
                         String reqId,
                         Map<String, String> params,
                         HashMap<String, String> vastTags,
                         AdRequestListener callback,
                         int isVideoPop,
                         int pageIndex,
                         String sdkVersion,
                         String appRandomId,
                         int streamingPlay,
                         int publishType) {
        this.callback = callback;
        this.requestId = reqId;
        this.sourceId = sourceId;
        // The readable ad type name is kept and passed to HttpRequestTask in call().
        reportType = AdUtils.getAdTypeName(adType);
        HashMap<String, String> requestParams = new HashMap<>();

        requestParams.put(decrypt2(new byte[]{}, 64), sourceId);
        requestParams.put(decrypt2(new byte[]{}, 236), sdkVersion);

        // Caller params are merged after the source id and SDK version, so a caller entry under
        // either of those keys replaces it, while every put below overrides a caller entry with
        // the same key.
        if (null != params) {
            requestParams.putAll(params);
        }
        // -1 means no page index, and then the entry is left out entirely.
        if (pageIndex != -1) {
            requestParams.put(decrypt2(new byte[]{}, 191), String.valueOf(pageIndex));
        }
        if (!TextUtils.isEmpty(appRandomId)) {
            requestParams.put(decode(new byte[]{}, 157), appRandomId);
        }
        // A streamingPlay of 0 adds nothing; any other value is sent as its decimal string.
        if (0 != streamingPlay) {
            requestParams.put(decode(new byte[]{}, 93), String.valueOf(streamingPlay));
        }
        requestParams.put(decrypt2(new byte[]{}, 87), String.valueOf(publishType));
        // A null or empty slotId becomes "", so the slot entry at the put below is always present.
        slotId = TextUtils.isEmpty(slotId) ? "" : slotId;
        // Exactly one type-specific entry is added: type 2 gets an AdSettings int (default 1) plus
        // a fixed value, type 5 gets isVideoPop, type 4 gets size, and every other type gets the
        // channel tag.
        switch (adType) {
            case 2:
                requestParams.put(decode(new byte[]{}, 237), String.valueOf(AdSettings.getInstance().getInt(decode(new byte[]{}, 219), 1)));
                requestParams.put(decode(new byte[]{}, 241), decode(new byte[]{}, 37));

                break;
            case 5:
                requestParams.put(decode(new byte[]{}, 102), String.valueOf(isVideoPop));
                break;

            case 4:
                requestParams.put(decrypt2(new byte[]{}, 131), String.valueOf(size));
                break;
            default:
                requestParams.put(decode(new byte[]{}, 153), AdUtils.getChannelTag());
                break;
        }


        requestParams.put(decrypt2(new byte[]{}, 170), String.valueOf(scenes));
        requestParams.put(decrypt2(new byte[]{}, 66), slotId);
        // vastTags are serialized to JSON and then Base64-encoded; if the JSON string is empty, no
        // VAST entry is sent.
        String jsonStr = HttpUtils.mapToJson(vastTags);
        if (!TextUtils.isEmpty(jsonStr)) {
            String vastTagEncodeString = HttpUtils.base64Encode(jsonStr);
            requestParams.put(decrypt2(new byte[]{}, 54), vastTagEncodeString);
        }
        String versionName = DeviceInfoHolder.getInstance().getVersionName();
        requestParams.put(decode(new byte[]{}, 8), versionName);
        // The timeout entry is added only on a vivo phone with the timeout config enabled, and the
        // timeout value is looked up per ad type.
        if (SystemUtils.isVivoPhone() && DeviceInfoHolder.getInstance().isTimeoutConfigEnabled()) {
            String timeout = ConfigFetcher.getInstance().getWithTimeout(adType);
            requestParams.put(decode(new byte[]{}, 161), timeout);
        }

        //屏幕高宽
        Context context = AdSdkManager.getInstance().getContext();
        // With no SDK context, the screen sizes and the config id are skipped and the request is
        // built without them.
        if (null != context) {
            ScreenInfo screenInfo = ScreenInfoManager.getInstance().getScreenInfo(context);
            if (null != screenInfo) {
                int maxLength = screenInfo.getMaxLength();
                int minLength = screenInfo.getMinLength();
                requestParams.put(decrypt2(new byte[]{}, 88), String.valueOf(maxLength));
                requestParams.put(decrypt2(new byte[]{}, 17), String.valueOf(minLength));
            }

            if (SystemUtils.isVivoPhone()) {
                String configId = AdConfigHelper.getConfigId(context);
                requestParams.put(decrypt2(new byte[]{}, 110), configId);
            }
        }


        // This put uses the same key expression as the screen max length above, so for scenes 2
        // with ad type 5 the reused width replaces that value.
        if (2 == scenes && 5 == adType) {
            requestParams.put(decrypt2(new byte[]{}, 88), String.valueOf(reusedWidth));
        }
        // The reused height is added for every request, whatever the scene or ad type.
        requestParams.put(decrypt2(new byte[]{}, 205), String.valueOf(reusedHeight));

        // Request type 2 targets the configured ad-list URL, and the parser is given adType and
        // isVideoPop so it can build the matching AdInfo list.
        request = new EncryptedRequest(2, AdApiConfig.adListUrl, requestParams, null
            , new AdListParser(adType, isVideoPop));
    }


    @Override
    public List<AdInfo> call() throws Exception {
        // A new HttpRequestTask is created on each call, carrying the report type, package name,
        // request id and source id alongside the prepared request.
        HttpRequestTask task = new HttpRequestTask(request, true,this.reportType, DeviceInfo2.getPackageName(), this.requestId, sourceId);
        try {
            // The unchecked cast relies on AdListParser returning a List of AdInfo from doRequest.
            List<AdInfo> entity = (List<AdInfo>) task.doRequest();
            if (callback != null) {
                callback.onSuccess(entity);
            }
            return entity;
        } catch (RequestException e) {
            if (callback != null) {
                callback.onFailure(e.getErrorCode(),e.getErrorMessage());
            }
            return null;
        }

    }

}
