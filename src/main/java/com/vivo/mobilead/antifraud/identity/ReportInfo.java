/*
 * Holds the fields of an error report as plain setters and turns them into JSON on demand.
 */
package com.vivo.mobilead.antifraud.identity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields of an anti-fraud error report: the SDK and system, the app's ids, the device ids and the stack trace.
 */
public class ReportInfo {
    private String eventType;
    private String version;
    private String os;
    private String osVersion;
    private String model;
    private String appId;
    private String posId;
    private String imei;
    private String oaid;
    private String vaid;
    private String stackTrace;

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    /**
     * org.json's put removes the key when the value is null, so fields that were never set are
     * left out of the JSON rather than sent as null. A new object is built on each call.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("eventType", eventType);
        json.put("version", version);
        json.put("os", os);
        json.put("osVersion", osVersion);
        json.put("model", model);
        json.put("appId", appId);
        json.put("posId", posId);
        json.put("imei", imei);
        json.put("oaid", oaid);
        json.put("vaid", vaid);
        json.put("stackTrace", stackTrace);
        return json;
    }
}
