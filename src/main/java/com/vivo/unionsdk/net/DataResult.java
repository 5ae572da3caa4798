/*
 * A mutable holder where code starts at 0 and message and data start at null until the setters
 * run. data is untyped, so readers must cast it.
 */
package com.vivo.unionsdk.net;

/**
 * A parsed answer: its result code, message and data.
 */
public class DataResult {
    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
