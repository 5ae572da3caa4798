/*
 * Single-method callback that receives an AdCallbackMarker when an impression is reported.
 */
package app.ads.callback;

import app.log.services.callbacks.AdCallbackMarker;

public interface ImpressionCallback {
    public void onImpression(AdCallbackMarker impression);
}
