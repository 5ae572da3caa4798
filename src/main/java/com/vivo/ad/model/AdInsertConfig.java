/*
 * Adds nothing to AdStat; its constructor hands the whole JSON object to AdStat.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The ad's insert block; read like {@link AdStat}.
 */
public class AdInsertConfig extends AdStat {
    public AdInsertConfig(JSONObject json) {
        super(json);
    }
}
