/*
 * Collects device id values into a single JSON object, one fixed key per setter. Calling a setter
 * again overwrites its key.
 */
package com.vivo.mobilead.antifraud.identity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device ids kept by {@link DeviceIdManager}'s stores, as they are sent to the anti-fraud server.
 */
public class DeviceInfo {
    private final JSONObject values = new JSONObject();

    /**
     * A null value is stored as "", so the key is always present after its setter has run. The
     * JSONException from put is swallowed.
     */
    private void put(String key, String value) {
        try {
            values.put(key, value == null ? "" : value);
        } catch (JSONException ignored) {
        }
    }

    public void setHashedValue(String value) {
        put("hashed", value);
    }

    public void setFileValue(String value) {
        put("file", value);
    }

    public void setSecondaryValue(String value) {
        put("secondary", value);
    }

    public void setFixedValue(String value) {
        put("fixed", value);
    }

    public void setPackageValue(String value) {
        put("package", value);
    }

    public void setPathValue(String value) {
        put("path", value);
    }

    public void setAvailableValue(String value) {
        put("available", value);
    }

    /**
     * Returns the object held inside, not a copy, so changes made through it show up in later
     * calls.
     */
    public JSONObject toJson() {
        return values;
    }
}
