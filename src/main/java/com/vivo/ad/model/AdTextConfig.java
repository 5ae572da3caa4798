package com.vivo.ad.model;

import java.io.Serializable;

/**
 * The ad's text settings: the text shown with the ad.
 */
public class AdTextConfig implements Serializable {
    private String text = "";

    public String getText() {
        return text;
    }
}
