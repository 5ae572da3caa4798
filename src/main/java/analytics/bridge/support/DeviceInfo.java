/*
 * Writes model, manufacturer and SDK level into the shared PrefsCache values map under fixed keys,
 * through one instance created eagerly.
 */
package analytics.bridge.support;

import android.os.Build;

import analytics.bridge.support.network.PrefsCache;

/** Puts the device's fields among the event recorder's common values. */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    public void collectDeviceInfo() {
        PrefsCache cache = PrefsCache.getInstance();
        cache.values.put("model", Build.MODEL);
        cache.values.put("manufacturer", Build.MANUFACTURER);
        // SDK_INT is stored as an int, while model and manufacturer are stored as strings.
        cache.values.put("sdk_int", Build.VERSION.SDK_INT);
    }
}
