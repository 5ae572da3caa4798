package com.reyun.solar.engine.infos;

import org.json.JSONObject;

/** Stand-in for the SolarEngine SDK's custom event (see SolarEngineManager). */
public class SECustomEventModel {
    public final String name;
    public final JSONObject preProperties;
    public final JSONObject customProperties;

    public SECustomEventModel(String name, JSONObject preProperties, JSONObject customProperties) {
        this.name = name;
        this.preProperties = preProperties;
        this.customProperties = customProperties;
    }
}
