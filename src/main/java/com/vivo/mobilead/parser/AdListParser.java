/*
 * Turns an ad-list response into a list of AdInfo objects. It reads a result code and message; for
 * code 1 it builds one AdInfo per element of a JSON array. Other codes throw a RequestException
 * through MessageCodes, and one code first disables the exit float controller when the two stored
 * version numbers match.
 */
package com.vivo.mobilead.parser;

import com.vivo.ad.model.AdInfo;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.messages.MessageCodes;
import com.vivo.mobilead.unified.exitFloat.ExitFloatController;
import com.vivo.mobilead.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends BaseJsonParser {

    /**
     * Both values are set only by the constructor and are read only in the error branch, to decide
     * whether the exit float is switched off.
     */
    private int mCoreversionA;
    private int mCoreversionB;

    public AdListParser(int vivoAdProtocolVersion, int coreversion) {
        this.mCoreversionA = vivoAdProtocolVersion;
        this.mCoreversionB = coreversion;
    }

    @Override
    public Object parseBody(JSONObject object) throws RequestException, JSONException {
        if (null != object) {
            final int code = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 239), object);
            final String msg = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 117), object);
            final String logMsg = StringDecryptor.decrypt(new byte[]{}, 214) + code + StringDecoder.decode(new byte[]{}, 104) + msg;
            DebugLog.logVerbose(StringDecryptor.decrypt(new byte[]{}, 242), logMsg);
            if (code==1) {
                final JSONArray array = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 180), object);
                // An empty array returns an empty list, while a missing array skips the return and
                // ends at the generic exception below.
                final List<AdInfo> advs = new ArrayList<>();
                if (null!=array) {
                    for (int i = 0; i < array.length(); i++){
                        // Elements keep their array order; an element that is not an object makes
                        // getJSONObject throw a JSONException, which escapes this method.
                        advs.add(new AdInfo(array.getJSONObject(i)));
                    }
                    return advs;
                }
            } else {
                // This error code on protocol 5 / core 43 turns the exit float off
                if (code==20240401
                        &&mCoreversionA==5
                        &&mCoreversionB==43) {
                    ExitFloatController.getInstance().setEnabled(false);
                }
                /** 解析出错将核心报错信息传递到业务方 **/
                throw new RequestException(MessageCodes.parseCode1(code), MessageCodes.getMessageOrDefault(code, msg));
            }
        }
        // Reached when the object is null or when code 1 arrives without an array, so both cases
        // surface as error 402121.
        throw new RequestException(402121, StringDecryptor.decrypt(new byte[]{}, 153));
    }
}
