/*
 * Single-method callback that hands a ClickCallback to the implementer as its result.
 */
package app.ads.callback;

import app.log.services.callbacks.ClickCallback;

public interface ResultCallback {
    public void onResult(ClickCallback click);
}
