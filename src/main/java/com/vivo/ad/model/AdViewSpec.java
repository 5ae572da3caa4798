/*
 * Describes a view's size and content from JSON. Width, height, image size and scale are floats;
 * name, subtitle, URL, image and deep link are strings. Zero means a number was not supplied:
 * applyDefaults fills such gaps and isIncomplete reports them. The px getters pass positive sizes
 * through DensityUtil2.dp2px and return zero or negative sizes unconverted.
 */
package com.vivo.ad.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.DensityUtil2;

import java.io.Serializable;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONObject;

public class AdViewSpec implements Serializable {

    private String name;
    private float width;
    private float height;
    private float imageWidth;
    private float imageHeight;
    private String subtitle;
    private float scale;
    private String url;
    private String image;
    private String deepLink;

    public AdViewSpec(JSONObject jsonObject) {
        name = JsonParserUtil.getString(StringDecoder.decrypt(new byte[0], 156), jsonObject);
        subtitle = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[0], 184), jsonObject);
        // Every numeric field is read with 0 as its fallback argument, which matches the zero
        // checks in isIncomplete, applyDefaults and the resolve methods.
        scale = JsonParserUtil.getFloat(StringDecryptor.decrypt(new byte[0], 197), jsonObject, 0);
        height = JsonParserUtil.getFloat(StringDecoder.decrypt(new byte[0], 147), jsonObject, 0);
        width = JsonParserUtil.getFloat(StringDecryptor.decrypt(new byte[0], 88), jsonObject, 0);
        imageHeight = JsonParserUtil.getFloat(StringDecryptor.decrypt(new byte[0], 110), jsonObject, 0);
        imageWidth = JsonParserUtil.getFloat(StringDecoder.decrypt(new byte[0], 251), jsonObject, 0);
        url = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[0], 175), jsonObject);
        image = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[0], 243), jsonObject);
        deepLink = JsonParserUtil.getString(StringDecoder.decrypt(new byte[0], 126), jsonObject);
    }

    /**
     * Width and height take the larger of the caller's value and the stored one, then truncate;
     * the image size is only truncated. A caller width of 300 with a stored 320.5 gives 320.
     */
    public int[] getLayoutBounds(int width, int height) {
        return new int[] {
                (int) Math.max(width, this.width),
                (int) Math.max(this.height, height),
                (int) imageWidth,
                (int) imageHeight
        };
    }

    public String getSubtitle() {
        return subtitle;
    }

    public float getScale() {
        return scale;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public boolean hasImageSize() {
        // Any nonzero value counts, so a negative image size still reports true.
        return imageHeight != 0 && imageWidth != 0;
    }

    public boolean isIncomplete() {
        // applyDefaults gives name no default, so a spec with an empty name stays incomplete even
        // after defaults are applied.
        return width == 0 || height == 0 || scale == 0 || TextUtils.isEmpty(subtitle)
                || TextUtils.isEmpty(name);
    }

    @NonNull
    @Override
    public String toString() {
        // A decrypted string comes before each value, in the order width, height, image sizes,
        // subtitle, scale, name, url, image, deepLink. No closing brace is added.
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecryptor.decrypt(new byte[0], 15));
        builder.append(width);
        builder.append(StringDecryptor.decrypt(new byte[0], 143));
        builder.append(height);
        builder.append(StringDecoder.decrypt(new byte[0], 76));
        builder.append(imageWidth);
        builder.append(StringDecryptor.decrypt(new byte[0], 153));
        builder.append(imageHeight);
        builder.append(StringDecryptor.decrypt(new byte[0], 63));
        builder.append(subtitle);
        builder.append(StringDecryptor.decrypt(new byte[0], 14));
        builder.append(scale);
        builder.append(StringDecoder.decrypt(new byte[0], 47));
        builder.append(name);
        builder.append(StringDecryptor.decrypt(new byte[0], 230));
        builder.append(url);
        builder.append(StringDecoder.decrypt(new byte[0], 41));
        builder.append(image);
        builder.append(StringDecoder.decrypt(new byte[0], 155));
        builder.append(deepLink);
        return builder.toString();
    }

    public String getName() {
        return name;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getWidthPx(Context context) {
        // Zero and negative widths skip conversion and come back as plain integers, so -1 stays
        // -1.
        return width > 0 ? DensityUtil2.dp2px(context, width) : (int) width;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public float getImageWidthPx(Context context) {
        // Both branches give an int, which is widened to float, so the result never has a
        // fractional part.
        return imageWidth > 0 ? DensityUtil2.dp2px(context, imageWidth) : (int) imageWidth;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getHeightPx(Context context) {
        return height > 0 ?
                DensityUtil2.dp2px(context, height) :
                (int) height;
    }

    public int resolveWidthPx(Context context, float defaultWidth) {
        // There are three cases. A stored 0 falls back to defaultWidth, which is converted only if
        // positive. A negative stored width is returned cast, so -2 stays -2. A positive stored
        // width is converted. With width 0 and defaultWidth -1, the result is -1.
        return this.width == 0 ?
                (defaultWidth > 0 ? DensityUtil2.dp2px(context, defaultWidth) : (int) defaultWidth) :
                (this.width < 0 ?
                        (int) width :
                        DensityUtil2.dp2px(context, width));
    }

    public int resolveHeightPx(Context context, float defaultHeight) {
        // Height follows the same three cases as resolveWidthPx.
        return height == 0 ?
                (defaultHeight > 0 ? DensityUtil2.dp2px(context, defaultHeight) : (int) defaultHeight) :
                (height < 0 ?
                        (int) height :
                        DensityUtil2.dp2px(context, height));
    }

    public void applyDefaults(int widthDefault, int heightDefault, float scaleDefault, String subtitleDefault) {
        // Only zero numbers and a null or empty subtitle are replaced; negative sizes are kept as
        // given.
        setWidth(this.width == 0 ? widthDefault : width);
        setHeight(this.height == 0 ? heightDefault : height);
        setScale(scale == 0 ? scaleDefault : scale);
        setSubtitle(!TextUtils.isEmpty(subtitle) ? subtitle : subtitleDefault);
    }
}
