package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The ad's app block (its label and count, as {@link AdStat} reads them); status 1 means the app is available.
 */
public class AdAppInfo2 extends AdStat implements Serializable {
    private final int status;

    public AdAppInfo2(JSONObject json) {
        super(json);
        status = JsonParserUtil.getInt("status", json);
    }

    public int getStatus() {
        return status;
    }
}
