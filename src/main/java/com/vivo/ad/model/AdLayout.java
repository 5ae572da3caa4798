/*
 * Stores a rectangle as base x, y, width and height, with -1 marking a value that was never set.
 * Three separate multipliers give scaled, margin and padded views of the same numbers. Callers
 * fill the base values from JSON or setters, set the multipliers, then read the derived values.
 * Each derived getter falls back to the base value when its multiplier is near zero.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONObject;

/**
 * 基础坐标位置
 */
public class AdLayout  implements Serializable {

    private float baseX = -1;
    private float baseY = -1;
    private float baseWidth = -1;
    private float baseHeight = -1;
    private float scale = 0; // 0 不缩放
    private float marginScale = 0;
    private float paddingScale = 0;

    public AdLayout() {
    }

    /**
     * Only the four base values are read here. All three multipliers stay 0, so every derived
     * getter returns the base value until a setter changes them.
     */
    public AdLayout(JSONObject jsonObject) {
        baseWidth = JsonParserUtil.getFloat(StringDecryptor.decrypt(new byte[0], 36), jsonObject, -1);
        baseHeight = JsonParserUtil.getFloat(StringDecoder.decrypt(new byte[0], 207), jsonObject, -1);
        baseX = JsonParserUtil.getFloat(StringDecoder.decrypt(new byte[0], 96), jsonObject, -1);
        baseY = JsonParserUtil.getFloat(StringDecoder.decrypt(new byte[0], 35), jsonObject, -1);
    }

    public float getBaseX() {
        return baseX;
    }

    public void setBaseY(float baseY) {
        this.baseY = baseY;
    }

    public float getScaledWidth() {
        // With scale 1.5 and baseWidth 100 this gives 150. Any scale up to 0.01, including 0,
        // gives 100 unchanged.
        return scale <= 0.01 ? baseWidth : baseWidth * scale;
    }

    public float getScaledHeight() {
        return scale <= 0.01 ? baseHeight : baseHeight * scale;
    }

    public float getScaledX() {
        return scale <= 0.01 ? baseX : baseX * scale;
    }

    public void setBaseWidth(float baseWidth) {
        this.baseWidth = baseWidth;
    }

    public void setBaseHeight(float baseHeight) {
        this.baseHeight = baseHeight;
    }

    public void setBaseX(float baseX) {
        this.baseX = baseX;
    }

    /**
     * 外边距
     */
    public float getMarginX() {
        return marginScale < 0.01 ? baseX : baseX * marginScale;
    }

    public float getBaseY() {
        return baseY;
    }

    public boolean hasPosition() {
        return !(baseY < 0) && !(baseX < 0);
    }

    /**
     * Unlike hasPosition, this also needs width and height. The no-argument constructor leaves
     * every value at -1, so that state fails both checks until setters supply values.
     */
    public boolean isValid() {
        return  !(baseWidth < 0) &&
                !(baseHeight < 0) &&
                !(baseY < 0) &&
                !(baseX < 0);
    }

    public float getScaledY() {
        return scale < 0.01 ? baseY : baseY * scale;
    }

    public float getPaddedY() {
        return paddingScale < 0.01 ? baseY : baseY * paddingScale;
    }

    public float getMarginWidth() {
        return marginScale <= 0.01 ? baseWidth : baseWidth * marginScale;
    }

    public float getPaddedHeight() {
        return paddingScale <= 0.01 ? baseHeight : baseHeight * paddingScale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setMarginScale(float marginScale) {
        this.marginScale = marginScale;
    }

    public void setPaddingScale(float paddingScale) {
        this.paddingScale = paddingScale;
    }

}
