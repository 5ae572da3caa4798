package com.reyun.solar.engine.infos;

import org.json.JSONObject;

/** Stand-in for the SolarEngine SDK's registration event (see SolarEngineManager). */
public class SERegisterEventModel {
    public final String registerType;
    public final String registerStatus;
    public final JSONObject customProperties;

    public SERegisterEventModel(String registerType, String registerStatus, JSONObject customProperties) {
        this.registerType = registerType;
        this.registerStatus = registerStatus;
        this.customProperties = customProperties;
    }
}
