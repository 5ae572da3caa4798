/*
 * Strategy interface in which each implementation runs one call against the given client.
 */
package com.vivo.unionsdk.call.realname;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

/**
 * Runs one named call on the client.
 */
public interface CallHandler {
    void handle(ISdkClient sdkClient, SdkCall sdkCall);
}
