/*
 * Implemented by whoever waits for the verify payment order; its one method receives the result.
 */
package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

/**
 * Gets the order that the service app hands back for the verify payment (null when there is none).
 */
public interface PayInfoCallback {
    void onPayInfo(VivoPayInfo payInfo);
}
