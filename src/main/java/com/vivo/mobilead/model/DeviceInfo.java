/*
 * A mutable holder with one getter and setter per value; nothing is read from the device here.
 * Each value stays null until its setter runs, except the network type, which starts at -1.
 */
package com.vivo.mobilead.model;

/**
 * The device values {@code DeviceInfoCollector} has read so far.
 */
public class DeviceInfo {
    /**
     * Setters store what they are given without checks, so null or empty strings are kept as they
     * are.
     */
    private String settingValue;
    private String operatorCode;
    private String imei;
    private String location;
    private String androidId;
    private String simOperatorName;
    private String udid;
    /**
     * -1 until setNetworkType, unlike the string fields, which start null.
     */
    private int networkType = -1;
    private String userAgent;
    private String deviceId;

    public String getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getSimOperatorName() {
        return simOperatorName;
    }

    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
