/*
 * Gets the command, a code and a result string from ISdkClient.sendCommand.
 */
package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onCallbackResult(String command, String code, String result);
}
