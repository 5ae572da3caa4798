/*
 * The builder takes only the position id. toAdParams is package-private and used by VivoNativeAd,
 * and it turns that id into the unified loader's AdParams with only the position id given.
 */
package com.vivo.mobilead.nativead;

import com.vivo.mobilead.unified.base.AdParams;

/** What a native ad is asked for: its position id. */
public class NativeAdParams {
    private final String positionId;

    private NativeAdParams(String positionId) {
        this.positionId = positionId;
    }

    AdParams toAdParams() {
        return new AdParams.Builder(positionId).build();
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public NativeAdParams build() {
            return new NativeAdParams(positionId);
        }
    }
}
