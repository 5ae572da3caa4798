/*
 * Reads the manager's config map, adds the client's settings to it, then starts the init helper
 * with the client, context, app id, that map and both callbacks.
 */
package com.vivo.unionsdk.client2;

import java.util.Map;

/**
 * On the main thread once a client is ready: initializes it with the game's settings and replays the calls queued
 * meanwhile; the init callback records the time and tells the game.
 */
public class InitClientTask implements Runnable {
    private final ClientCallback clientCallback;
    private final ClientInitCallback initCallback;

    public InitClientTask(ClientCallback clientCallback, ClientInitCallback initCallback) {
        this.clientCallback = clientCallback;
        this.initCallback = initCallback;
    }

    @Override
    public void run() {
        SdkManager manager = clientCallback.sdkManager;
        // The settings must be merged in before start, which receives the merged map.
        Map<String, String> configMap = SdkManager.getConfigMap(manager);
        clientCallback.config.appendToMap(configMap);
        SdkManager.getInitHelper(manager).start(SdkManager.getSdkClient(manager), clientCallback.context,
                clientCallback.appId, configMap, initCallback, clientCallback.config.getInitCallback());
    }
}
