/*
 * Subclasses map one JSON object to a DataResult and may throw JSONException on malformed input.
 */
package com.vivo.unionsdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a JSON answer of the SDK's servers into its result.
 */
public abstract class DataParser {
    public abstract DataResult parseData(JSONObject json) throws JSONException;

    /** True when the answer carries no common result code to check. */
    public boolean ignorResultCodeCheck() {
        // By default the result-code check stays on.
        return false;
    }
}
