/*
 * Records a touch region's offsets with a threshold, a duration and an enabled flag, built either
 * from an ad item or from explicit values. isValid requires the flag and positive X and Y offsets.
 * An area built from an item therefore stays invalid until both offsets are set through the
 * setters.
 */
package com.vivo.ad.model;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class TouchArea {
    private double offsetX;
    private double offsetY;
    private double threshold;
    private double duration;
    private boolean enabled;


    /**
     * A null item or a missing config leaves the numbers at 0; enabled is true only for info-type
     * items, and threshold and duration come from the config's maxScale and baseRadius.
     */
    public TouchArea(AdItem item) {
        if (item != null) {
            enabled = item.isInfoAd();
            ActionConfig config = item.getConfig();
            if (config != null) {
                threshold = config.getMaxScale();
                duration = config.getBaseRadius();
            }
        }
    }

    public TouchArea(boolean enabled, double threshold, double duration, double x, double y) {
        this.enabled = enabled;
        this.threshold = threshold;
        this.duration = duration;
        offsetX = x;
        offsetY = y;
    }


    public double getThreshold() {
        return threshold;
    }

    public double getDuration() {
        return duration;
    }

    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public boolean isValid() {
        // For example an enabled area with offsets 12.0 and 0.0 is invalid, since zero is not
        // positive.
        return enabled && offsetX > 0 && offsetY > 0;
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt(new byte[]{}, 10) + enabled +
                StringDecoder.decode(new byte[]{}, 73) + offsetX +
                StringDecoder.decode(new byte[]{}, 159) + offsetY +
                StringDecryptor.decrypt(new byte[]{}, 36) + threshold +
                StringDecryptor.decrypt(new byte[]{}, 42) + duration +
                "}";
    }
}
