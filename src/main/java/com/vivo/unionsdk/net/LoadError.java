/*
 * Holds a numeric load-failure code and, only for code 0, a fixed message; getErrorMessage returns
 * null for every other code.
 */
package com.vivo.unionsdk.net;

import app.security.strings.StringDecoder;

public class LoadError {
    private int errorCode;
    private String errorMessage;

    public LoadError(int errorCode) {
        this.errorCode = errorCode;
        if (errorCode == 0) {
            this.errorMessage = StringDecoder.decode(new byte[]{}, 32);
        }
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }
}
