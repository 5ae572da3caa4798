/*
 * The core fields are final and set in the constructor; the primary-source fields stay null until
 * setPrimary, which returns this for chaining.
 */
package com.vivo.mobilead.util;

/**
 * The answer of one ad source to WeightedAdSelector: its id, whether it loaded, its ad or its error,
 * and, for the primary source, the preferred ad ids with its tag, info and source.
 */
public class SelectCandidate {
    /**
     * Boxed, so it may be null.
     */
    private final Integer adId;
    private final boolean success;
    private final Object result;
    private final int code;
    private final String errorMessage;
    private int[] preferredAdIds;
    private String tag;
    private String info;
    private String source;

    public SelectCandidate(Integer adId, boolean success, Object result, int code, String errorMessage) {
        this.adId = adId;
        this.success = success;
        this.result = result;
        this.code = code;
        this.errorMessage = errorMessage;
    }

    /**
     * Chained after construction, for the primary source only; the array reference is stored as
     * given, so later changes to it show here.
     */
    public SelectCandidate setPrimary(int[] preferredAdIds, String tag, String info, String source) {
        this.preferredAdIds = preferredAdIds;
        this.tag = tag;
        this.info = info;
        this.source = source;
        return this;
    }

    public Integer getAdId() {
        return adId;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Null for a candidate that never went through setPrimary.
     */
    public int[] getPreferredAdIds() {
        return preferredAdIds;
    }

    public String getTag() {
        return tag;
    }

    public String getInfo() {
        return info;
    }

    public String getSource() {
        return source;
    }
}
