package com.reyun.solar.engine;

import org.json.JSONObject;

/** Stand-in for the SolarEngine SDK's attribution callback (see SolarEngineManager). */
public interface OnAttributionListener {
    void onAttributionSuccess(JSONObject attribution);

    void onAttributionFail(int code);
}
