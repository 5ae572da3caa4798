/*
 * Carries an ad's title, description, button text and brand, each read as a string from a JSON
 * object in the constructor and exposed only through getters, so an instance does not change after
 * construction.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.security.strings.StringDecryptor;

import org.json.JSONObject;

public class AdText implements Serializable {

    private String title;
    private String description;
    private String buttonText;
    private String brand;

    public String getButtonText() {
        return buttonText;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * No default values are passed, so each field holds whatever the parser returns for a missing
     * key.
     */
    public AdText(JSONObject object) {
        title = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 79), object);
        description = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 74), object);
        buttonText = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 77), object);
        brand = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 86), object);
    }
    public String getTitle() {
        return title;
    }
    public String getDescription() {
        return description;
    }
}
