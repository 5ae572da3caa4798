/*
 * Relays the end of client initialization to the host's SdkInitCallback, if one was set on
 * SdkManager, and stores the elapsed init time in the shared StabilityRecord before logging that
 * record.
 */
package com.vivo.unionsdk.client2;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * Forwards the end of the client initialization and records its duration.
 */
public class ClientInitCallback implements SdkInitCallback {
    public final ClientCallback clientCallback;
    /**
     * Timestamp taken in ClientCallback just after the load time was recorded.
     */
    public final long startTime;

    public ClientInitCallback(ClientCallback clientCallback, long startTime) {
        this.clientCallback = clientCallback;
        this.startTime = startTime;
    }

    @Override
    public void onInitFinished() {
        // The host callback is optional; without it only the timing is recorded.
        if (SdkManager.getInitCallback(this.clientCallback.sdkManager) != null) {
            SdkManager.getInitCallback(this.clientCallback.sdkManager).onInitFinished();
        }
        // For example, a startTime of 5000 and finishing at 5400 give initTime 400 ms.
        this.clientCallback.record.initTime = System.currentTimeMillis() - this.startTime;
        String str = StringDecoder.decode(new byte[]{}, 167) + String.valueOf(this.clientCallback.record);
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 38), str);
    }
}
