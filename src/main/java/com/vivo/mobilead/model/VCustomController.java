/*
 * Abstract but with no abstract methods, so a host subclass overrides only the checks it wants to
 * deny or the values it wants to hand in; everything else keeps its default.
 */
package com.vivo.mobilead.model;

/**
 * What the host app lets the SDK read; the host may hand in a subclass. By default everything is allowed
 * and no IMEI or location is supplied by the host.
 */
public abstract class VCustomController {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUseMac() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseIp() {
        return true;
    }

    public boolean isCanUseImsi() {
        return true;
    }

    public boolean isCanUseApplist() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanPersonalRecommend() {
        return true;
    }

    public String getImei() {
        return null;
    }

    public VLocation getLocation() {
        return null;
    }
}
