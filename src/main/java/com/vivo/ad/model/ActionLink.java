/*
 * Pairs a display label with a URL, both read as strings from a JSON object; the fields are public
 * and set only by the constructor.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONObject;

public class ActionLink implements Serializable {

    public String label;
    public String url;

    public ActionLink(JSONObject object) {
        label = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 226), object);
        url = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 58), object);
    }
}
