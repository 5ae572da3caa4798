/*
 * Passes the JSON object unchanged to AdInfo2's constructor and adds no state of its own.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The ad's play block; read like {@link AdInfo2}.
 */
public class AdPlayConfig extends AdInfo2 {
    public AdPlayConfig(JSONObject json) {
        super(json);
    }
}
