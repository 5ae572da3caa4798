/*
 * Eager singleton. The client id is a random UUID made once per class load, so it changes with
 * each new process.
 */
package com.vivo.unionsdk.config;

import java.util.UUID;

/**
 * This SDK instance as the service app knows it: its client id and when a login started.
 */
public class DeviceConfig {
    private static final DeviceConfig INSTANCE = new DeviceConfig();
    private final String clientId = UUID.randomUUID().toString();
    private long loginStartTime;

    public static DeviceConfig getInstance() {
        return INSTANCE;
    }

    public String getClientId() {
        return clientId;
    }

    public void onLoginStart() {
        // Records the login start in wall-clock milliseconds.
        loginStartTime = System.currentTimeMillis();
    }
}
