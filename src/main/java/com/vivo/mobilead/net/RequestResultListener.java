/*
 * Single-method interface, generic in the type of the parsed value.
 */
package com.vivo.mobilead.net;

/**
 * Receives what a request parsed from its answer.
 */
public interface RequestResultListener<T> {
    void onResult(T result);
}
