/*
 * Parsers are called through parse, which turns a null response into RequestException 402123
 * before calling the subclass's parseBody. Because of this check, parseBody always receives a
 * non-null object when it is reached through parse.
 */
package com.vivo.mobilead.parser;

import app.security.strings.StringDecoder;

import com.vivo.mobilead.net.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonParser extends ResponseParser {

    public Object parse(JSONObject object) throws RequestException, JSONException {
        /** 数据为空判断，防止解析出错崩溃 **/
        if (null == object) {
            throw new RequestException(402123, StringDecoder.decode(new byte[]{}, 102));
        } else {
            return parseBody(object);
        }
    }

    public abstract Object parseBody(JSONObject object) throws RequestException, JSONException;
}
