/*
 * Receives only the new state as an int; the previous state is not passed.
 */
package com.vivo.unionsdk.login.state;

/**
 * Hears each change of the login activity state machine.
 */
public interface ActivityListener {
    void onStateChanged(int state);
}
