/*
 * Immutable, since both values are fixed in the constructor and may be null. Its Strings are
 * Serializable, so the whole object serializes.
 */
package com.vivo.mobilead.model;

import java.io.Serializable;

/**
 * Where the advertised app sends the user back to, and the label of its back button; both go into a deeplink
 * that asks for them.
 */
public class BackUrlInfo implements Serializable {
    private final String backUrl;
    private final String btnName;

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getBtnName() {
        return btnName;
    }
}
