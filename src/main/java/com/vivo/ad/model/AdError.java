/*
 * Carries one failure to the code that reports it. Most values come in through a constructor, and
 * the setters let later steps amend them before the error is passed on.
 */
package com.vivo.ad.model;

/**
 * An ad error with the request it belongs to: code, message, request id, token, ad id and the material ids.
 */
public class AdError {
    private int errorCode;
    private String errorMsg;
    private String requestId;
    private String token;
    private String adId;
    private int[] materialsIDs;

    /**
     * Leaves the material ids null. In both constructors the ad id stays null until setADID is
     * called.
     */
    public AdError(int errorCode, String errorMsg, String requestId, String token) {
        this(errorCode, errorMsg, requestId, token, null);
    }

    public AdError(int errorCode, String errorMsg, String requestId, String token, int[] materialsIDs) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.token = token;
        this.materialsIDs = materialsIDs;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns the stored array itself, so a caller's changes to it show through in this object.
     */
    public int[] getMaterialsIDs() {
        return materialsIDs;
    }

    public String getADID() {
        return adId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setADID(String adId) {
        this.adId = adId;
    }

    /** The ids of the materials the failed ads showed, in the order they were to be shown. */
    public void setShowPriority(int[] materialsIDs) {
        // Writes the same field the five-argument constructor fills, so getMaterialsIDs returns
        // this array afterwards.
        this.materialsIDs = materialsIDs;
    }
}
