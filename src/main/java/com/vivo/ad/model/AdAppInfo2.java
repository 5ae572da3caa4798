package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The ad's app block; status 1 means the app is available.
 */
public class AdAppInfo2 implements Serializable {
    private final int status;

    public AdAppInfo2(JSONObject json) {
        status = JsonParserUtil.getInt("status", json);
    }

    public int getStatus() {
        return status;
    }
}
