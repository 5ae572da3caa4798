/*
 * Adds one fixed extra id next to the VAID held by IdInfo; both are set once in the constructor.
 */
package com.vivo.unionsdk.ids;

import com.vivo.unionsdk.open.IdInfo;

/**
 * The device ids with one more id that replaces the IMEI.
 */
public class ExtendedIdInfo extends IdInfo {
    private final String extraId;

    public ExtendedIdInfo(String vaid, String extraId) {
        super(vaid);
        this.extraId = extraId;
    }

    public String getExtraId() {
        return extraId;
    }
}
