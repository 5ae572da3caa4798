package com.vivo.unionsdk.open;

/**
 * Handed in with the configuration; carried to the client that initializes the SDK.
 */
public interface InitCallback {
}
