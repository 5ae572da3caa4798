/*
 * Builds an ad request whose URL or parameters are encrypted or signed, then turns the JSON
 * response into a model. The constructor fills params with device info and sets the flag that
 * getUrl later reads through isCancelled. getUrl computes the URL once and caches it. Type 1 puts
 * every param in the query string and encrypts it, falling back to a plain URL if that throws.
 * Other types sign a filtered subset of params, merge the result back, send them, then strip the
 * signed keys. parse reads the body, decodes it to JSON and hands it to the optional parser.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.parser.BaseJsonParser;
import com.vivo.mobilead.util.DebugLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedRequest extends AdRequest {

    private String cachedUrl;
    /**
     * Public and mutable; getHeaders returns this same map, so entries added in the constructor
     * and in getUrl show up there too.
     */
    public HashMap<String, String> params;
    /**
     * May be null, in which case parse returns null after the JSON has been checked.
     */
    private BaseJsonParser parser;

    public EncryptedRequest(int type, String url, HashMap<String, String> params, RequestResultListener downloadListener2, BaseJsonParser baseJsonParser) {
        super(type, url, downloadListener2);
        this.params = params;
        this.parser = baseJsonParser;
        // Turns on the flag that getUrl reads through isCancelled; while it is set, both request
        // types try to encrypt or sign.
        this.setCancelled(true);
        // A null map is replaced so the putAll and remove calls in getUrl need no null checks.
        if(this.params == null) {
            this.params = new HashMap<String, String>();
        }
        UrlParamUtils.putDeviceInfo(this.params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.params;
    }

    @Override
    public String getUrl() {
        // Later calls reuse the first result, so params changed after that no longer affect the
        // URL; only an empty result is recomputed.
        if (!TextUtils.isEmpty(cachedUrl)) {
            return cachedUrl;
        }
        boolean isSuccess = true;
        String reqParams = "";
        String signedUrl = "";

        RequestSigner signer = RequestSigner.getInstance();

        String baseUrl = super.getUrl();

        int reqType = this.getType();
        if (reqType == 1) {
            // Type 1 carries every param in the query string, so they are appended before
            // encryption runs over the whole URL.
            baseUrl = UrlParamUtils.appendParams(baseUrl, params);

            if (isCancelled()) {
                try {
                    byte[] devInfos = signer.getKey();
                    reqParams = signer.encrypt(baseUrl, devInfos);
                    isSuccess = true;
                } catch (Throwable e) {
                    String newMsg = StringDecoder.decode(new byte[]{}, 190) + e.getMessage();
                    DebugLog.logWarning(StringDecryptor.decrypt2(new byte[]{}, 0), newMsg);
                    // A failed encryption makes the next branch build an unencrypted URL instead
                    // of failing the request.
                    isSuccess = false;
                    reqParams = "";
                }
            }

            if (isCancelled() && isSuccess) {
                signedUrl = HttpUtils.getWithParams(baseUrl, false, reqParams, false);
                signedUrl = HttpUtils.appendQueryParam(reqParams, StringDecoder.decode(new byte[]{}, 202), signedUrl);
            } else {
                signedUrl = HttpUtils.getWithParams(baseUrl, true, "", false);
                signedUrl = HttpUtils.appendQueryParam(baseUrl, StringDecryptor.decrypt2(new byte[]{}, 75), signedUrl);
            }

            String finalLog = StringDecoder.decode(new byte[]{}, 49) + signedUrl;
            DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 105), finalLog);
            cachedUrl = signedUrl;
        } else {
            // The URL is cached before signing, so a signing failure still leaves a usable URL;
            // params are sent separately rather than appended.
            cachedUrl = baseUrl;
            if (isCancelled()) {
                try {
                    byte[] devInfos = signer.getKey();
                    String[] needParams = UrlParamUtils.getEmptyArray();
                    // Only params whose keys appear in getEmptyArray are passed to the signer.
                    Map<String, String> emptySignParams = UrlParamUtils.filterParams(params, needParams);
                    emptySignParams = signer.signParams(emptySignParams, devInfos);
                    // 将签名结果加入到请求参数中
                    if (emptySignParams != null && emptySignParams.size() > 0) {
                        params.putAll(emptySignParams);
                    }
                } catch (Throwable e) {
                    String platform = "";
                    String token = "";
                    String secret = "";
                    if (params != null) {
                        // Identifying values for the error report are read from params; a missing
                        // key yields null.
                        secret = params.get(StringDecryptor.decrypt2(new byte[]{}, 131));
                        token = params.get(StringDecryptor.decrypt2(new byte[]{}, 113));
                        platform = params.get(StringDecoder.decode(new byte[]{}, 1));
                    }
                    ReportManager.getInstance().reportError(e, true, secret, token, platform);
                    String newMsg = StringDecryptor.decrypt2(new byte[]{}, 14) + e.getMessage();
                    DebugLog.logWarning(StringDecryptor.decrypt2(new byte[]{}, 93), newMsg);
                    isSuccess = false;
                }
            }

            // Runs whether or not signing succeeded; the signature entries are present only on
            // success.
            HttpUtils.sendGetRequest(cachedUrl, params);

            // After a successful signed send, the keys that were signed are removed from params
            // again.
            if (isCancelled() && isSuccess) {
                String[] needParams = UrlParamUtils.getEmptyArray();
                for (String paramKey : needParams) {
                    params.remove(paramKey);
                }
            }
        }
        // Records whether encryption or signing succeeded; it stays true when the flag is off.
        this.setFinished(isSuccess);

        return cachedUrl;
    }

    @Override
    public Object parse(HttpResponse response) throws RequestException {
        try {
            String rspStr = null;
            byte[] bytes = new byte[0];
            try {
                // A read failure is only printed, leaving an empty body that then fails JSON
                // parsing with code 402120.
                bytes = HttpUtils.readAllBytes(response.body);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An unsupported charset name throws UnsupportedEncodingException, which ends in the
            // final 402121 throw.
            rspStr = new String(bytes, HttpUtils.resolveCharset(response.charset, StringDecoder.decode(new byte[]{}, 6)));

            JSONObject rspJson;
            try {
                // The text goes through passThrough before parsing; malformed JSON gives 402120
                // and any other failure gives 402121.
                rspStr = HttpUtils.passThrough(rspStr);
                rspJson = new JSONObject(rspStr);
                DebugLog.logVerbose(StringDecryptor.decrypt2(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 74) + rspStr);
            } catch (JSONException e) {
                DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 180), e);
                throw new RequestException(402120, StringDecoder.decode(new byte[]{}, 129));
            } catch (Exception e) {
                DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 37), StringDecryptor.decrypt2(new byte[]{}, 8), e);
                throw new RequestException(402121, StringDecoder.decode(new byte[]{}, 152));
            }

            Object model = null;
            if (parser != null) {
                model = parser.parse(rspJson);
            }
            return model;
        } catch (UnsupportedEncodingException e) {
            DebugLog.logErrorWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 172), StringDecryptor.decrypt2(new byte[]{}, 190), e);
        } catch (JSONException e) {
            // thrown by the parser while building the result
            DebugLog.logErrorWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 88), StringDecryptor.decrypt2(new byte[]{}, 147), e);
        }
        // Reached after an encoding failure or a JSONException from the parser; both are reported
        // as 402121.
        throw new RequestException(402121, StringDecryptor.decrypt2(new byte[]{}, 239));
    }
}
