/*
 * A checked exception carrying a numeric code beside the message. getErrorMessage and getErrorMsg
 * return the same string, which is also getMessage because it is passed to super.
 */
package com.vivo.mobilead.net;

/**
 * A failed request: the SDK's error code and its message.
 */
public class RequestException extends Exception {
    private final int errorCode;
    private final String errorMessage;

    public RequestException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorMsg() {
        return errorMessage;
    }
}
