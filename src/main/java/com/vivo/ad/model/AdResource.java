/*
 * Holds one creative's text, two action URLs with their labels, and playback counters parsed from
 * JSON, keeping the raw JSON as a string. actionType selects which URL and label pair getActionUrl
 * and getActionLabel return. It starts at primary, and setActionType switches it. The finished and
 * autoPlay flags are local state never read from JSON.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONObject;

public class AdResource implements Serializable {

    public static final int ACTION_TYPE_PRIMARY = 1;
    public static final int ACTION_TYPE_SECOND = 2;
    private String title;
    private String brand;
    private String primaryUrl;
    private String secondaryUrl;
    private String payload;
    private String primaryLabel;
    private String secondaryLabel;
    private String buttonText = "";
    private String rawJson;

    private long duration;
    private int shownCount;
    private int retryCount;
    /**
     * 1 equals ACTION_TYPE_PRIMARY, so the primary URL and label are used until setActionType is
     * called.
     */
    private int actionType = 1;
    private boolean finished = false;
    private boolean autoPlay = true;

    public AdResource(JSONObject object) {
        // Captures the JSON text at construction, so later changes to the object do not show up in
        // getRawJson.
        rawJson = object.toString();
        title = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 189), object);
        brand = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 103), object);
        primaryUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 221), object);
        secondaryUrl = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 246), object);
        duration = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 45), object, 0);
        secondaryLabel = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 98), object);
        primaryLabel = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 255), object);
        buttonText = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 195), object);
        shownCount = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 32), object, 0);
        payload = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 196), object);
        // duration, shownCount and retryCount are read with defaults 0, 0 and 5; the string fields
        // are read with no default argument.
        retryCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 112), object, 5);
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getPayload() {
        return payload;
    }

    public String getSecondaryUrl() {
        return secondaryUrl;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getPrimaryUrl() {
        return primaryUrl;
    }

    /**
     * Sets the count to 1 whatever its previous value and returns 1.
     */
    public int markShown() {
        shownCount = 1;
        return shownCount;
    }

    public String getRawJson() {
        return rawJson;
    }

    public int getActionType() {
        return actionType;
    }

    public String getTitle() {
        return title;
    }

    public String getBrand() {
        return brand;
    }


    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * With actionType 2 this returns secondaryUrl; any value other than 1 or 2 returns an empty
     * string rather than null.
     */
    public String getActionUrl() {
        if (actionType == ACTION_TYPE_PRIMARY) {
            return primaryUrl;
        } else if (actionType == ACTION_TYPE_SECOND) {
            return secondaryUrl;
        }
        return "";
    }


    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Follows the same selection as getActionUrl, so a label and URL read together always come
     * from the same pair.
     */
    public String getActionLabel() {
        if (actionType == ACTION_TYPE_PRIMARY) {
            return primaryLabel;
        } else if (actionType == ACTION_TYPE_SECOND) {
            return secondaryLabel;
        }
        return "";
    }

    public long getDuration() {
        return duration;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isFinished() {
        return finished;
    }
}
