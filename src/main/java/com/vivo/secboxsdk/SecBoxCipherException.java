/*
 * Checked exception that carries a message, an optional cause and an integer error code fixed at
 * construction.
 */
package com.vivo.secboxsdk;

/**
 * A failure of the secure box, with its error code.
 */
public class SecBoxCipherException extends Exception {
    private final int errorCode;

    public SecBoxCipherException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public SecBoxCipherException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
