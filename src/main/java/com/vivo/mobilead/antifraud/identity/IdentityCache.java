/*
 * Builds the JSON identity body and keeps the last body it built. getValue reads the app id,
 * package name, build fields, the vendor id and the sticky battery int extras. Mode bit 1 (value
 * 1) reads the vendor id again first. Mode bit 2 (value 2) adds the stored ids under "ids". For
 * example, mode 3 does both.
 */
package com.vivo.mobilead.antifraud.identity;

import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the body the anti-fraud server is sent: the app, the system, the vendor id and the sticky battery
 * extras; mode bit 1 (force refresh) reads the vendor id again, bit 2 adds the ids kept by
 * {@link DeviceIdManager}. The last body built is kept.
 */
public final class IdentityCache {
    private static final IdentityCache instance = new IdentityCache();

    /**
     * Volatile so that getCachedValue on another thread sees the last body without having to take
     * the lock.
     */
    private volatile String cachedValue;

    public static IdentityCache getInstance() {
        return instance;
    }

    public String getCachedValue() {
        return cachedValue;
    }

    /**
     * Synchronized, so two builds never interleave their writes to the shared ids or to the cache.
     * Any exception is swallowed, and the caller gets whatever was cached last, or "".
     */
    public synchronized String getValue(int mode) {
        try {
            Context context = AppContextHolder.context;
            DeviceIdManager ids = DeviceIdManager.getInstance();
            // Re-reading the id needs a context. Without one, the id already stored in
            // DeviceIdManager is used.
            if ((mode & 1) != 0 && context != null) {
                ids.setOaid(new DeviceIdProvider(context).getId());
            }
            JSONObject json = new JSONObject();
            json.put("appId", VivoAntiFraud.option == null ? "" : VivoAntiFraud.option.getAppId());
            json.put("package", context == null ? "" : context.getPackageName());
            json.put("model", Build.MODEL);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("oaid", ids.getOaid());
            JSONObject extras = new JSONObject();
            for (Map.Entry<String, Integer> e : DeviceIdProvider.getStickyIntExtras().entrySet()) {
                extras.put(e.getKey(), e.getValue());
            }
            json.put("extras", extras);
            // The cache is written before the ids are added, so if filling the ids throws, a body
            // without "ids" is still kept and returned.
            cachedValue = json.toString();
            if ((mode & 2) != 0) {
                DeviceInfo info = new DeviceInfo();
                ids.fillInfo(info);
                json.put("ids", info.toJson());
            }
            cachedValue = json.toString();
        } catch (Exception ignored) {
        }
        // Gives "" only when no body has ever been built successfully.
        return cachedValue == null ? "" : cachedValue;
    }
}
