/*
 * Fetches the ad configuration for one position. The constructor builds an encrypted request of
 * type 2 to the ad-config URL, carrying the position id and the current orientation, with an
 * AdInfoParser for the response. call() sends it once, gives the parsed AdConfig to the optional
 * callback and returns it. On a RequestException it reports the code and message to the callback
 * and returns null.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.RequestUrls;
import com.vivo.mobilead.parser.AdInfoParser;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.DeviceInfo2;

import java.util.HashMap;
import java.util.concurrent.Callable;

import app.security.strings.StringDecryptor;

public class FetchTask implements Callable<AdConfig>{

    private ResultCallback callback;

    private EncryptedRequest request;

    public FetchTask (String positionId, ResultCallback callback){
        this.callback = callback;

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(new byte[]{}, 196), positionId);
        params.put(StringDecryptor.decrypt(new byte[]{}, 125), String.valueOf(AdUtils.getOrientation()));
        // The parameters are fixed at construction, so the orientation sent is the one current
        // when the task was created, not when it runs.
        request = new EncryptedRequest(
                2,
                RequestUrls.AD_CONFIG_URL,
                params,
                null,
                new AdInfoParser()
        );
    }

    @Override
    public AdConfig call() throws Exception {
        HttpRequestTask requestTask = new HttpRequestTask(request,
                true,
                "",
                DeviceInfo2.getPackageName(),
                "",
                "");
        try {
            AdConfig config = (AdConfig) requestTask.doRequest();
            if (callback != null) {
                callback.onSuccess(config);
            }
            return config;
        } catch (RequestException e) {
            if (callback != null) {
                callback.onFailed(e.getErrorCode(), e.getErrorMsg());
            }

            // A null return means the failure has already gone to any callback.
            return null;
        }
    }
}
