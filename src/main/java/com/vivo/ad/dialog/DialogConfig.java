package com.vivo.ad.dialog;

import android.graphics.Bitmap;

import com.vivo.ad.model.AdInfo;

/**
 * What an ad dialog shows, read from the ad with its loaded images: the material kind (20 is the icon-and-texts
 * card, anything else a big image), the overlays the card has (mask, three elements, slider), icon, image, texts and
 * the button style (6 is no button).
 */
public class DialogConfig {
    private final AdInfo adInfo;
    private final Bitmap icon;
    private final Bitmap image;
    private final boolean mask;
    private final boolean threeElements;
    private final boolean slider;
    private final int buttonStyle;

    public DialogConfig(AdInfo adInfo, Bitmap icon, Bitmap image, boolean mask, boolean threeElements, boolean slider,
                        int buttonStyle) {
        this.adInfo = adInfo;
        this.icon = icon;
        this.image = image;
        this.mask = mask;
        this.threeElements = threeElements;
        this.slider = slider;
        this.buttonStyle = buttonStyle;
    }

    public boolean hasMask() {
        return mask;
    }

    public boolean hasThreeElements() {
        return threeElements;
    }

    public boolean hasSlider() {
        return slider;
    }

    public int getMaterialType() {
        return adInfo.getMaterialType();
    }

    public boolean isGifIcon() {
        return getIconUrl() != null && getIconUrl().toLowerCase().endsWith(".gif");
    }

    public Bitmap getIcon() {
        return icon;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getIconUrl() {
        return adInfo.getIconUrl();
    }

    public String getTitle() {
        return adInfo.getAppName();
    }

    public String getDescription() {
        return adInfo.getDescription();
    }

    public int getButtonStyle() {
        return buttonStyle;
    }
}
