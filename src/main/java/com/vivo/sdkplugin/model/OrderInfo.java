/*
 * Plain holder filled through setters, with type, style and count as ints and title and content as
 * strings. It inherits the result fields, such as the code, from DataResult.
 */
package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.net.DataResult;

/**
 * A notice about an order that the server asks the game to show.
 */
public class OrderInfo extends DataResult {
    private int type;
    private String title;
    private String content;
    private int style;
    private int count;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
