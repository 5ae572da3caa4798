/*
 * Receives an OAID lookup result: either the id or the exception explaining why there is none.
 */
package com.vivo.mobilead.identifier.fetch;

/**
 * Result of an OAID fetch.
 */
public interface IdCallback {
    void onSuccess(String oaid);

    void onFailure(Exception exception);
}
