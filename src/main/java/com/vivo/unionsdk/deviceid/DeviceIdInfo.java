/*
 * Extends the base device ids with an OAID. The VAID goes to IdInfo, and both stay fixed after
 * construction.
 */
package com.vivo.unionsdk.deviceid;

import com.vivo.unionsdk.open.IdInfo;

/**
 * The device ids with the advertising id (OAID).
 */
public class DeviceIdInfo extends IdInfo {
    private final String oaid;

    public DeviceIdInfo(String vaid, String oaid) {
        super(vaid);
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }
}
