/*
 * An immutable code and message set at construction. For example, new VivoAdError(3, "timeout")
 * prints as VivoAdError{code=3, msg='timeout'}.
 */
package com.vivo.mobilead.unified.base;

/** An error handed to the unified ads' listeners: a code and a message. */
public class VivoAdError {
    private final int code;
    private final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + code + ", msg='" + msg + "'}";
    }
}
