/*
 * Holds one list entry fixed at construction, with no parsing of its own and no setters, so a
 * changed entry needs a new object.
 */
package com.vivo.ad.model;

import java.io.Serializable;

/**
 * An entry of the config's item list: play time, text and count.
 */
public class AdAppInfo3 implements Serializable {
    private final int playTime;
    private final String text;
    private final int count;

    public AdAppInfo3(int playTime, String text, int count) {
        this.playTime = playTime;
        this.text = text;
        this.count = count;
    }

    public int getPlayTime() {
        return playTime;
    }

    public String getText() {
        return text;
    }

    public int getCount() {
        return count;
    }
}
