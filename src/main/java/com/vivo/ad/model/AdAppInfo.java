/*
 * Holds the descriptive fields of an app, read from a JSON object: an integer type and five
 * strings for name, description, icon URL, package name and version. The constructor does all the
 * parsing, and the getters only return the stored values.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONObject;

public class AdAppInfo implements Serializable {
    private int type;
    private String name;
    private String description;
    private String iconUrl;
    private String packageName;
    private String version;

    public AdAppInfo(JSONObject jsonObject) {
        super();
        // Each key comes from a StringDecoder or StringDecryptor call at run time. Type is the
        // only field here that is read with an explicit fallback argument, 3.
        this.type = JsonParserUtil.getInt(StringDecoder.decrypt(new byte[0], 129), jsonObject, 3);
        this.name = JsonParserUtil.getString(StringDecoder.decrypt(new byte[0], 254), jsonObject);
        this.description = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[0], 238), jsonObject);
        this.iconUrl = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[0], 128), jsonObject);
        this.packageName = JsonParserUtil.getString(StringDecoder.decrypt(new byte[0], 44), jsonObject);
        this.version = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[0], 126), jsonObject);
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getVersion() {
        return this.version;
    }

    public String getDescription() {
        return this.description;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }
}
