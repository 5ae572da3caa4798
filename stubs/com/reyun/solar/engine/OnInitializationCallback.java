package com.reyun.solar.engine;

/** Stand-in for the SolarEngine SDK's initialization callback (see SolarEngineManager). */
public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
