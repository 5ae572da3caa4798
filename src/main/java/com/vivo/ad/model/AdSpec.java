/*
 * Holds one spec item read from a JSON object: an integer type and a title, plus a public selected
 * flag that callers set directly and the constructor leaves false.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONObject;

public class AdSpec implements Serializable {
    private String title;
    private Integer type;
    public boolean selected;

    public AdSpec(JSONObject json){
        this.type =JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 20),json,0);
        this.title =JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 187),json);
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

}
