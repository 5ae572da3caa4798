/*
 * Reads an app block from JSON: AdStat's constructor reads its own part of the object first, then
 * the status and the four identity strings are taken from keys of the same object. None of these
 * values change after construction.
 */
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
        appId = JsonParserUtil.getString("appId", json);
        appName = JsonParserUtil.getString("appName", json);
        packageName = JsonParserUtil.getString("packageName", json);
        versionName = JsonParserUtil.getString("versionName", json);
    }

    public int getStatus() {
        return status;
    }

    // The app's identity, as the reports read it.
    private String appId;
    private String appName;
    private String packageName;
    private String versionName;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the same field as getPackageName, so both names always give the same package.
     */
    public String getAppPackage() {
        return packageName;
    }

    /**
     * Returns the value read from the versionName key.
     */
    public String getVersion() {
        return versionName;
    }
}
