/*
 * Gets whether the secretary is enabled, with a code, and any change in the message count.
 */
package com.vivo.unionsdk.open;

public interface SecretaryHandler {
    void onSecretaryEnable(boolean enable, int code);

    void onMessageCountChanged(int count);
}
