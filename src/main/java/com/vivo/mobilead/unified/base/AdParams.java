/*
 * Built only through Builder, and its fields never change after build. Only the position id is
 * required; the timeout defaults to 5000 and the orientation to 1, portrait. UnifiedAdLoader
 * passes the timeout to the loader as milliseconds.
 */
package com.vivo.mobilead.unified.base;

/** What an app asks an ad for: the position id, the fetch timeout and, for a splash ad, its orientation. */
public class AdParams {
    private final String positionId;
    private final int fetchTimeout;
    private final int splashOrientation;

    /**
     * Private, so every instance comes from Builder.build, which copies the builder's current
     * values.
     */
    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.fetchTimeout = builder.fetchTimeout;
        this.splashOrientation = builder.splashOrientation;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    /** 1 portrait, 2 landscape. */
    public int getSplashOrientation() {
        return splashOrientation;
    }

    /** The source tag reports append: the position id. */
    public String getSourceAppend() {
        // The same string as getPositionId, so the source tag and the position id never differ.
        return positionId;
    }

    /** How a video plays (0: on any network). */
    public int getVideoPolicy() {
        // Always 0 whatever the builder was given; no builder setting changes it.
        return 0;
    }

    /** The width set for a native express ad, -1 when none. */
    public int getNativeExpressWidth() {
        // Always -1; the builder has no width setting.
        return -1;
    }

    public static class Builder {
        private final String positionId;
        /**
         * Used as milliseconds by the loader, so the default is 5 seconds.
         */
        private int fetchTimeout = 5000;
        private int splashOrientation = 1;

        /**
         * The position id is stored as given; nothing checks it for null or empty.
         */
        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
