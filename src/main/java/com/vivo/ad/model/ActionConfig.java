/*
 * Holds the timing and touch-geometry settings for an ad's click interaction, filled from a JSON
 * object or left at the field defaults by the no-arg constructor. The radius and padding getters
 * scale their base values by a touch factor that only the setter supplies, so setTouchFactor must
 * be called before reading them for the scaled values to differ from the base ones.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONObject;

public class ActionConfig implements Serializable {
    private long delay = 500;
    private long interval = 100;
    // 触摸的缩放因子
    private float touchFactor = 0f;
    // 缩放的最大值
    private float maxScale = 15f;
    // 缩放的基础半径
    private float baseRadius = 10f;
    // 基础的间隔距离
    private float basePadding = 10f;
    // 去抖动的误差
    private float touchSlopX = 5f;
    private float touchSlopY = 5f;

    /**
     * Reads seven of the eight settings from the object, each with its field's initial value
     * passed as the default; touchFactor is not read here and stays 0 until setTouchFactor is
     * called.
     */
    public ActionConfig(JSONObject object) {

        delay = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 5), object, 500);
        interval = JsonParserUtil.getLong(StringDecryptor.decrypt(new byte[]{}, 53), object, 100);
        maxScale = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 114), object, 15f);
        baseRadius = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 51), object, 10f);
        basePadding = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 65), object, 10f);
        touchSlopX = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 147), object, 5f);
        touchSlopY = JsonParserUtil.getFloat(StringDecryptor.decrypt(new byte[]{}, 81), object, 5f);
    }

    public ActionConfig() {
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getDelay() {
        return delay;
    }

    public void setTouchFactor(float touchFactor) {
        this.touchFactor = touchFactor;
    }

    /**
     * A factor under 0.01, including the initial 0 and any negative value, leaves the base radius
     * unscaled; for example baseRadius 10 with factor 1.5 gives 15, while factor 0.005 gives 10.
     */
    public float getScaledRadius() {
        return touchFactor < 0.01 ? baseRadius : baseRadius * touchFactor;
    }

    public float getBasePadding() {
        return basePadding;
    }

    public float getBaseRadius() {
        return baseRadius;
    }

    public float getTouchSlopY() {
        return touchSlopY;
    }

    public long getInterval() {
        return interval;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setTouchSlopX(float touchSlopX) {
        this.touchSlopX = touchSlopX;
    }


    public void setBasePadding(float basePadding) {
        this.basePadding = basePadding;
    }

    /**
     * Uses the same 0.01 threshold as getScaledRadius but on basePadding: padding 10 with factor 2
     * gives 20.
     */
    public float getScaledPadding() {
        return touchFactor < 0.01 ? basePadding : basePadding * touchFactor;
    }

    public void setTouchSlopY(float touchSlopY) {
        this.touchSlopY = touchSlopY;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public float getTouchSlopX() {
        return touchSlopX;
    }

    public void setBaseRadius(float baseRadius) {
        this.baseRadius = baseRadius;
    }
}
