/*
 * Both fields are read once from the JSON object and are final, so a permission never changes
 * after parsing.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A permission the advertised app asks for: its title and description.
 */
public class Permission implements Serializable {
    private final String title;
    private final String describe;

    public Permission(JSONObject json) {
        title = JsonParserUtil.getString("title", json);
        describe = JsonParserUtil.getString("describe", json);
    }
}
