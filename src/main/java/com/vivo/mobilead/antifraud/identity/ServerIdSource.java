/*
 * The source a request task asks for the body to send.
 */
package com.vivo.mobilead.antifraud.identity;

/**
 * Gives a request task the body to send (the device's identity data).
 */
public interface ServerIdSource {
    String getServerId();
}
