/*
 * Holds four strings: code, message, signature and payload. toJson turns them into a JSONObject.
 * signature and payload start as empty strings, while code and message start null until set.
 */
package com.vivo.mobilead.data;

import com.vivo.mobilead.util.DebugLog;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONObject;

public class JsonRecord {

    private String message;
    private String code;
    private String signature = "";
    private String payload = "";

    public void setSignature(String str) {
        this.signature = str;
    }

    public void setPayload(String str) {
        this.payload = str;
    }

    public void setCode(String str) {
        this.code = str;
    }

    public void setMessage(String str) {
        this.message = str;
    }

    /**
     * In org.json, put with a null value removes the key, so an unset code or message is simply
     * missing from the output. On any exception this logs it and returns null, so callers must
     * check for null.
     */
    public JSONObject toJson() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringDecoder.decode(new byte[]{}, 119), this.code);
            jSONObject.put(StringDecoder.decode(new byte[]{}, 140), this.message);
            jSONObject.put(StringDecryptor.decrypt(new byte[]{}, 114), this.signature);
            jSONObject.put(StringDecryptor.decrypt(new byte[]{}, 254), this.payload);
            return jSONObject;
        } catch (Exception e) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 175), StringDecryptor.decrypt(new byte[]{}, 54) + e);
            return null;
        }
    }
}
