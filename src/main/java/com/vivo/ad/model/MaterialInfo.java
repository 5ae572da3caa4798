/*
 * Describes an app or media material: app name, package, version, size, duration, orientation, and
 * icon, image and landing URLs, all parsed from JSON. The getters under the alias comment give
 * other code different names for these fields: several return the package name, getType returns
 * orientation, and getCoverUrlOrIcon prefers the image URL over the icon.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONObject;

public class MaterialInfo implements Serializable {

    private String appName;
    private String packageName;
    private int versionCode;
    private int fileSize;
    private int duration;

    private int orientation;
    private String iconUrl;
    private String imageUrl;
    private String landingUrl;


    public MaterialInfo(JSONObject object) {
        appName = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 25), object);
        packageName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 156), object);
        versionCode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 150), object);
        JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 110), object);
        JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 63), object);
        fileSize = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 110), object);
        duration = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 179), object);
        iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 136), object);
        imageUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 195), object);
        landingUrl = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 251), object);
        // Orientation is the only field read with an explicit default, 0.
        orientation = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 3), object, 0);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getDuration() {
        return duration;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getFileSize() {
        return fileSize;
    }

    // The names the report helpers read the template's fields under: its package names the template.
    public String getUrl() {
        return landingUrl;
    }

    public String getCoverUrlOrIcon() {
        // Returns imageUrl unless it is null or empty, else iconUrl, which may itself be empty;
        // for example an empty imageUrl with an icon set gives the icon.
        return !TextUtils.isEmpty(imageUrl) ? imageUrl : iconUrl;
    }

    /**
     * getId, getTemplateId, getPositionId and getCacheKey all return packageName, so two materials
     * with the same package share every one of these keys.
     */
    public String getId() {
        return packageName;
    }

    public String getTemplateId() {
        return packageName;
    }

    public String getPositionId() {
        return packageName;
    }

    public String getCacheKey() {
        return packageName;
    }

    public String getTemplateName() {
        return appName;
    }

    /**
     * Returns orientation, so the type and orientation values are always equal.
     */
    public int getType() {
        return orientation;
    }
}
