/*
 * Describes one ad slot: a name, a numeric type, up to three layouts and an optional click config,
 * parsed from JSON. The static checks sort the type constants into feed, info, download and splash
 * groups, and the instance methods apply them to the item's own type. The groups overlap, so one
 * type can fall in several. isValid decides whether the item has the layouts its type needs.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONObject;

public class AdItem implements Serializable {

    public static final int TYPE_NORMAL_IMAGE = 0;
    public static final int TYPE_NORMAL_VIDEO = 1;

    public static final int TYPE_INFO_IMAGE = 3;
    public static final int TYPE_INFO_CAROUSEL = 4;

    public static final int TYPE_VIDEO_POST = 5;

    public static final int TYPE_VIDEO_SUPPLY = 7;
    public static final int TYPE_CUSTOM = 6;
    public static final int TYPE_COLLECTION = 2;
    public static final int TYPE_COLLECTION_CUSTOM = 9;

    // 广告类型
    private int type = -1;
    // 广告位名称
    private String name;
    // 主素材
    private AdLayout primary;
    // 子素材
    private AdLayout secondary;
    // 第三张子素材
    private AdLayout tertiary;
    // 点击配置
    private ActionConfig config;
    // 素材数量
    private int count;


    /**
     * Each nested layout or config is built only when its JSON object is present, so primary,
     * secondary, tertiary and config can stay null; type falls back to -1, which matches no type
     * constant and makes isValid return false.
     */
    public AdItem(JSONObject object) {
        name = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 40), object);
        type = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 176), object, -1);
        JSONObject primaryJson = JsonParserUtil.getObject(StringDecryptor.decrypt(new byte[]{}, 123), object);
        if (primaryJson != null) {
            primary = new AdLayout(primaryJson);
        }
        JSONObject secondaryJson = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 194), object);
        if (secondaryJson != null) {
            secondary = new AdLayout(secondaryJson);
        }
        JSONObject tertiaryJson = JsonParserUtil.getObject(StringDecryptor.decrypt(new byte[]{}, 214), object);
        if (tertiaryJson != null) {
            tertiary = new AdLayout(tertiaryJson);
        }
        JSONObject configJson = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 239), object);
        if (configJson != null) {
            config = new ActionConfig(configJson);
        }

        count = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 108), object);

    }


    /**
     * Types 0, 4, 7 and 9 count as feed; 4 and 7 also count as info, and 9 also counts as
     * download.
     */
    public static boolean isFeedType(int type) {
        return type == TYPE_NORMAL_IMAGE || type == TYPE_INFO_CAROUSEL || type == TYPE_VIDEO_SUPPLY || type == TYPE_COLLECTION_CUSTOM;
    }

    public static boolean isInfoType(int type) {
        return type == TYPE_INFO_IMAGE || type == TYPE_INFO_CAROUSEL || type == TYPE_VIDEO_SUPPLY;
    }

    public static boolean isDownloadType(int type) {
        return type == TYPE_NORMAL_VIDEO || type == TYPE_COLLECTION || type == TYPE_COLLECTION_CUSTOM;
    }

    public static boolean isSplashType(int type) {
        return type == TYPE_VIDEO_POST;
    }

    public boolean isInfoAd() {
        return isInfoType(type);
    }

    public boolean isDownloadAd() {
        return isDownloadType(type);
    }

    public boolean isSplashAd() {
        return isSplashType(type);
    }

    public boolean isFeedAd() {
        return isFeedType(type);
    }

    /**
     * Requires a non-empty name, then checks the layouts the type needs: types 0, 4 and 7 need
     * valid primary and secondary layouts; types 1 and 2 need a valid primary and a present
     * tertiary, whose own validity is not checked; types 3, 5, 6 and 9 need only a valid primary.
     * Any other type, including -1, returns false.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        switch (type) {
            case AdItem.TYPE_NORMAL_IMAGE:
            case AdItem.TYPE_INFO_CAROUSEL:
            case AdItem.TYPE_VIDEO_SUPPLY:
                return primary != null && primary.isValid() && secondary != null && secondary.isValid();
            case AdItem.TYPE_VIDEO_POST:
            case AdItem.TYPE_CUSTOM:
                return primary != null && primary.isValid();
            case AdItem.TYPE_NORMAL_VIDEO:
            case AdItem.TYPE_COLLECTION:
                return primary != null && primary.isValid() && tertiary != null;
            case AdItem.TYPE_COLLECTION_CUSTOM:
            case AdItem.TYPE_INFO_IMAGE:
                return primary != null && primary.isValid();
        }
        return false;
    }


    /**
     * Type 6 belongs to none of the feed, info, download or splash groups, so this is the only
     * check that picks it out.
     */
    public boolean isCustomType() {
        return type == TYPE_CUSTOM;
    }

    public void setSecondary(AdLayout secondary) {
        this.secondary = secondary;
    }

    public void setConfig(ActionConfig config) {
        this.config = config;
    }


    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public AdLayout getPrimary() {
        return primary;
    }

    public AdLayout getSecondary() {
        return secondary;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ActionConfig getConfig() {
        return config;
    }

    public AdItem() {
    }

    public String getName() {
        return name;
    }

    public AdLayout getTertiary() {
        return tertiary;
    }

    // the ad views' reading of the item
    /** An item with an action config takes the shake interaction. */
    public boolean isShakeEnabled() {
        return config != null;
    }
}
