package com.vivo.mobilead.model;

/** The request and click parameters an ad report carries. */
public class AdRequestParams {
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
    public int sourceType;
    public int sdkVersion;
    public String requestToken;
}
