/*
 * A mutable bag of public fields, most with a chained setter returning this, so a click can be
 * described in one expression, e.g. create(...).setView(v).setArea(3). Fields without a setter are
 * assigned directly. The down and up points start at -999, adType, jumpType and defaultResult at
 * -1, and autoStart at true; everything else starts at Java's zero, false or null.
 */
package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.mobilead.model.constant.AdFieldType;

/**
 * What one click on an ad was: where it fell (screen and view coordinates, down/up points), which area and view
 * took it, how it was made (widget, gesture, interaction) and what it leads to (download, web view, back link).
 * The ad views fill it and hand it to their click listener; the jump and report helpers read it.
 */
public class AdRequestParams {
    /**
     * Raw coordinates are doubles: the int setters widen, and the double setters keep fractions.
     */
    public double rawX;
    public double rawY;
    /**
     * Whole-pixel coordinates, set only through setX and setY or create.
     */
    public int x;
    public int y;
    /**
     * -999 until set; setDownX and setDownY are separate calls, so one can be set without the
     * other.
     */
    public int downX = -999;
    public int downY = -999;
    /**
     * Same -999 default for the up point, also set one axis at a time.
     */
    public int upX = -999;
    public int upY = -999;
    public boolean clickFlag;
    /**
     * Null unless create or setFieldType sets it; AdFieldType.getCode turns it into the number
     * used in reports.
     */
    public AdFieldType fieldType;
    public View view;
    public boolean handlerJump;
    public int area;
    public double primaryMeasure;
    public double secondaryMeasure;
    public int clickMode;
    public boolean fromInteraction;
    public int clickScene;
    public String requestId;
    public int sourceType;
    public int callbackType;
    public int adPosition;
    public View webView;
    public boolean directDownload;
    public int downloadStatus;
    public int resultCode;
    /**
     * Starts true, unlike the other boolean fields; only setAutoStart(false) turns it off.
     */
    public boolean autoStart = true;

    /**
     * Sets the six most common fields in one call. The raw coordinates go through the int setters,
     * so they are whole numbers, and every other field keeps its default.
     */
    public static AdRequestParams create(int rawX, int rawY, int x, int y, boolean clickFlag, AdFieldType fieldType) {
        return new AdRequestParams().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickFlag(clickFlag)
                .setFieldType(fieldType);
    }

    public AdRequestParams setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdRequestParams setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    /**
     * Double overloads, which Java picks only for double arguments, e.g. setRawX(12.5) stores 12.5
     * while setRawX(12) goes to the int version and stores 12.0.
     */
    public AdRequestParams setRawX(double rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdRequestParams setRawY(double rawY) {
        this.rawY = rawY;
        return this;
    }

    public AdRequestParams setX(int x) {
        this.x = x;
        return this;
    }

    public AdRequestParams setY(int y) {
        this.y = y;
        return this;
    }

    public AdRequestParams setDownX(int downX) {
        this.downX = downX;
        return this;
    }

    public AdRequestParams setDownY(int downY) {
        this.downY = downY;
        return this;
    }

    public AdRequestParams setUpX(int upX) {
        this.upX = upX;
        return this;
    }

    public AdRequestParams setUpY(int upY) {
        this.upY = upY;
        return this;
    }

    public AdRequestParams setClickFlag(boolean clickFlag) {
        this.clickFlag = clickFlag;
        return this;
    }

    public AdRequestParams setFieldType(AdFieldType fieldType) {
        this.fieldType = fieldType;
        return this;
    }

    public AdRequestParams setView(View view) {
        this.view = view;
        return this;
    }

    public AdRequestParams setHandlerJump(boolean handlerJump) {
        this.handlerJump = handlerJump;
        return this;
    }

    public AdRequestParams setArea(int area) {
        this.area = area;
        return this;
    }

    public AdRequestParams setPrimaryMeasure(double primaryMeasure) {
        this.primaryMeasure = primaryMeasure;
        return this;
    }

    public AdRequestParams setSecondaryMeasure(double secondaryMeasure) {
        this.secondaryMeasure = secondaryMeasure;
        return this;
    }

    public AdRequestParams setClickMode(int clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    public AdRequestParams setFromInteraction(boolean fromInteraction) {
        this.fromInteraction = fromInteraction;
        return this;
    }

    public AdRequestParams setClickScene(int clickScene) {
        this.clickScene = clickScene;
        return this;
    }

    public AdRequestParams setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AdRequestParams setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public AdRequestParams setCallbackType(int callbackType) {
        this.callbackType = callbackType;
        return this;
    }

    public AdRequestParams setAdPosition(int adPosition) {
        this.adPosition = adPosition;
        return this;
    }

    public AdRequestParams setWebView(View webView) {
        this.webView = webView;
        return this;
    }

    public AdRequestParams setDirectDownload(boolean directDownload) {
        this.directDownload = directDownload;
        return this;
    }

    public AdRequestParams setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
        return this;
    }

    public AdRequestParams setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    /**
     * Stores the given object itself; BackUrlInfo's fields are final, so it cannot change
     * afterwards.
     */
    public AdRequestParams setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public AdRequestParams setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    // What the jump helpers (AdJumpRouter, AdJumpUtils) read: the report ids and modes, the back link and the
    // results to hand on.
    public int reportType;
    public int requestMode;
    public BackUrlInfo backUrlInfo;
    public boolean forceOpen;
    /**
     * -1 until assigned directly; it has no setter.
     */
    public int defaultResult = -1;
    public int errorCode;
    public String errorMessage;
    /**
     * -1 until setAdType; jumpType also starts at -1 but has no setter.
     */
    public int adType = -1;
    public int jumpType = -1;
    public String slotId;

    // the reward screen's click: the report suffix and the button it came from
    public String sourceAppend;
    public int buttonType;
    public int buttonStyle;

    public AdRequestParams setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdRequestParams setButtonType(int buttonType) {
        this.buttonType = buttonType;
        return this;
    }

    public AdRequestParams setButtonStyle(int buttonStyle) {
        this.buttonStyle = buttonStyle;
        return this;
    }

    public AdRequestParams setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    // The ad's source label: the jump reports send it where AdWebView's own reports send adInfo.getSource().
    public AdRequestParams setSource(String source) {
        // Stored in errorMessage, which has no separate source field, so a later write to
        // errorMessage replaces the label and vice versa.
        this.errorMessage = source;
        return this;
    }

    // What the reports read: the request and device parameters a report carries.
    public String host;
    public int networkType;
    public int versionId;
    public int interactionResult;
    public int cdkError;
    public int osVersion;
    public boolean selected;
    public int referSdk;
    public int source;
    public String token;
    public int platform;
    public int width;
    public int height;
    public int adCount;
    public int number;
    public boolean confirmDownload;
    public int confirmPolicy;
    public int viewType;
    public String tag;
    public String packageName;
    public int requestType;
    public int orientation;
    public int extraFlag;
    public int version;
    public String positionId;
    public int renderType;
    public int loadCount;
    public int loadCode;
    public long loadCost;
    public int loadStatus;
    public int adMode;
    public int cacheType;
    public int sdkVersion;
    public String requestToken;
}
