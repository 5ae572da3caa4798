/*
 * The source a request task asks for the app id to send under.
 */
package com.vivo.mobilead.antifraud.identity;

/**
 * Gives a request task the app id it is sent under.
 */
public interface AppIdSource {
    String getAppId();
}
