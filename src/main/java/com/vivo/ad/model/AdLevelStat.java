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

    // The video block as the report helpers read it: its label names the video.
    public String getVideoId() {
        return getLabel();
    }

    public String getVideoUrl() {
        return getLabel();
    }
}
