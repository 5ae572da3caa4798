/*
 * Init options made through the nested Builder. The builder's values are copied once in build into
 * final fields; any value never set stays null or 0.
 */
package com.vivo.httpdns;

/**
 * 初始化参数
 */
public class ConfigOptions {

    private final String appKey;
    private final BaseCollector collector;
    private final int sensitiveFlag;

    private ConfigOptions(Builder builder) {
        this.appKey = builder.appKey;
        this.collector = builder.collector;
        this.sensitiveFlag = builder.sensitiveFlag;
    }

    public String getAppKey() {
        return appKey;
    }

    public BaseCollector getCollector() {
        return collector;
    }


    public static class Builder {
        private String appKey;
        private BaseCollector collector;
        private int sensitiveFlag;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setSensitiveFlag(int sensitiveFlag) {
            this.sensitiveFlag = sensitiveFlag;
            return this;
        }

        /**
         * Each call yields a new object, so one builder can produce several option sets.
         */
        public ConfigOptions build() {
            return new ConfigOptions(this);
        }
    }
}
