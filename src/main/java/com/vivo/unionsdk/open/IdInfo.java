/*
 * A base id holder with a fixed VAID; subclasses add an OAID or an extra id.
 */
package com.vivo.unionsdk.open;

/**
 * The device ids the SDK reports.
 */
public class IdInfo {
    private final String vaid;

    public IdInfo(String vaid) {
        this.vaid = vaid;
    }

    public String getVaid() {
        return vaid;
    }
}
