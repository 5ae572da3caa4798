package com.vivo.sdkplugin.callbacks;

/**
 * Told the result code of the verify request.
 */
public interface VerifyCallback extends GamePluginListener {
}
