package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import app.security.strings.StringDecoder;

import org.json.JSONObject;

public class AdLevelStat extends AdStat {

    private int level;

    public AdLevelStat(JSONObject jsonObject) {
        super(jsonObject);
        level = JsonParserUtil.getInt(StringDecoder.decrypt(new byte[0], 126), jsonObject, 0);
    }

    public int getLevel() {
        return level;
    }
}
