package com.vivo.ad.model;

/**
 * An ad error with the request it belongs to: code, message, request id, token and the material ids.
 */
public class AdError {
    private int errorCode;
    private String errorMsg;
    private String requestId;
    private String token;
    private int[] materialsIDs;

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

    public int[] getMaterialsIDs() {
        return materialsIDs;
    }
}
