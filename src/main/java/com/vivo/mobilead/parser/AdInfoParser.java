/*
 * Turns a configuration response into an AdConfig. It logs the raw JSON, reads a result code and
 * message from it, and for code 1 passes the nested data object to ConfigManager.parseConfig. Any
 * other code becomes a RequestException built through MessageCodes, and a null object yields null.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.messages.MessageCodes;
import com.vivo.mobilead.util.DebugLog;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoParser extends BaseJsonParser {

    @Override
    public Object parseBody(JSONObject object) throws RequestException, JSONException {
        AdConfig config = null;
        if (null != object) {
            String msg = StringDecoder.decode(new byte[]{}, 168) + object;
            DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 44), msg);

            final int code = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 108), object);
            // msg is reused here: the raw-dump text built above is replaced by the server message,
            // and this message is what the exception below falls back to.
            msg = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 163), object);
            final String logMsg = StringDecoder.decode(new byte[]{}, 146) + code + StringDecoder.decode(new byte[]{}, 15) + msg;
            DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 12), logMsg);
            // Only code 1 counts as success; for example, code 0 or 2 skips parsing and throws.
            if (code == 1) {
                final JSONObject data = JsonParserUtil.getObject(StringDecryptor.decrypt(new byte[]{}, 18), object);
                if (null == data) {
                    DebugLog.logVerbose(StringDecryptor.decrypt(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 165));
                } else {
                    DebugLog.logVerbose(StringDecryptor.decrypt(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 190));
                }
                // The data object is passed on even when it is absent, so what happens to a null
                // data object is up to parseConfig.
                config = ConfigManager.getInstance().parseConfig(data);
            } else {
                throw new RequestException(MessageCodes.parseCode1(code), MessageCodes.getMessageOrDefault(code, msg));
            }
        }
        return config;
    }
}
