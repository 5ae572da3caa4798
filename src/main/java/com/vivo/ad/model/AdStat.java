/*
 * Holds a label string and a count, read once from a JSON object in the constructor. Subclasses
 * such as AdLevelStat pass the same object up and read extra fields from it.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.security.strings.StringDecoder;

import org.json.JSONObject;

public class AdStat implements Serializable {

    private String label;
    private int count;

    public AdStat(JSONObject jsonObject) {
        label = JsonParserUtil.getString(StringDecoder.decrypt(new byte[0], 79), jsonObject);
        count = JsonParserUtil.getInt(StringDecoder.decrypt(new byte[0], 35), jsonObject);
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }
}
