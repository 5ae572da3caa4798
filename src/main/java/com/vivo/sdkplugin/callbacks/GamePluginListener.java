/*
 * One-method listener, which VerifyCallback reuses for the result of the verify request.
 */
package com.vivo.sdkplugin.callbacks;

/**
 * Told the result code of a command sent for the game's plugin check.
 */
public interface GamePluginListener {
    void onResult(int resultCode);
}
