/*
 * The constructor reads a numeric code from JSON, with -1 as its explicit fallback argument, and a
 * text. Six differently named accessors all return that same code.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.security.strings.StringDecryptor;

import org.json.JSONObject;

public class AdTag implements Serializable {

    private int code;
    private String text;

    public AdTag(JSONObject jsonObject) {
        code = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[0], 90), jsonObject, -1);
        text = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[0], 138), jsonObject);
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    // The names the report helpers read the code under.
    public int getLabelType() {
        // Every one of these accessors returns code, so changing code changes all six answers at
        // once.
        return code;
    }

    public int getUsageWay() {
        return code;
    }

    public int getMode() {
        return code;
    }

    public int getLayoutType() {
        return code;
    }

    public int getStyle() {
        return code;
    }

    public int getType() {
        return code;
    }
}
