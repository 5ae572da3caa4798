/*
 * Runnable that delivers the device id string to a callback. When force is set, it first runs the
 * provider's device-id request on the current thread and only then reads the string.
 */
package com.vivo.mobilead.antifraud.identity;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

/**
 * Reads the device id string off the caller's thread ({@link DeviceIdProvider#requestDeviceId}) and hands it to
 * the callback; with {@code force} the server is asked again first.
 */
public final class DeviceIdRequestRunnable implements Runnable {
    private final DeviceIdProvider provider;
    private final boolean force;
    private final VivoAntiFraud.IDeviceIdCallback callback;

    public DeviceIdRequestRunnable(DeviceIdProvider provider, boolean force, VivoAntiFraud.IDeviceIdCallback callback) {
        this.provider = provider;
        this.force = force;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (force) {
            // execute runs in this thread, so with force set the read below happens after the
            // request has finished.
            DeviceIdProvider.getDeviceIdRequest(provider).execute();
        }
        // A null callback still lets the forced request run; only the delivery is skipped.
        if (callback != null) {
            callback.onResult(provider.getDeviceIdString());
        }
    }
}
