/*
 * Immutable; only the message has a getter, and the code shows up only in toString, e.g.
 * ("timeout", 3) gives VivoAdError{code=3, msg='timeout'}.
 */
package com.vivo.mobilead.model;

/**
 * An error handed to the SDK's listeners: a message and a code.
 */
public class VivoAdError {
    private final String msg;
    private final int code;

    public VivoAdError(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + code + ", msg='" + msg + "'}";
    }
}
