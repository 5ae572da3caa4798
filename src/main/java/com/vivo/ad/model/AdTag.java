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
}
