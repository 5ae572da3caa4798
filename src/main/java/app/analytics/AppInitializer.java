/*
 * Abstract hook that receives the Application and reports success through its boolean result.
 */
package app.analytics;

import android.app.Application;

public abstract class AppInitializer {
    public abstract boolean init(Application application);
}
