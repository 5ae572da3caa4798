/*
 * Contract for SDK setup: an application-wide init, and a registration that takes a test device
 * id.
 */
package app.ads.callback;

import android.content.Context;

public interface SdkInitializer {
    
    void init(Context appContext);
    
    void register(Context activity, String testDeviceId);
}
