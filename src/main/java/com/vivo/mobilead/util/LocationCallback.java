/*
 * A single-method callback, so it can be a lambda; a null argument means no location.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.model.VLocation;

/**
 * Receives the location {@link LocationFetcher} got, or null.
 */
public interface LocationCallback {
    void onLocationResult(VLocation location);
}
