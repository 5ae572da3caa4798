package com.reyun.solar.engine;

/** Stand-in for the SolarEngine SDK's configuration (see SolarEngineManager). */
public class SolarEngineConfig {
    public boolean logEnabled;
    public boolean enable2G;
    public boolean debug;
    public OnAttributionListener attributionListener;

    public void setOnAttributionListener(OnAttributionListener listener) {
        this.attributionListener = listener;
    }

    public static class Builder {
        private final SolarEngineConfig config = new SolarEngineConfig();

        public Builder logEnabled() {
            config.logEnabled = true;
            return this;
        }

        public Builder enable2GReporting(boolean enable) {
            config.enable2G = enable;
            return this;
        }

        public Builder isDebugModel(boolean debug) {
            config.debug = debug;
            return this;
        }

        public SolarEngineConfig build() {
            return config;
        }
    }
}
